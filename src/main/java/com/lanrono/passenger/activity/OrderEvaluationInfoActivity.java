/*
 * Shows one order's driver header, the two score evaluations for that order, and controls to mark,
 * blacklist or share the driver. initContentView reads the order from the ORDER_DATA parcelable or
 * the "orderID" int extra, finishing if neither yields an ID, and starts the evaluation request.
 * initPresenter fills the header from a passed OrderDetail; otherwise initOrderEvaluation fills it
 * from the response. Mark and blacklist taps snapshot both boxes, update them at once and send an
 * addcollect request that restores the snapshot on failure, while MarkBlack events keep the boxes
 * in step.
 */
package com.lanrono.passenger.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrono.passenger.R;
import com.lanrono.passenger.adapter.PopularizeShareWeiXin;
import com.lanrono.passenger.app.UIHelper;
import com.lanrono.passenger.conect.DriverConnect;
import com.lanrono.passenger.conect.MyData;
import com.lanrono.passenger.conect.NewMyData;
import com.lanrono.passenger.entity.EventData;
import com.lanrono.passenger.entity.FixedEvaluation.GetLabelDataListEntity;
import com.lanrono.passenger.entity.MarkBlack;
import com.lanrono.passenger.entity.OrderDetail;
import com.lanrono.passenger.entity.OrderEvaluation;
import com.lanrono.passenger.entity.ReturnMode;
import com.lanrono.passenger.entity.ShareData;
import com.lanrono.passenger.interfa.NetWorkListener;
import com.lanrono.passenger.net.ParamRequest;
import com.lanrono.passenger.ui.view.EvaluationTagView;
import com.lanrono.passenger.ui.view.ProgressWheel;
import com.lanrono.passenger.ui.view.ScoreEvaluationView;
import com.lanrono.passenger.ui.view.ScoreView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class OrderEvaluationInfoActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Intent key for a parcelable OrderDetail; when present, its ID overrides the "orderID" extra
     * and its fields fill the header without waiting for the network.
     */
    public static final String ORDER_DATA = "order_data";

    private SimpleDraweeView driverHeadImg;
    private TextView driverName;
    private TextView driverCarName;
    private ScoreView driverScore;
    private CheckBox driverMark;
    private CheckBox driverBlackList;
    ProgressWheel progressWheel;

    private LinearLayout driverMyMainView;
    private EvaluationTagView driverMyTag;
    private ScoreEvaluationView driverMyScore;
    private TextView driverMyEvaluationText;

    private EvaluationTagView myDriverTag;
    private ScoreEvaluationView myDriverScore;
    private TextView myDriverEvaluationText;
    private LinearLayout myDriverMainView;

    /**
     * Loaded response; null until getOrderInfoEvaluation succeeds, and every tap handler that
     * needs the driver ID refuses with a try-again toast while it is null.
     */
    OrderEvaluation orderEvaluation;
    private OrderDetail orderDetail;
    /**
     * Intent key for the entry flag; it reads 0 when absent, which keeps the default options menu.
     */
    public static final String ORDER_INFO_FLAG = "order_info_flag";
    /**
     * 订单列表界面点击进入的标记
     */
    public static final int ORDER_LIST = 4001;
    /**
     * Entry after evaluating an order: the title back arrow is hidden and the close menu item is
     * shown instead.
     */
    public static final int ORDER_EVALUATE = 4002;
    private int orderFlag;

    /**
     * Box states from just before the latest mark or blacklist tap, restored if the request fails.
     */
    private boolean markBeforeClick;
    private boolean blackBeforeClick;

    /**
     * Order ID used by both the evaluation request and the share request.
     */
    private int orderid;

    @Override
    public void initPresenter()
    {
        // The header can be filled before any response arrives when an OrderDetail came with the
        // intent.
        if (orderDetail != null)
        {// 有数据
            setOrderInfo(orderDetail);
        }
        // Hides the share text button when the screen is opened from the order list.
        if (orderFlag == ORDER_LIST)
        {
            findViewById(R.id.Btn_rightText).setVisibility(View.GONE);
        }
    }

    @Override
    public void initContentView()
    {
        setContentView(R.layout.activity_orderinfo_evaluation);
        setTitle(getString(R.string.evaluation_order), getString(R.string.order_share), this);
        orderDetail = this.getIntent().getParcelableExtra(ORDER_DATA);
        orderFlag = this.getIntent().getIntExtra(ORDER_INFO_FLAG, 0);
        orderid = this.getIntent().getIntExtra("orderID", 0);
        // ID resolution: the OrderDetail ID wins, then a nonzero "orderID" extra; with neither,
        // for example both extras absent giving 0, the activity finishes without sending a
        // request.
        if (orderDetail != null)
        {
            orderid = orderDetail.getID();
            getOrderInfoEvaluation(orderid);
        }
        else
        {
            if (orderid != 0)
            {
                getOrderInfoEvaluation(orderid);
            }
            else
            {
                this.finish();
            }
        }
        if (orderFlag == ORDER_EVALUATE)
        {
            hideTitleBackView();
        }

    }

    @Override
    public void initView(Bundle savedInstanceState)
    {
        driverHeadImg = (SimpleDraweeView) getView(R.id.orderinfo_head_img);
        driverHeadImg.setOnClickListener(this);
        driverName = (TextView) getView(R.id.orderinfo_name);
        driverCarName = (TextView) getView(R.id.orderinfo_carname);
        driverScore = (ScoreView) getView(R.id.score_my_assess);
        driverMark = (CheckBox) getView(R.id.mark);
        driverMark.setOnClickListener(this);
        driverBlackList = (CheckBox) getView(R.id.blacklist);
        driverBlackList.setOnClickListener(this);
        progressWheel = (ProgressWheel) getView(R.id.progress_evaluation);

        driverMyMainView = (LinearLayout) getView(R.id.my_driver_main_view);
        driverMyScore = (ScoreEvaluationView) getView(R.id.myDriverScoreEvaluationView);
        driverMyTag = (EvaluationTagView) getView(R.id.myDriverEvaluationTagView);
        driverMyEvaluationText = (TextView) getView(R.id.myDriverEvaluationText);

        myDriverTag = (EvaluationTagView) getView(R.id.driverMyEvaluationTagView);
        myDriverScore = (ScoreEvaluationView) getView(R.id.driverMyScoreEvaluationView);
        myDriverEvaluationText = (TextView) getView(R.id.myEvaluationDriverText);
        myDriverMainView = (LinearLayout) getView(R.id.driver_my_main_view);

        this.findViewById(R.id.Btn_rightText).setOnClickListener(this);

    }

    // markFlag: 0 收藏, 1 拉黑, 2 取消
    private void addCollect(final int ID, final int markFlag)
    {
        ParamRequest paramRequest = new ParamRequest();
        String param = NewMyData.addCollect(ID, markFlag);
        // Copied into finals so this request's failure restores the boxes as they were at its own
        // tap, even if a later tap has overwritten the fields.
        final boolean markBefore = markBeforeClick;
        final boolean blackBefore = blackBeforeClick;
        showDialog(getString(R.string.network_connection_msg));
        paramRequest.getNetWorkAction("addcollect", param, new NetWorkListener()
        {

            @Override
            public void success(ReturnMode mode)
            {
                cancelDialog();
                switch (markFlag)
                {
                case 0:
                    showMarkBlackMessage(getString(R.string.add_mark));

                    break;
                case 1:
                    showMarkBlackMessage(getString(R.string.add_blacklist));

                    break;
                case 2:
                    showMarkBlackMessage(getString(R.string.cancel_blacklist));
                    break;
                default:
                    break;
                }
            }

            @Override
            public void failure(String mode)
            {
                cancelDialog();
                // On failure both boxes go back to the snapshot, undoing the change onClick made
                // before the request.
                driverMark.setChecked(markBefore);
                driverBlackList.setChecked(blackBefore);
                showToast(mode);

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // With no entry flag the base menu is kept; any other flag inflates menu_main with a close
        // item that finishes the activity.
        if (orderFlag == 0)
        {
            return super.onCreateOptionsMenu(menu);
        }
        else
        {
            getMenuInflater().inflate(R.menu.menu_main, menu);
            final MenuItem item = menu.findItem(R.id.item_close);
            item.setIcon(getResources().getDrawable(R.mipmap.fd_close));
            item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
            {

                @Override
                public boolean onMenuItemClick(MenuItem arg0)
                {
                    OrderEvaluationInfoActivity.this.finish();
                    return false;
                }
            });
            // The close item is visible only for ORDER_EVALUATE, where initContentView hid the
            // back arrow.
            if (orderFlag == ORDER_EVALUATE)
            {
                item.setTitle(R.string.hide);
                item.setVisible(true);
            }
            else
            {
                item.setVisible(false);
            }
            return true;
        }
    }

    /**
     * Loads both evaluations for the order. Success stops the spinner and fills the screen;
     * failure stops the spinner and toasts.
     */
    private void getOrderInfoEvaluation(int orderid)
    {
        ParamRequest request = new ParamRequest();
        String param = DriverConnect.getFixedOrderInfo(orderid);

        request.getNetWorkAction("getpassengertodriverevaluationdata",
                param, new NetWorkListener()
                {

                    @Override
                    public void success(ReturnMode mode)
                    {
                        // Both handlers hide and stop the spinner and use views found in initView,
                        // so they rely on initView having run before the response arrives.
                        progressWheel.setVisibility(View.GONE);
                        progressWheel.stopSpinning();
                        orderEvaluation = MyData.getPerson(
                                mode.getData().toString(),
                                OrderEvaluation.class);
                        initOrderEvaluation(orderEvaluation);
                    }

                    @Override
                    public void failure(String mode)
                    {
                        progressWheel.setVisibility(View.GONE);
                        progressWheel.stopSpinning();
                        showToast(mode);
                    }

                });
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.item_close:
            this.finish();
            break;
        case R.id.orderinfo_head_img:
            // Until the evaluation loads there is no driver ID to open, so the tap only toasts.
            if (orderEvaluation == null)
            {
                showToast(getString(R.string.try_again_later));
                return;
            }
            UIHelper.startDriverInfoActivity(orderEvaluation
                    .getPassengerToDriverEvaluation().getDriverID(), this);
            break;
        case R.id.mark:
            if (orderEvaluation == null)
            {
                showToast(getString(R.string.try_again_later));
                return;
            }
            try
            {
                // A CheckBox toggles itself before onClick runs, so the mark state before the tap
                // is the negation of the current one; blacklist is read before it may be cleared
                // below.
                markBeforeClick = !driverMark.isChecked();
                blackBeforeClick = driverBlackList.isChecked();
                // Mark and blacklist exclude each other. Example: mark off, blacklist on, tap
                // mark: snapshot is mark false and blacklist true, blacklist is cleared and flag 0
                // is sent, and on failure mark goes back off and blacklist back on.
                if (driverMark.isChecked())
                {
                    driverBlackList.setChecked(false);
                    addCollect(orderEvaluation
                            .getPassengerToDriverEvaluation().getDriverID(), 0);
                }
                else
                {
                    addCollect(orderEvaluation
                            .getPassengerToDriverEvaluation().getDriverID(), 2);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            break;
        case R.id.blacklist:
            if (orderEvaluation == null)
            {
                showToast(getString(R.string.try_again_later));
                return;
            }

            try
            {
                // Mirror of the mark case: here the blacklist box is the one the tap toggled, so
                // its previous state is the negation.
                markBeforeClick = driverMark.isChecked();
                blackBeforeClick = !driverBlackList.isChecked();
                // Checking blacklist clears mark and sends flag 1; unchecking sends flag 2.
                if (driverBlackList.isChecked())
                {
                    driverMark.setChecked(false);
                    addCollect(orderEvaluation
                            .getPassengerToDriverEvaluation().getDriverID(), 1);

                }
                else
                {
                    addCollect(orderEvaluation
                            .getPassengerToDriverEvaluation().getDriverID(), 2);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            break;
        case R.id.title_bar_Right:
        case R.id.Btn_rightText:
            try
            {
                ParamRequest request = new ParamRequest();
                // Share data is requested for orderid, which initContentView resolved from either
                // intent source.
                String param = NewMyData.getShareCity(2, orderid);
                request.getNetWorkAction("getshare", param,
                        new NetWorkListener()
                        {

                            @Override
                            public void success(ReturnMode mode)
                            {
                                try
                                {
                                    ShareData share = MyData.getPerson(mode.getData()
                                            .toString(), ShareData.class);
                                    // A response that parses to null toasts no data; a parse
                                    // exception toasts fail_get_data; neither opens the share
                                    // dialog.
                                    if (share == null)
                                    {
                                        showToast(getString(R.string.no_data));
                                    }
                                    else
                                    {
                                        PopularizeShareWeiXin dialog = new PopularizeShareWeiXin(OrderEvaluationInfoActivity.this, share);
                                        dialog.show();
                                    }
                                }
                                catch (Exception e)
                                {
                                    showToast(getString(R.string.fail_get_data));
                                }

                            }

                            @Override
                            public void failure(String mode)
                            {
                                showToast(mode);
                            }
                        });
            }
            catch (Exception e)
            {
            }
            break;
        }

    }

    final void initOrderEvaluation(OrderEvaluation orderEvaluation)
    {
        try
        {
            // When an OrderDetail was passed, setOrderInfo already filled the header, so the
            // response fills it only in the other case.
            if (orderDetail == null)
            {
                driverHeadImg.setImageURI(Uri.parse((orderEvaluation
                        .getPassengerToDriverEvaluation()).getHead()));
                driverName.setText((orderEvaluation
                        .getPassengerToDriverEvaluation()).getName());
                driverCarName.setText(getString(R.string.car_info_data, (orderEvaluation
                        .getPassengerToDriverEvaluation()).getCar(), (orderEvaluation
                        .getPassengerToDriverEvaluation()).getCarNumber()));
                driverScore.setSocre((orderEvaluation
                        .getPassengerToDriverEvaluation()).getDriverScore());
            }
            // Collect type 0 checks mark, 1 checks blacklist, and any other value leaves both
            // unchecked.
            driverMark.setChecked(orderEvaluation.getCollectType() == 0);
            driverBlackList.setChecked(orderEvaluation.getCollectType() == 1);

            // Each evaluation block is hidden when its score is 0 or less; getWoDuiTa fills the
            // myDriver views here and getTaDuiWo below fills the driverMy views.
            if (orderEvaluation.getWoDuiTa().getScore() <= 0)
            {
                myDriverMainView.setVisibility(View.GONE);
            }
            else
            {
                myDriverMainView.setVisibility(View.VISIBLE);
                myDriverScore.setSocre((orderEvaluation.getWoDuiTa())
                        .getScore());
                String content = (orderEvaluation.getWoDuiTa())
                        .getEvaluationContent();
                // The text line appears only for non-null, non-empty content.
                if (content != null && content.length() > 0)
                {
                    myDriverEvaluationText.setVisibility(View.VISIBLE);
                    myDriverEvaluationText.setText(getString(R.string.evaluate_data, content));
                }
                else
                {
                    myDriverEvaluationText.setVisibility(View.GONE);
                }

                try
                {

                    List<GetLabelDataListEntity> lables = new ArrayList<GetLabelDataListEntity>();
                    // Labels arrive comma-separated, for example "a,b" gives two tags; splitting
                    // an empty string still yields one empty element, so the length check on the
                    // raw string is what hides the tag view when there are no labels.
                    String[] com = (orderEvaluation.getWoDuiTa()).getEvaluationLabels()
                            .split(",");
                    if (com.length > 0 && (orderEvaluation.getWoDuiTa()).getEvaluationLabels().length() > 0)
                    {
                        for (int i = 0; i < com.length; i++)
                        {
                            GetLabelDataListEntity g = new GetLabelDataListEntity();
                            g.setContent(com[i]);
                            lables.add(g);
                        }
                        // The first argument is true for scores below 3, for example 2 gives true
                        // and 3 gives false.
                        myDriverTag.setEvaluationTagList((orderEvaluation.getWoDuiTa())
                                .getScore() < 3, lables, false);
                    }
                    else
                    {
                        myDriverTag.setVisibility(View.GONE);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();

                }

            }

            if (orderEvaluation.getTaDuiWo().getScore() <= 0)
            {
                driverMyMainView.setVisibility(View.GONE);
            }
            else
            {
                driverMyMainView.setVisibility(View.VISIBLE);
                driverMyScore
                        .setSocre((orderEvaluation.getTaDuiWo()).getScore());
                String driverMyContent = (orderEvaluation.getTaDuiWo())
                        .getEvaluationContent();
                if (driverMyContent != null && driverMyContent.length() > 0)
                {
                    driverMyEvaluationText.setVisibility(View.VISIBLE);
                    driverMyEvaluationText.setText(getString(R.string.evaluate_data, driverMyContent));
                }
                else
                {
                    driverMyEvaluationText.setVisibility(View.GONE);
                }
                try
                {
                    List<GetLabelDataListEntity> lables = new ArrayList<GetLabelDataListEntity>();
                    // Unlike the block above, a failure while building these labels also hides the
                    // tag view.
                    try
                    {
                        String[] com = (orderEvaluation.getTaDuiWo()).getEvaluationLabels()
                                .split(",");
                        if (com.length > 0 && (orderEvaluation.getTaDuiWo()).getEvaluationLabels().length() > 0)
                        {
                            for (int i = 0; i < com.length; i++)
                            {
                                GetLabelDataListEntity g = new GetLabelDataListEntity();
                                g.setContent(com[i]);
                                lables.add(g);
                            }
                            driverMyTag.setEvaluationTagList((orderEvaluation.getTaDuiWo())
                                    .getScore() < 3, lables, false);
                        }
                        else
                        {
                            driverMyTag.setVisibility(View.GONE);
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        driverMyTag.setVisibility(View.GONE);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        catch (Exception e)
        {
            // Any exception stops the filling at that point, so views after it keep their previous
            // state.
            e.printStackTrace();
        }
    }

    /**
     * Fills the header from the passed order, using its average score.
     */
    private void setOrderInfo(OrderDetail order)
    {
        try
        {
            driverHeadImg.setImageURI(Uri.parse(order.getHead()));
            driverName.setText(order.getName());
            driverCarName.setText(getString(R.string.car_info_data, order.getCar(), order.getCarNumber()));
            driverScore.setSocre(order.getAvgScore());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    final void showMarkBlackMessage(String message)
    {
        try
        {
            Toast mytoast = new Toast(getApplicationContext());
            View toastview = View.inflate(OrderEvaluationInfoActivity.this, R.layout.order_match_toast_view, null);
            LinearLayout ll = (LinearLayout) toastview.findViewById(R.id.toast_main);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll.getLayoutParams();
            // The toast layout's height is fixed at 49 dp, converted to pixels by
            // UIHelper.getDpNum, before the view is attached.
            params.height = UIHelper.getDpNum(getApplicationContext(), 49);
            ll.setLayoutParams(params);
            TextView text = (TextView) toastview.findViewById(R.id.text_send_success);
            text.setText(message);
            mytoast.getVerticalMargin();
            mytoast.setDuration(Toast.LENGTH_SHORT);
            // Centered on screen with no offset.
            mytoast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
            mytoast.setView(toastview);
            mytoast.show();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onEventMainThread(EventData eventData)
    {
        super.onEventMainThread(eventData);
        // Only events with flag 2024 that carry a MarkBlack are handled. They are ignored until
        // the evaluation has loaded, and applied only when the user ID matches this order's
        // driver.
        if (eventData.flag == 2024 && eventData.data instanceof MarkBlack)
        {
            MarkBlack markBlack = (MarkBlack) eventData.data;
            if (orderEvaluation == null)
            {
                return;
            }
            if (markBlack.getUserId() == orderEvaluation
                    .getPassengerToDriverEvaluation().getDriverID())
            {
                // Same mapping as initOrderEvaluation: 0 checks mark, 1 checks blacklist, and
                // other values clear both.
                driverMark.setChecked(markBlack.getMarkFlag() == 0);
                driverBlackList.setChecked(markBlack.getMarkFlag() == 1);
            }
        }
    }
}
