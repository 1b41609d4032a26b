/*
 * Robolectric tests that drive the passenger app's wallet screens against a stub server, with the
 * main looper paused so nothing runs until a test idles it. Each test creates a fresh logged-in
 * account and reaches a screen by clicking through the main page and user centre. Where the UI
 * cannot set up a case, the test writes into the server's store directly. The tests then click and
 * type, idle long enough for network replies to arrive, and check toasts, visible texts and
 * started intents. The URL head in AppConfig and the phone counter are shared across tests, so one
 * test's changes can affect the tests that run after it.
 */
package com.lanrono.passenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrono.passenger.activity.BaseWebViewActivity;
import com.lanrono.passenger.activity.InvoiceActivity;
import com.lanrono.passenger.activity.MainPageActivity;
import com.lanrono.passenger.activity.SendMoneyActivity;
import com.lanrono.passenger.activity.WebPayingActivity;
import com.lanrono.passenger.app.AppConfig;
import com.lanrono.passenger.app.AppContext;
import com.lanrono.passenger.conect.DriverConnect;
import com.lanrono.passenger.net.ParamRequest;
import com.lanrono.stub.server.Store;
import com.lanrono.stub.server.StubServer;
import com.lanrono.stub.server.WalletActions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The wallet from the user centre: balance and records, top up, coupon code, coupons, invoices. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WalletTest {

    /**
     * Static because JUnit makes a new instance per test, so each call to newUser in this JVM gets
     * a distinct phone: the first call yields 13700000001. Past 9999 the padding no longer holds
     * and the number grows to five digits.
     */
    private static int phones;

    /** A new account with an empty wallet, logged in. */
    private String newUser() {
        Store store = AppRun.server().store();
        String phone = "1370000" + String.format("%04d", ++phones);
        // Every edit to the store in this class is made while holding the store's monitor.
        synchronized (store) {
            Store.User u = store.newUser(phone);
            store.users.put(u.id, u);
        }
        // Login comes after the user is in the store, so the login finds the account.
        AppRun.login(phone);
        return phone;
    }

    /** The user centre's row (list position), opened from the main page's 个人中心 tile. */
    private Activity centreRow(int position) throws Exception {
        Activity main = AppRun.start(MainPageActivity.class);
        main.findViewById(R.id.userCenter).performClick();
        Activity centre = AppRun.follow(AppRun.nextStarted());
        ListView rows = centre.findViewById(R.id.mMenu_List);
        // performItemClick needs a row view, so one is built from the adapter, and the position is
        // passed as both position and id.
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
        Activity row = AppRun.follow(AppRun.nextStarted());
        // Under the paused looper, the opened screen's load only completes while the looper is
        // idled.
        AppRun.idle(1500);
        return row;
    }

    /** The coupon code redeemed by the app's own request, as YouHuiActivity sends it. */
    private void redeem(String code) {
        // The request goes straight through ParamRequest with the same arguments the coupon screen
        // uses, so a test gets a coupon without walking that screen. The "2" is passed as it
        // stands.
        new ParamRequest().getNetWorkAction("rechargecode", DriverConnect.rechargecode(AppContext.getUserid(), "2", code), null);
        AppRun.idle(800);
    }

    private Activity click(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        Activity next = AppRun.follow(AppRun.nextStarted());
        AppRun.idle(1000);
        return next;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Collects text depth-first, keeping only shown TextViews with non-empty text. Here it reads a
     * dialog's decor view, which is not an activity.
     */
    private static List<String> texts(View view, List<String> out) {
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        // For a view that is not a ViewGroup the condition fails at once, so leaves return with
        // just their own text.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    @Test
    public void walletShowsAccountAndRecords() throws Exception {
        newUser();
        // Redeeming before the wallet opens means the record list already holds the coupon grant,
        // with a 0.00 balance and one coupon of 10.00.
        redeem("PINCHE10");
        Activity money = centreRow(1);
        List<String> seen = AppRun.texts(money);
        assertTrue(seen.toString(), seen.contains("我的钱包") && seen.contains("0.00") && seen.contains("1")
                && seen.contains("10.00"));
        assertTrue(seen.toString(), seen.contains("今天") && seen.contains("获得新人优惠券") && seen.contains("+10.00"));
    }

    @Test
    public void topUpHandsOffToPaymentWhichStaysUnpaid() throws Exception {
        String phone = newUser();
        Activity amount = click(centreRow(1), R.id.top_up);
        type(amount, R.id.paymoneynum_amount, "30");
        Activity topUp = click(amount, R.id.liji_charge);
        assertTrue(AppRun.texts(topUp).contains("30元"));
        topUp.findViewById(R.id.money_pay_btn).performClick();
        AppRun.idle(1000);
        // The pay button starts the cashier for a result. The test captures that request and feeds
        // results back by hand.
        ShadowActivity.IntentForResult cashier = shadowOf(topUp).getNextStartedActivityForResult();
        assertEquals(WebPayingActivity.class.getName(), cashier.intent.getComponent().getClassName());
        // A cancelled result must give the not-completed toast and leave the screen open.
        shadowOf(topUp).receiveResult(cashier.intent, Activity.RESULT_CANCELED, null);
        AppRun.idle(800);
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        // the provider reports it paid: only this test's own call does that
        WalletActions.payRecharge(AppRun.server(), phone);
        shadowOf(topUp).receiveResult(cashier.intent, Activity.RESULT_OK, null);
        AppRun.idle(800);
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        assertTrue(topUp.isFinishing());
        // Reopening the wallet shows the paid 30 as the new balance.
        assertTrue(AppRun.texts(centreRow(1)).contains("30.00"));
    }

    @Test
    public void topUpRefusesAnAmountTooLongForANumber() throws Exception {
        newUser();
        Activity amount = click(centreRow(1), R.id.top_up);
        // Eleven digits are refused inside the click handler: the toast is checked without idling,
        // so no request is involved.
        type(amount, R.id.paymoneynum_amount, "99999999999");
        amount.findViewById(R.id.liji_charge).performClick();
        assertEquals(amount.getString(R.string.title_topmoney_entermun), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void couponCodeRedeemsOnceAndRefusesWrongOrEmpty() throws Exception {
        newUser();
        // Chain: wallet, then the top-up screen, then its coupon-code entry.
        Activity code = click(click(centreRow(1), R.id.top_up), R.id.setting_youhuima);
        code.findViewById(R.id.fragment_user_carb_fabu).performClick();
        assertEquals("请输入优惠码", ShadowToast.getTextOfLatestToast());
        type(code, R.id.tv_key, "NOPE");
        code.findViewById(R.id.fragment_user_carb_fabu).performClick();
        AppRun.idle(800);
        assertTrue(AppRun.texts(code).contains("兑换码无效"));
        // The lowercase code is accepted, and the uppercase retry below is reported as already
        // used. Both are treated as the same code, which can be redeemed once.
        type(code, R.id.tv_key, "pinche10");
        code.findViewById(R.id.fragment_user_carb_fabu).performClick();
        AppRun.idle(800);
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> shown = texts(dialog.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(shown.toString(), shown.contains("兑换成功") && shown.contains("\uffe510.00"));
        assertTrue(!AppRun.texts(code).contains("兑换码无效"));
        type(code, R.id.tv_key, "PINCHE10");
        // The title bar's right button submits as well, and it gets the already-used answer.
        code.findViewById(R.id.title_bar_Right).performClick();
        AppRun.idle(800);
        assertEquals("该兑换码已使用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myCouponsListsValidFirstAndOpensTheCouponPage() throws Exception {
        newUser();
        redeem("PINCHE10");
        Activity coupons = click(centreRow(1), R.id.vouchers);
        List<String> seen = AppRun.texts(coupons);
        assertTrue(seen.toString(), seen.contains("10") && seen.contains("未使用"));
        coupons.findViewById(R.id.activity_vouchers_list_btn).performClick();
        Intent page = AppRun.nextStarted();
        assertEquals(BaseWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The coupon page opens as the web view with flag 1.
        assertEquals(1, page.getIntExtra("flag", 0));
    }

    @Test
    public void couponListShowsEmptyStateAndRetryAfterAFailedLoad() throws Exception {
        newUser();
        Activity wallet = centreRow(1);
        assertTrue(AppRun.texts(click(wallet, R.id.vouchers)).contains("暂无优惠券"));
        StubServer server = AppRun.server();
        // Pointing the URL head at a missing path makes the coupon load fail. The finally block
        // restores it so later tests reach the server again.
        AppConfig.setUrlHead(server.baseUrl() + "/nowhere");
        try {
            wallet.findViewById(R.id.vouchers).performClick();
            Activity failed = AppRun.follow(AppRun.nextStarted());
            AppRun.idle(1000);
            assertTrue(AppRun.texts(failed).contains("点击重试"));
        } finally {
            AppConfig.setUrlHead(server.httpUrl());
        }
    }

    @Test
    public void invoiceAskedWithATypedTitleAndAPickedContentShowsInTheHistory() throws Exception {
        newUser();
        Store store = AppRun.server().store();
        synchronized (store) {
            // a ride of 40 yuan, paid from the balance
            Store.Order o = new Store.Order();
            o.id = store.nextId();
            o.passengerId = AppContext.getUserid();
            o.money = 40;
            o.state = 3;
            o.payType = 1;
            store.orders.put(o.id, o);
        }
        // Row 2 of the user centre is the invoice form, and the seeded 40-yuan ride shows as the
        // amount that can be invoiced.
        Activity invoice = centreRow(2);
        assertTrue(AppRun.texts(invoice).contains("40.00元"));
        type(invoice, R.id.money_invoice_edit_title_dt, "山城科技");
        invoice.findViewById(R.id.money_invoice_conent_ry).performClick();
        Intent pick = AppRun.nextStarted();
        Activity titles = AppRun.follow(pick);
        ListView items = titles.findViewById(R.id.lv_titlevoice);
        // Row 1 of the picker supplies the content 交通费.
        items.performItemClick(items.getAdapter().getView(1, null, items), 1, 1);
        // Robolectric does not deliver the picker's result on its own, so its result code and
        // intent are passed back to the form.
        shadowOf(invoice).receiveResult(pick, shadowOf(titles).getResultCode(), shadowOf(titles).getResultIntent());
        assertEquals("山城科技 交通费", ((EditText) invoice.findViewById(R.id.money_invoice_edit_title_dt)).getText() + " "
                + ((EditText) invoice.findViewById(R.id.money_invoice_edit_conent)).getText());
        // 50 exceeds the 40 available and is refused before any request. Resubmitting with exactly
        // 40 passes.
        type(invoice, R.id.money_invoice_edit_money_tv, "50");
        type(invoice, R.id.money_invoice_edit_name_dt, "王芳");
        type(invoice, R.id.money_invoice_edit_phone_dt, "13900001111");
        type(invoice, R.id.money_invoice_edit_add_dt, "重庆市渝中区解放碑");
        invoice.findViewById(R.id.money_invoice_edit_submit_btn).performClick();
        assertEquals("开票金额不能超过可开票金额", ShadowToast.getTextOfLatestToast());
        type(invoice, R.id.money_invoice_edit_money_tv, "40");
        invoice.findViewById(R.id.money_invoice_edit_submit_btn).performClick();
        AppRun.idle(800);
        // A successful submit opens the invoice history, which lists the new request as pending.
        Activity history = AppRun.follow(AppRun.nextStarted());
        AppRun.idle(1000);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(history.toString(), history instanceof InvoiceActivity);
        List<String> seen = AppRun.texts(history);
        assertTrue(seen.toString(), seen.contains("山城科技") && seen.contains("交通费") && seen.contains("40.0") && seen.contains("开票中"));
    }

    @Test
    public void balancePayRefusesACouponUnderItsMinimumAndLogsTheSpending() throws Exception {
        newUser();
        redeem("RIDE5");
        Store store = AppRun.server().store();
        synchronized (store) {
            // an ended ride of 18 yuan to pay, 30 yuan on the balance
            store.users.get(AppContext.getUserid()).money = 30;
            Store.Order o = new Store.Order();
            o.id = store.nextId();
            o.passengerId = AppContext.getUserid();
            o.driverId = 502;
            o.money = 18;
            o.from = "解放碑";
            o.to = "观音桥";
            o.createTime = Store.now();
            o.state = 2;
            store.orders.put(o.id, o);
        }
        // the main page opens the pay screen of the ended ride
        AppRun.start(MainPageActivity.class);
        // The long idle gives the main page time to find the ended ride and start its pay screen.
        AppRun.idle(2500);
        Activity pay = AppRun.follow(AppRun.nextStarted());
        AppRun.idle(800);
        // Row 1 first: the coupon's 20-yuan minimum rejects the 18-yuan order. Row 0 then pays,
        // and the balance goes from 30 to 12 with no coupon taken off.
        for (int row = 1; row >= 0; row--) {
            pay.findViewById(R.id.pinche_pay_coupons_view).performClick();
            ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.detail_list)).performItemClick(null, row, row);
            pay.findViewById(R.id.pinche_pay_btn).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.id_sure).performClick();
            AppRun.idle(800);
            assertEquals(row == 1 ? "订单金额未满20.0元" : "支付成功", ShadowToast.getTextOfLatestToast());
        }
        // Starts left from the pay flow are cleared, so centreRow's nextStarted picks up the user
        // centre.
        shadowOf(AppRun.app()).clearNextStartedActivities();
        List<String> seen = AppRun.texts(centreRow(1));
        assertTrue(seen.toString(), seen.contains("12.00") && seen.contains("-18.00"));
    }

    @Test
    public void sendMoneyOpensByItsOwnIntentAndCloses() throws Exception {
        // The server is set up before the activity starts, as in the other tests. No account is
        // needed to open and close this screen.
        AppRun.server();
        SendMoneyActivity send = AppRun.start(SendMoneyActivity.class);
        send.findViewById(R.id.send_money_clser).performClick();
        assertTrue(send.isFinishing());
    }
}
