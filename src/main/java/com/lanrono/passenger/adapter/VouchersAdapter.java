/*
 * Feeds voucher rows to an Android list view. The constructor copies the given vouchers into
 * mlist. It puts first those for which TimeUtils.getVocherTime accepts the effective time and
 * isUse is 2, and counts them in post. getView binds each row through a cached holder and sizes
 * the voucher box with one shared LayoutParams. It repeats the same check to pick a bright or
 * faded background for coupon types 1 to 3, and shows the tip view only on the last row of that
 * leading group.
 */
package com.lanrono.passenger.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrono.passenger.R;
import com.lanrono.passenger.app.UIHelper;
import com.lanrono.passenger.entity.VouchersMode;
import com.lanrono.passenger.util.TimeUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券
 */
public class VouchersAdapter extends BaseAdapter {

    private List<VouchersMode> mlist;
    private Context mContext;
    /**
     * Size of the leading group. getView treats post - 1 as its last position, so with post at 0
     * the tip matches no row.
     */
    private int post = 0;
    int w;
    LinearLayout.LayoutParams layoutParams  ;

    public VouchersAdapter(Context context, List<VouchersMode> list) {
        this.mContext = context;
        // w is the activity width less 26 dp, and the box height is 30% of w, truncated, so w =
        // 1000 px gives a 300 px tall box.
        w = UIHelper.getActivityWidth(mContext) - UIHelper.getDpNum(mContext, 26);
        layoutParams= new LinearLayout.LayoutParams(w, (int) (w * 0.3));
        // mlist is a fresh list, so the caller's list keeps its order and later changes to it are
        // not seen here.
        mlist = new ArrayList<>();
        List<VouchersMode> lists = new ArrayList<>();
        // Valid, unused vouchers go first; the rest follow in their original order
        for (VouchersMode item : list) {
            // An item whose effective time fails to parse goes with the others, after the valid
            // ones.
            try {
                if (TimeUtils.getVocherTime(item.getEffectiveTime()) && item.getIsUse() == 2) {
                    post++;
                    mlist.add(item);
                } else {
                    lists.add(item);
                }
            } catch (ParseException e) {
                e.printStackTrace();
                lists.add(item);
            }
        }
        // Appending the rest after the loop keeps positions 0 to post - 1 for the leading group.
        for (VouchersMode mode : lists) {
            mlist.add(mode);
        }
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public Object getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InvoceHolder invoceHolder;
        // A row is inflated only when there is no view to recycle; its child views are looked up
        // once and kept in the tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_activity_vochers, null);
            invoceHolder = new InvoceHolder();
            invoceHolder.mMoney = (TextView) convertView.findViewById(R.id.item_money);
            invoceHolder.mDate = (TextView) convertView.findViewById(R.id.item_date);
            invoceHolder.mTip = (TextView) convertView.findViewById(R.id.item_tip);
            invoceHolder.mOk = (TextView) convertView.findViewById(R.id.item_ok);
            invoceHolder.mVochers = (RelativeLayout) convertView.findViewById(R.id.rl_vouch);
            invoceHolder.couponsImg = (ImageView) convertView.findViewById(R.id.item_flag);
            invoceHolder.mMoneyymbol = (TextView) convertView.findViewById(R.id.item_symbol);
            convertView.setTag(invoceHolder);
        } else {
            invoceHolder = (InvoceHolder) convertView.getTag();
        }
        VouchersMode vouchersMode = mlist.get(position);
        // The cast truncates, so 12.8 shows as 12.
        invoceHolder.mMoney.setText((int) vouchersMode.getMoney() + "");

        try {
            // A money of exactly zero shows the fixed 免单 text at size 48 with the symbol hidden.
            // The else branch restores size 50 and the symbol, because a recycled row may have
            // held a zero voucher.
            if (vouchersMode.getMoney() == 0.00) {
                invoceHolder.mMoney.setText("免单");
                invoceHolder.mMoney.setTextSize(48);
                invoceHolder.mMoneyymbol.setVisibility(View.GONE);
            } else {
                invoceHolder.mMoney.setTextSize(50);
                invoceHolder.mMoneyymbol.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            String s= TimeUtils.getVocherDate(vouchersMode.getEffectiveTime());
            invoceHolder.mDate.setText(" 使用期限: " +s+ "前");
        } catch (ParseException e) {
            // If the date cannot be parsed, the first 13 characters of the raw time are shown.
            // When that also throws, as for a null or shorter string, the date text is left as it
            // was.
            try {
                invoceHolder.mDate.setText(" 使用期限: " + vouchersMode.getEffectiveTime().substring(0,13)+ "前");
            }catch (Exception e1){
            }
        }
        invoceHolder.mVochers.setLayoutParams(layoutParams);
        // b starts false, so a time that fails to parse gets the faded background.
        boolean b = false;
        try {
            b = (TimeUtils.getVocherTime(vouchersMode.getEffectiveTime()) && vouchersMode.getIsUse() == 2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Coupon types other than 1, 2 and 3 set no background here.
        switch (vouchersMode.getCouponType()){
            case 1:
                invoceHolder.mVochers.setBackgroundResource(b?R.drawable.coupons_bg_one:R.drawable.coupons_bg_one_false);
                break;
            case 2:
                invoceHolder.mVochers.setBackgroundResource(b?R.drawable.coupons_bg_two:R.drawable.coupons_bg_two_false);
                break;
            case 3:
                invoceHolder.mVochers.setBackgroundResource(b?R.drawable.coupons_bg_three:R.drawable.coupons_bg_three_false);
                break;
        }


        // isUse 1 and 2 hide the flag image; any other value shows it with the expired label.
        if (vouchersMode.getIsUse() == 1) {
            invoceHolder.couponsImg.setVisibility(View.GONE);
            invoceHolder.mOk.setText("已使用");
        } else if (vouchersMode.getIsUse() == 2) {

            invoceHolder.couponsImg.setVisibility(View.GONE);
            invoceHolder.mOk.setText("未使用");
        } else {
            invoceHolder.couponsImg.setVisibility(View.VISIBLE);
            invoceHolder.mOk.setText("已过期");

        }
        // With post = 3, only position 2 shows the tip.
        if (position == post - 1) {
            invoceHolder.mTip.setVisibility(View.VISIBLE);
        } else {
            invoceHolder.mTip.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holds one row's child views so a reused row skips the findViewById lookups.
     */
    class InvoceHolder {
        TextView mMoney;
        TextView mDate;
        TextView mTip;
        TextView mOk;
        TextView mMoneyymbol;
        RelativeLayout mVochers;
        ImageView couponsImg;

    }
}
