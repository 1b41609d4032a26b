/*
 * Shows the details of one carpool trip, or forwards to another screen when the trip's state calls
 * for one. The order comes from the "pinchedata" extra when present; otherwise initData requests
 * it over the network by order id and hands the reply to OrderDetailCallback. showOrderDetail
 * branches on the carpool type and state: some cases start the pay, evaluation or success screen
 * and finish, and others set a rating text. It then fills the driver, route, time and price views.
 * The "order_info_flag" extra decides whether the share button and a right title action that
 * closes the screen appear, and sharing sends a "getshare" request.
 */
package com.lanrono.passenger.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrono.android.R;
import com.lanrono.passenger.app.AppContext;
import com.lanrono.passenger.conect.OrderParams;
import com.lanrono.passenger.conect.ShareParams;
import com.lanrono.passenger.entity.OrderDetail;
import com.lanrono.passenger.net.ParamRequest;
import com.lanrono.passenger.ui.view.CircleImageView;
import com.lanrono.passenger.ui.view.ScoreView;
import com.squareup.picasso.Picasso;

public class PinCheCompleteActivity extends BaseActivity implements
        View.OnClickListener {

    private LinearLayout titleInfoView;
    private LinearLayout titleInfoHeadView;
    private CircleImageView headImage;

    private TextView driverNameView;
    private TextView carInfoView;
    // 司机昵称
    // 车的型号
    private ScoreView driverScoreView;
    // 司机的评分

    private RelativeLayout orderAddressView;
    private TextView startIconView;
    private TextView priceView;
    private TextView startAddressView;
    // 起点的文字表示
    private RelativeLayout endPointView;
    private TextView endAddressIconView;

    private TextView orderNumberView;
    // 行程人数
    private TextView endAddressView;
    // 终点的文字表示

    private TextView startTimeTitleView;
    // 开始行程时间
    private TextView startTimeView;

    private TextView endTimeTitleView;
    // 结束行程时间
    private TextView endTimeView;

    private LinearLayout centerHintView;
    private TextView evaluationView;
    private ScoreView evaluationScoreView;
    // 评价信息
    private Button shareButton;
    // 分享按钮

    // 接收数据
    OrderDetail orderDetail;
    // 行程信息
    private int orderId;
    // 订单的ID
    private int orderInfoFlag;
    // 传值的表示

    @Override
    public void initContent() {

        setContentView(R.layout.activity_pinche_complete);

        orderDetail = (OrderDetail) getIntent().getParcelableExtra("pinchedata");

        // Defaults to 0 when the extra is missing, and is used only when no parcelable order was
        // passed.
        orderId = getIntent().getIntExtra("orderID", 0);

        // Any value other than 40002 hides the share button and leaves the right title slot empty,
        // including this default of 4001 when the extra is absent.
        orderInfoFlag = getIntent().getIntExtra("order_info_flag",
                4001);

    }

    @Override
    public void initViews() {

        bindViews();

        // bindViews must run first because both branches touch shareButton.
        if (orderInfoFlag == 40002) {
            prepareTitleBar();
            initTitleBar("行程详情", "首页", this);

            shareButton.setVisibility(View.VISIBLE);
        } else {

            initTitleBar("行程详情", null, null);

            shareButton.setVisibility(View.GONE);
        }

    }

    @Override
    public void initData() {

        // An order passed in the intent is shown at once, with no network call.
        if (orderDetail != null) {

            showOrderDetail(orderDetail);

        } else {

            new ParamRequest().getNetWorkAction(
                    "order",
                    OrderParams.orderDetailParams(AppContext.getUserKey(),
                            AppContext.getUserId(), orderId), new OrderDetailCallback(
                            PinCheCompleteActivity.this));
        }

    }

    /**
     * 绑定页面控件和点击事件
     */
    private void bindViews() {

        titleInfoView = (LinearLayout) findViewById(R.id.pinche_complete_title_info_view);
        titleInfoHeadView = (LinearLayout) findViewById(R.id.pinche_complete_title_info_head_view);
        headImage = (CircleImageView) findViewById(R.id.pinche_complete_info_head_img);

        driverNameView = (TextView) findViewById(R.id.pinche_complete_info_name);
        carInfoView = (TextView) findViewById(R.id.pinche_complete_info_car);
        driverScoreView = (ScoreView) findViewById(R.id.pinche_complete_info_driver_score);

        orderAddressView = (RelativeLayout) findViewById(R.id.pinche_complete_info_order_address_view);
        startIconView = (TextView) findViewById(R.id.pinche_complete_info_order_start_ico);
        priceView = (TextView) findViewById(R.id.pinche_complete_info_order_price);
        startAddressView = (TextView) findViewById(R.id.pinche_complete_info_order_start_address);

        endPointView = (RelativeLayout) findViewById(R.id.pinche_complete_order_end_point);
        endAddressIconView = (TextView) findViewById(R.id.pinche_complete_order_end_address_ico);
        orderNumberView = (TextView) findViewById(R.id.pinche_complete_order_number);
        endAddressView = (TextView) findViewById(R.id.pinche_complete_order_end_address);

        startTimeTitleView = (TextView) findViewById(R.id.pinche_complete_order_start_time_title);
        startTimeView = (TextView) findViewById(R.id.pinche_complete_order_start_time);

        endTimeTitleView = (TextView) findViewById(R.id.pinche_complete_order_end_time_title);
        endTimeView = (TextView) findViewById(R.id.pinche_complete_order_end_time);

        centerHintView = (LinearLayout) findViewById(R.id.pinche_complete_center_hint);

        evaluationView = (TextView) findViewById(R.id.pinche_complete_order_evaluation);
        evaluationScoreView = (ScoreView) findViewById(R.id.pinche_complete_order_evaluation_score);
        evaluationScoreView.setMarginsLeft(17);
        evaluationScoreView.setViewWidthHigh(28);

        shareButton = (Button) findViewById(R.id.pinche_complete_share_btn);
        shareButton.setOnClickListener(this);
    }

    private void showOrderDetail(OrderDetail orderDetail) {

        // Type 0 and other types use different state codes. For type 0, state 3 shows a rating and
        // state 4 a cancelled label. Any other state redirects to payment when payType is 0, and
        // to evaluation otherwise.
        if (orderDetail.getPinCheType() == 0) {

            switch (orderDetail.getState()) {

                case 3:

                    setEvaluationLevel(orderDetail.getScore());

                    evaluationScoreView.setSocre(orderDetail.getScore());

                    break;

                case 4:

                    evaluationView.setText("已取消");
                    evaluationScoreView.setSocre(orderDetail.getScore());

                    break;

                default:

                    if (orderDetail.getPayType() == 0) {
                        Intent it = new Intent(PinCheCompleteActivity.this,
                                OrderPayActivity.class);

                        // Both extras are sent as strings here, whereas the evaluation intent
                        // below passes the id exactly as getID returns it.
                        it.putExtra("money", orderDetail.getMoney() + "");
                        it.putExtra("id", orderDetail.getID() + "");
                        startActivity(it);
                        // finish does not return from this method, so the view filling after the
                        // outer if/else still runs before the activity closes.
                        finish();

                    } else {

                        Intent intent = new Intent(PinCheCompleteActivity.this,
                                EvaluationActivity.class);

                        intent.putExtra("money", orderDetail.getMoney() + "");
                        intent.putExtra("id", orderDetail.getID());
                        startActivity(intent);
                        finish();

                    }

                    break;
            }

        } else {
            switch (orderDetail.getState()) {
                // States 1 and 2 fall through to the same success-screen redirect.
                case 1:

                case 2:

                    Intent it = new Intent(getApplicationContext(),
                            PinCheSuccessActivity.class);
                    startActivity(it);
                    finish();

                    break;

                case 3:
                    Intent intent = new Intent(PinCheCompleteActivity.this,
                            EvaluationActivity.class);
                    // Unlike the type 0 evaluation redirect, this one sends only the flag, with no
                    // money or id.
                    intent.putExtra("evaluationflag", 2001);
                    startActivity(intent);
                    finish();

                    break;

                case 4:

                    setEvaluationLevel(orderDetail.getScore());

                    break;
            }

            // Runs for every state of this type, so state 4 sets the same text twice, and the
            // score is shown after any redirect too.
            setEvaluationLevel(orderDetail.getScore());

            evaluationScoreView.setSocre(orderDetail.getScore());

            // 获取当前的状态来控制评价布局的显示
            if (orderDetail.getState() == 5) {
                // Overrides the rating text just set: for state 5 with score 8, the label first
                // becomes the score-8 text and then this closed label.
                evaluationView.setText("已关闭");
            }

        }

        // The start time row is hidden when the time is null or empty, and its text is still
        // assigned below either way.
        if (orderDetail.getUpTime() == null
                || orderDetail.getUpTime().equals("")) {
            findViewById(R.id.pinche_complete_order_start_time_view)
                    .setVisibility(View.GONE);
        } else {
            findViewById(R.id.pinche_complete_order_start_time_view)
                    .setVisibility(View.VISIBLE);
        }

        if (orderDetail.getEndTime() == null
                || orderDetail.getEndTime().equals("")) {
            findViewById(R.id.pinche_complete_order_end_time_view)
                    .setVisibility(View.GONE);
        } else {
            findViewById(R.id.pinche_complete_order_end_time_view)
                    .setVisibility(View.VISIBLE);
        }

        startTimeView.setText(orderDetail.getUpTime());

        endTimeView.setText(orderDetail.getEndTime());

        orderNumberView.setText(orderDetail.getPeopleCount() + "人");

        driverNameView.setText(orderDetail.getName());

        carInfoView.setText(orderDetail.getCar() + orderDetail.getCarNumber());

        startAddressView.setText(orderDetail.getStartAddress());

        endAddressView.setText(orderDetail.getEndAddress());

        // The amount is formatted with two decimals after the fullwidth yen sign, so 12.5 shows as
        // ￥12.50.
        priceView.setText(String.format("\uffe5%.2f", orderDetail.getMoney()));

        driverScoreView.setSocre(orderDetail.getAvgScore());

        // Picasso loads the driver's head image asynchronously, scaled and center-cropped to 300
        // by 300, and shows the login head drawable until it arrives. RGB_565 stores two bytes per
        // pixel instead of four.
        Picasso.with(getApplicationContext())
                .load(orderDetail.getHead()).resize(300, 300).centerCrop()
                .placeholder(getResources().getDrawable(R.drawable.login_head))
                .config(Bitmap.Config.RGB_565)
                .into(headImage);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // Only the 40002 branch passes a right label and this activity to initTitleBar, and
            // this case just closes the screen.
            case R.id.titlebar_rigth_tv: // 首页

                finish();

                break;

            // The order id sent here comes from the order being shown, so sharing needs
            // orderDetail to be set.
            case R.id.pinche_complete_share_btn:
                // 分享信息
                try {
                    // Any exception here, such as getID on a null orderDetail, is caught and
                    // logged, and the click then does nothing more.
                    new ParamRequest().getNetWorkAction(
                            "getshare",
                            ShareParams.shareParams(
                                    2, orderDetail.getID()),
                            new ShareCallback(
                                    PinCheCompleteActivity.this));

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

        }

    }

    /**
     * Maps a score to one of five labels in pairs: 0 to 2, 3 to 4, 5 to 6, 7 to 8, and 9 to 10.
     * For example, 7 gives the 7-8 label. A score outside 0 to 10 matches no case, so result stays
     * empty and the label is cleared.
     */
    private void setEvaluationLevel(int score) {

        String result = "";

        switch (score) {

            case 1:

            case 2:

            case 0:

                result = "很恶心";

                break;

            case 3:
            case 4:
                result = "非常差";
                break;

            case 5:

            case 6:

                result = "一般般";

                break;

            case 7:

            case 8:
                result = "还不错";
                break;

            case 9:
            case 10:
                result = "非常赞";

                break;

        }

        evaluationView.setText(result);

    }

}
