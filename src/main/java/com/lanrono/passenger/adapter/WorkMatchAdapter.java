/*
 * Binds each matched driver's PushDriverInfo to a row of a list built on CommonAdapter, whose
 * convert is called per row with a holder that finds child views by id. The row at position 0 also
 * shows the header panel with the size of the adapter's mDatas list. Each row shows the driver's
 * photo, name, car, times, fixed price, acceptance state and a five-star rating, and tapping the
 * photo opens the driver's info screen. The notify button appears only on the row whose position
 * equals selectItem.
 */
package com.lanrono.passenger.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrono.passenger.R;
import com.lanrono.passenger.app.UIHelper;
import com.lanrono.passenger.entity.PushDriverInfo;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class WorkMatchAdapter extends CommonAdapter<PushDriverInfo> {
    /**
     * -1 matches no row position, so the notify button stays hidden until selectItem holds one.
     */
    private int selectItem = -1;
    Context mContext;

    public WorkMatchAdapter(Context context, List<PushDriverInfo> datas, int layout) {
        super(context, datas, layout);
        this.mContext = context;
    }

    private void setDriverHeadImage(final SimpleDraweeView imageview, String url) {
        try {
            // Only a URL that contains "http" is loaded. Otherwise, including a null URL, the
            // image is cleared so a recycled row does not keep the previous photo.
            if (url != null && url.contains("http")) {
                imageview.setImageURI(Uri.parse(url));
            } else {
                imageview.setImageURI((Uri) null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void convert(ViewHolder holder, final PushDriverInfo info) {
        //上班
        LinearLayout workll = holder.getView(R.id.workll);
        //收到司机
        TextView recivertv = holder.getView(R.id.recivertv);
        //下班设置
        LinearLayout outMatchLl = holder.getView(R.id.offlinell);

        // Rows are recycled, so the header panel is hidden again on every other row, not only
        // shown on row 0.
        if (holder.getPosition() == 0) {
            outMatchLl.setVisibility(View.VISIBLE);
            recivertv.setText(String.format("有 %s 位司机与您顺路,请选择合适您的司机", mDatas.size()));
        } else {
            outMatchLl.setVisibility(View.GONE);
        }
        Button notifyButton = holder.getView(R.id.workBT);
        //司机头像
        SimpleDraweeView head = holder.getView(R.id.list_car_head);
        // A new listener is set on every bind, so a recycled photo opens the driver of the current
        // row.
        head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.startDriverInfoActivity(info.getDriverID(), mContext);
            }
        });
        //企业司机标识
        ImageView carFast=  holder.getView(R.id.match_iv_fast);
        try{

            if(info.isEnterprise()){
                carFast.setVisibility(View.VISIBLE);
            }else {
                carFast.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        setDriverHeadImage(head, info.getHead());
        //司机名字
        TextView name = holder.getView(R.id.list_car_name);
        name.setText(info.getName());
        //车型车牌
        TextView carNumber = holder.getView(R.id.list_car_carNumber);
        // Car and plate number are joined with no separator.
        carNumber.setText(info.getCar() + info.getCarNumber());
        //出发时间
        TextView singleNumber = holder.getView(R.id.list_car_price);
        singleNumber.setVisibility(View.VISIBLE);
        singleNumber.setText(info.getChildStarTime());
        //上车下车时间
        TextView time = holder.getView(R.id.list_car_time);
        time.setText(String.format("预计%s上车，%s下车", info.getPassengerStarTime(), info.getPassengerEndTime()));
        //价格
        TextView deviation = holder.getView(R.id.bill_deviation_range);
        // Two decimals, e.g. 12.5 becomes 12.50.
        deviation.setText(String.format("%.2f", info.getFixedMoney()));

        //司机是否已接受
        TextView price = holder.getView(R.id.list_car_price_);
        price.setVisibility(View.VISIBLE);
        // A child travel ID of 0 shows the waiting state in red; any other value shows the
        // accepted state in white.
        if (info.getChildTravelID() == 0) {
            price.setBackgroundResource(R.drawable.car_list_border_selected);
            price.setTextColor(mContext.getResources().getColor(R.color.actionsheet_red));
            price.setText("等待司机接受");
        } else {
            price.setBackgroundResource(R.drawable.car_selected_btn_border);
            price.setTextColor(mContext.getResources().getColor(R.color.white));
            price.setText("该司机已接受");
        }

        //评分星级
        TextView start = holder.getView(R.id.tv_start);
        TextView stars1 = holder.getView(R.id.tv_star1);
        TextView stars2 = holder.getView(R.id.tv_star2);
        TextView stars3 = holder.getView(R.id.tv_star3);
        TextView stars4 = holder.getView(R.id.tv_star4);

        List<TextView> list = new ArrayList<>();
        list.add(start);
        list.add(stars1);
        list.add(stars2);
        list.add(stars3);
        list.add(stars4);
        int num = info.getDriverScore();
        // Scores above 5 are halved with integer division, so 8 gives 4 stars and 7 gives 3. The
        // first num views get the filled star and the rest the empty one. A score of 12 or more
        // still fills all five, because the IndexOutOfBoundsException at index 5 is caught after
        // indices 0 to 4 are set.
        try {
            if (num > 5) {
                num = num / 2;
            }
            for (int i = 0; i < num; i++) {
                list.get(i).setBackgroundResource(R.mipmap.start_33);
            }

            for (int j = num; j < list.size(); j++) {
                list.get(j).setBackgroundResource(R.mipmap.start_static);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set on every bind so a recycled row does not keep the selected row's button.
        if (selectItem == holder.getPosition()) {

            notifyButton.setVisibility(View.VISIBLE);
        } else {
            notifyButton.setVisibility(View.GONE);
        }

    }
}
