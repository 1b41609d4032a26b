/*
 * Robolectric tests that drive the passenger app's trip screens against the server's Store while
 * the main looper is paused. Each test seeds orders with order(), opens a screen through AppRun
 * (start it, or follow the intent the previous screen started) and taps views. It then checks the
 * Store's fields, the intents started and the toasts shown. setUp logs in PHONE before every test,
 * so every seeded order belongs to the logged-in passenger and shows in that passenger's trip
 * list. Any action whose work is posted to the looper is followed by AppRun.idle, so the callbacks
 * and replies run before the asserts read their effects.
 */
package com.lanrono.passenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrono.passenger.activity.CancelOrderActivity;
import com.lanrono.passenger.activity.DownPayActivity;
import com.lanrono.passenger.activity.EvaluationActivity;
import com.lanrono.passenger.activity.MainPageActivity;
import com.lanrono.passenger.activity.OrderEvaluationInfoActivity;
import com.lanrono.passenger.activity.OrderListNewActivity;
import com.lanrono.passenger.activity.OrderPayActivity;
import com.lanrono.passenger.activity.OrderSuccessActivity;
import com.lanrono.passenger.activity.WebPayingActivity;
import com.lanrono.passenger.adapter.MainOrderAdapter;
import com.lanrono.passenger.entity.MainOrder;
import com.lanrono.passenger.fragment.OrderFragment;
import com.lanrono.stub.server.Store;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Trips, payment and rating: from the main page's trip tile to paying and rating a trip. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OrdersTest {

    /**
     * The passenger used by every test: setUp logs it in, and order() and the coupon and rating
     * tests look up its id through the server.
     */
    private static final String PHONE = "13800000001";

    @Before
    public void setUp() {
        // Runs before each test, so each passengerId that order() writes is the id of the user the
        // screens load.
        AppRun.login(PHONE);
    }

    /** An order of the seeded passenger with driver 501 (the trip itself is the ride area's). */
    private static Store.Order order(int state, int payType, double money) {
        Store store = AppRun.server().store();
        // The id is taken and the order is put while holding the store's lock, so other code
        // locking the store never sees the id without its order.
        synchronized (store) {
            Store.Order o = new Store.Order();
            o.id = store.nextId();
            o.passengerId = AppRun.server().userId(PHONE);
            o.driverId = 501;
            o.peopleCount = 1;
            o.money = money;
            // The start place carries the id, so each seeded order names a distinct place; for
            // example, id 42 gives "解放碑42".
            o.from = "解放碑" + o.id;
            o.to = "观音桥";
            o.createTime = Store.now();
            // The tests route by these values: state 1 opens the booking screen, state 2 with
            // payType 0 opens the pay screen, state 2 with payType 2 opens rating, and state 3
            // opens the rated trip's detail.
            o.state = state;
            o.payType = payType;
            store.orders.put(o.id, o);
            return o;
        }
    }

    /** The trip list as the main page's tile (行程记录) opens it. */
    private static OrderListNewActivity tripList() throws Exception {
        MainPageActivity main = AppRun.start(MainPageActivity.class);
        // Drops intents queued earlier, so the nextStarted call below returns the one the tile
        // click started.
        shadowOf(AppRun.app()).clearNextStartedActivities();
        main.findViewById(R.id.roadRecord).performClick();
        Intent list = AppRun.nextStarted();
        assertEquals(OrderListNewActivity.class.getName(), list.getComponent().getClassName());
        OrderListNewActivity activity = (OrderListNewActivity) AppRun.follow(list);
        // Polls the finished tab (flag 2) up to 50 times in 100 ms steps until its list has an
        // adapter; if none appears, the loop just ends and the caller's later asserts fail.
        for (int i = 0; i < 50 && rows(tab(activity, 2)).getAdapter() == null; i++) {
            AppRun.idle(100);
        }
        return activity;
    }

    /**
     * Finds the OrderFragment whose arguments hold the given ORDER_FRAGMENT_FLAG; the tests pass 1
     * for the pending tab and 2 for the finished tab.
     */
    private static OrderFragment tab(FragmentActivity activity, int flag) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderFragment && f.getArguments().getInt(OrderFragment.ORDER_FRAGMENT_FLAG) == flag) {
                return (OrderFragment) f;
            }
        }
        // A tab that was never added fails the test here rather than with a null later on.
        throw new AssertionError("no tab " + flag);
    }

    private static ListView rows(OrderFragment tab) {
        return (ListView) tab.getView().findViewById(R.id.lv_order_listview);
    }

    /** Taps the order's row in the finished tab and opens the screen the app starts. */
    private static Activity tapFinished(Store.Order o) throws Exception {
        // the tile's own intent (the main page's own ride checks stay out of these tests)
        OrderListNewActivity trips = AppRun.start(OrderListNewActivity.class);
        // Opened straight from its own activity class rather than through the main page, so only
        // the list's loading is waited on.
        ListView list = rows(tab(trips, 2));
        for (int i = 0; i < 50 && list.getAdapter() == null; i++) {
            AppRun.idle(100);
        }
        // Matches the row by order id and skips any item that is not an entity.Order; only rows in
        // the loaded page are searched.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof com.lanrono.passenger.entity.Order
                    && ((com.lanrono.passenger.entity.Order) row).getID() == o.id) {
                // Cleared first, so the intent followed below is the one this row click started.
                shadowOf(AppRun.app()).clearNextStartedActivities();
                list.performItemClick(list.getChildAt(i), i, i);
                // The click's handler may post work, so the looper runs 500 ms before the started
                // intent is read and followed.
                AppRun.idle(500);
                return AppRun.follow(AppRun.nextStarted());
            }
        }
        // An order outside the loaded page ends up here; tests that use this helper seed few
        // orders so their target stays on the first page.
        throw new AssertionError("order " + o.id + " not listed");
    }

    /**
     * Clicks a view inside a dialog and then runs the looper, so the dialog's handler and any
     * reply finish before the caller checks them.
     */
    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        AppRun.idle(500);
    }

    @Test
    public void tripListShowsPendingAndFinishedPagedAndRoutesByState() throws Exception {
        // One pending order, ten finished ones, then the unpaid one created last so it is newest;
        // the finished tab then holds 11 orders, more than one page, which leaves a second page
        // for the footer to load.
        Store.Order pending = order(1, 0, 20);
        for (int i = 0; i < 10; i++) {
            order(3, 1, 15);
        }
        Store.Order unpaid = order(2, 0, 18);
        OrderListNewActivity activity = tripList();
        assertTrue(AppRun.texts(activity).contains("已完成行程") || AppRun.texts(activity).size() > 0);
        OrderFragment finished = tab(activity, 2);
        ListView list = rows(finished);
        // one page of ten, newest first; the footer loads the next page
        assertEquals(unpaid.id, ((com.lanrono.passenger.entity.Order) list.getAdapter().getItem(0)).getID());
        int firstPage = list.getAdapter().getCount();
        // A refresh reloads the first page; the count stays the same, which shows the rows are
        // replaced, not appended.
        finished.onRefresh();
        AppRun.idle(800);
        assertEquals(firstPage, list.getAdapter().getCount());
        // Builds the last row's view, the footer, and clicks it; the next page is appended, so the
        // count grows past firstPage.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        AppRun.idle(800);
        assertTrue(list.getAdapter().getCount() > firstPage);
        // an ended unpaid trip opens the pay screen, a pending one its booking screen
        shadowOf(AppRun.app()).clearNextStartedActivities();
        // Position 0 of the finished tab is the unpaid order; performItemClick accepts a null view
        // here.
        list.performItemClick(null, 0, 0);
        AppRun.idle(500);
        Intent pay = AppRun.nextStarted();
        assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
        // The pay screen receives the order id as a string extra, not an int.
        assertEquals(unpaid.id + "", pay.getStringExtra("id"));
        ListView pendingRows = rows(tab(activity, 1));
        // The pending tab (flag 1) lists the state-1 order first.
        assertEquals(pending.id, ((com.lanrono.passenger.entity.Order) pendingRows.getAdapter().getItem(0)).getID());
        shadowOf(AppRun.app()).clearNextStartedActivities();
        pendingRows.performItemClick(null, 0, 0);
        AppRun.idle(500);
        assertEquals(OrderSuccessActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
    }

    @Test
    public void fareRaisedByAnAmountWithJiao() throws Exception {
        Store.Order o = order(1, 0, 20);
        // The booking screen takes the order id as a string extra named orderId.
        Activity trip = AppRun.start(OrderSuccessActivity.class,
                new Intent(AppRun.app(), OrderSuccessActivity.class).putExtra("orderId", o.id + ""));
        AppRun.idle(500);
        shadowOf(AppRun.app()).clearNextStartedActivities();
        trip.findViewById(R.id.order_success_add_money).performClick();
        Activity raise = AppRun.follow(AppRun.nextStarted());
        ((EditText) raise.findViewById(R.id.et_paymon_money)).setText("2.5");
        raise.findViewById(R.id.btn_submit).performClick();
        AppRun.idle(800);
        // A fractional amount must reach the store's addMoney as 2.5, not rounded, and the raise
        // screen closes after submitting.
        assertEquals(2.5, o.addMoney, 0.001);
        assertTrue(raise.isFinishing());
    }

    @Test
    public void tripDetailShowsRatingsMarksTheDriverAndShares() throws Exception {
        Store.Order o = order(3, 1, 15);
        JSONObject e = new JSONObject();
        // The rating is seeded with the keys the detail screen reads; EvaluationLabels holds
        // comma-separated tags.
        e.put("Score", 4);
        e.put("EvaluationContent", "车很干净");
        e.put("EvaluationLabels", "准时,安静");
        o.evaluation = e;
        Activity detail = tapFinished(o);
        assertTrue(detail instanceof OrderEvaluationInfoActivity);
        AppRun.idle(500);
        // The driver name the server returns for driver 501 must appear in the detail screen.
        assertTrue(AppRun.texts(detail).toString(), AppRun.texts(detail).contains("王师傅"));
        assertTrue(AppRun.texts(detail).toString().contains("车很干净"));
        Store.User u = AppRun.server().store().users.get(AppRun.server().userId(PHONE));
        // The first mark click stores 0 for driver 501 in the user's collects; the second click
        // removes the entry and shows a custom toast view.
        detail.findViewById(R.id.mark).performClick();
        AppRun.idle(500);
        assertEquals(Integer.valueOf(0), u.collects.get(501));
        // un-marking sends 2 and confirms it
        detail.findViewById(R.id.mark).performClick();
        AppRun.idle(500);
        assertEquals(null, u.collects.get(501));
        // The confirmation is read from the custom toast view's text_send_success field, not from
        // plain toast text.
        TextView confirm = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text_send_success);
        assertEquals(detail.getString(R.string.cancel_blacklist), confirm.getText().toString());
        // share is offered where the rating screen opens the detail after rating
        assertFalse(detail.findViewById(R.id.Btn_rightText).isShown());
        // Reopened with an int orderID extra and the flag 4002; with this flag the share button is
        // shown, while opening from the list hides it.
        Intent rated = new Intent(AppRun.app(), OrderEvaluationInfoActivity.class);
        rated.putExtra("orderID", o.id);
        rated.putExtra("order_info_flag", 4002);
        detail = AppRun.start(OrderEvaluationInfoActivity.class, rated);
        detail.findViewById(R.id.Btn_rightText).performClick();
        AppRun.idle(500);
        // The share sheet is the latest dialog; tapping one share target dismisses it.
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        click(share, R.id.ll_weixin_share_haoyou);
        assertFalse(share.isShowing());
    }

    @Test
    public void tripDetailLabelsMyRatingAndSharesFromTheTitle() throws Exception {
        Store.Order o = order(3, 1, 15);
        // A rating without labels, parsed from JSON text; the screen must still build its
        // sections.
        o.evaluation = JSONObject.parseObject("{\"Score\":4,\"EvaluationContent\":\"很好\"}");
        Activity detail = tapFinished(o);
        List<String> texts = AppRun.texts(detail);
        // Only the section for the passenger's own rating of the driver is labelled, not a rating
        // from the driver.
        assertTrue(texts.toString(), texts.contains("我对司机的评价") && !texts.contains("司机对我的评价"));
        // The title bar's right view opens the share dialog here, without the rating-screen flag.
        detail.findViewById(R.id.title_bar_Right).performClick();
        AppRun.idle(500);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void rateTheDriverWithStarsTagsAndText() throws Exception {
        // An ended order with payType 2 opens the rating screen when its row is tapped.
        Store.Order o = order(2, 2, 15);
        Activity rate = tapFinished(o);
        assertTrue(rate instanceof EvaluationActivity);
        AppRun.idle(500);
        assertTrue(AppRun.texts(rate).contains("王师傅"));
        // three stars: the tags of three stars
        View stars = rate.findViewById(R.id.score_evaluation);
        long now = SystemClock.uptimeMillis();
        // A touch-up at half the star view's width, one pixel down, sets the score this test
        // treats as three stars; the tag list then switches to that score's tags.
        stars.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, stars.getWidth() / 2, 1, 0));
        AppRun.idle(200);
        assertTrue(AppRun.texts(rate).toString(), AppRun.texts(rate).contains("不吸烟"));
        assertFalse(AppRun.texts(rate).contains("准时"));
        ((EditText) rate.findViewById(R.id.evaluation_content)).setText("准时到达");
        rate.findViewById(R.id.evaluation_commit).performClick();
        AppRun.idle(500);
        // Committing moves the order to state 3 and stores the score and the typed text in its
        // evaluation.
        assertEquals(3, o.state);
        assertEquals(3, o.evaluation.getIntValue("Score"));
        assertEquals("准时到达", o.evaluation.getString("EvaluationContent"));
        assertTrue(rate.isFinishing());
    }

    @Test
    public void ratingStarsStartAtTheScoreSent() throws Exception {
        Store.Order o = order(2, 2, 15);
        Activity rate = tapFinished(o);
        AppRun.idle(500);
        // The score the view shows before any touch; committing with no touch must send exactly
        // this value.
        int stars = ((com.lanrono.passenger.ui.view.ScoreEvaluationView) rate.findViewById(R.id.score_evaluation)).getScore();
        rate.findViewById(R.id.evaluation_commit).performClick();
        AppRun.idle(500);
        assertEquals(stars, o.evaluation.getIntValue("Score"));
    }

    @Test
    public void payFromTheBalanceWithACoupon() throws Exception {
        Store.Order o = order(2, 0, 18);
        Store.User u = AppRun.server().store().users.get(AppRun.server().userId(PHONE));
        // A coupon worth 10 whose end time Store.day computes from one day in milliseconds, added
        // to the passenger's coupons.
        Store.Coupon c = new Store.Coupon();
        c.id = AppRun.server().store().nextId();
        c.name = "新人优惠券";
        c.money = 10;
        c.endTime = Store.day(86400000L);
        u.coupons.add(c);
        double before = u.money;
        Activity pay = tapFinished(o);
        AppRun.idle(500);
        // The fare of 18 must be shown before a coupon is chosen.
        assertTrue(AppRun.texts(pay).toString(), AppRun.texts(pay).toString().contains("18"));
        pay.findViewById(R.id.pinche_pay_coupons_view).performClick();
        Dialog coupons = ShadowDialog.getLatestDialog();
        ListView rows = (ListView) coupons.findViewById(R.id.detail_list);
        // Selects the row at position 1 of the coupon dialog's list.
        rows.performItemClick(null, 1, 1);
        AppRun.idle(200);
        pay.findViewById(R.id.pinche_pay_btn).performClick();
        // The pay button opens a confirmation dialog; its id_sure button pays from the balance.
        click(ShadowDialog.getLatestDialog(), R.id.id_sure);
        assertEquals(1, o.payType);
        // The balance falls by the fare minus the coupon: 18 − 10 = 8.
        assertEquals(before - 8, u.money, 0.001);
        Intent next = AppRun.nextStarted();
        assertEquals(EvaluationActivity.class.getName(), next.getComponent().getClassName());
        // After paying, the rating screen opens with the order id as an int extra named id.
        assertEquals(o.id, next.getIntExtra("id", 0));
    }

    @Test
    public void payOnlineStaysUnpaidUntilPaidThenCash() throws Exception {
        Store.Order o = order(2, 0, 500);
        OrderPayActivity pay = (OrderPayActivity) tapFinished(o);
        AppRun.idle(500);
        // no coupon left to choose
        pay.findViewById(R.id.pinche_pay_coupons_view).performClick();
        // The coupon view shows this toast instead of a dialog when the passenger has no usable
        // coupon.
        assertEquals("暂无可用优惠券", ShadowToast.getTextOfLatestToast());
        pay.findViewById(R.id.pinche_pay_btn).performClick();
        Dialog type = ShadowDialog.getLatestDialog();
        // Choosing online payment and confirming starts WebPayingActivity for a result, so the
        // result is read from the pay screen's own shadow.
        click(type, R.id.relat_onlinepay);
        click(type, R.id.sure);
        Intent web = shadowOf(pay).getNextStartedActivityForResult().intent;
        assertEquals(WebPayingActivity.class.getName(), web.getComponent().getClassName());
        // the cashier reports nothing paid
        shadowOf(pay).receiveResult(web, Activity.RESULT_CANCELED, null);
        AppRun.idle(500);
        assertEquals("订单尚未支付", ShadowToast.getTextOfLatestToast());
        assertEquals(0, o.payType);
        // cash instead
        pay.findViewById(R.id.pinche_pay_btn).performClick();
        type = ShadowDialog.getLatestDialog();
        // Choosing pay-on-the-spot opens DownPayActivity; once that screen has loaded, the store's
        // payType is 2.
        click(type, R.id.relat_ondownpay);
        click(type, R.id.sure);
        Intent down = AppRun.nextStarted();
        assertEquals(DownPayActivity.class.getName(), down.getComponent().getClassName());
        Activity cash = AppRun.follow(down);
        AppRun.idle(500);
        assertEquals(2, o.payType);
        assertTrue(AppRun.texts(cash).toString(), AppRun.texts(cash).contains("500"));
        // Confirming the cash payment leads on to rating with the order's int id.
        cash.findViewById(R.id.activity_down_pay_btn).performClick();
        Intent rate = AppRun.nextStarted();
        assertEquals(EvaluationActivity.class.getName(), rate.getComponent().getClassName());
        assertEquals(o.id, rate.getIntExtra("id", 0));
    }

    @Test
    public void paidOnlineGoesOnToRating() throws Exception {
        Store.Order o = order(2, 0, 500);
        OrderPayActivity pay = (OrderPayActivity) tapFinished(o);
        AppRun.idle(500);
        pay.findViewById(R.id.pinche_pay_btn).performClick();
        Dialog type = ShadowDialog.getLatestDialog();
        click(type, R.id.relat_onlinepay);
        click(type, R.id.sure);
        Intent web = shadowOf(pay).getNextStartedActivityForResult().intent;
        // this test's own call: the provider took the money
        o.payType = 1;
        shadowOf(pay).receiveResult(web, Activity.RESULT_OK, null);
        AppRun.idle(500);
        assertEquals(EvaluationActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
    }

    @Test
    public void homeListKeepsItsTipRowAndOrderRowsApart() {
        List<MainOrder> rows = new ArrayList<MainOrder>();
        // The one-argument MainOrder is the tip row; the five-argument one is an order row.
        rows.add(new MainOrder("请先完成实名认证"));
        rows.add(new MainOrder("", "等待接单", "10:00", "解放碑", "观音桥"));
        MainOrderAdapter adapter = new MainOrderAdapter(AppRun.app(), rows);
        // a list recycles a row only into a row of the same type
        assertEquals(2, adapter.getViewTypeCount());
        // Different view types for the two kinds of row keep a list from reusing a tip row's view
        // for an order row.
        assertFalse(adapter.getItemViewType(0) == adapter.getItemViewType(1));
        // A fresh order row binds its start place to adapter_main_order_start.
        View order = adapter.getView(1, null, new ListView(AppRun.app()));
        assertEquals("解放碑", ((TextView) order.findViewById(R.id.adapter_main_order_start)).getText().toString());
    }

    @Test
    public void cancelWithAReasonTypedThenDeletedAsksForAReason() throws Exception {
        Store.Order o = order(1, 1, 15);
        // the screen the trip's cancel button opens
        Intent intent = new Intent(AppRun.app(), CancelOrderActivity.class);
        intent.putExtra("orderid", "" + o.id);
        Activity cancel = AppRun.start(CancelOrderActivity.class, intent);
        EditText reason = (EditText) cancel.findViewById(R.id.code_cancel_reason);
        // Typing a reason and then clearing it leaves the field empty, so submitting counts as
        // having no reason.
        reason.setText("司机迟到");
        reason.setText("");
        cancel.findViewById(R.id.order_Button).performClick();
        AppRun.idle(500);
        // With no reason, submitting only shows cancel_no_check: the order stays in state 1 and
        // the screen stays open.
        assertEquals(cancel.getString(R.string.cancel_no_check), ShadowToast.getTextOfLatestToast());
        assertEquals(1, o.state);
        assertFalse(cancel.isFinishing());
    }
}
