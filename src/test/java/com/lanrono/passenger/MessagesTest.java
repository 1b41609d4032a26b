/*
 * Drives the app's message, web-page, push, connectivity, update and ad flows under Robolectric
 * with a paused main looper, so each test calls AppRun.idle to run queued work before it asserts.
 * Each test logs in the seeded user through AppRun, opens screens by starting them or by following
 * the intents they start, and then checks toasts, notifications, loaded URLs or the server's
 * stored state. The server kept by AppRun lasts across tests, so asSeeded resets that user's
 * demands and read ads, and clears the update properties, after every test. The helpers find list
 * rows, walk dialog view trees, add a commute line through the app's own request and broadcast a
 * push payload.
 */
package com.lanrono.passenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrono.passenger.activity.BaseWebViewActivity;
import com.lanrono.passenger.activity.MainPageActivity;
import com.lanrono.passenger.activity.MessagesActivity;
import com.lanrono.passenger.activity.MoreActivity;
import com.lanrono.passenger.activity.UserCenterActivity;
import com.lanrono.passenger.app.AppContext;
import com.lanrono.passenger.conect.MySocket;
import com.lanrono.passenger.conect.NewMyData;
import com.lanrono.passenger.entity.EventData;
import com.lanrono.passenger.entity.PassengerWorkLine;
import com.lanrono.passenger.entity.ReturnMode;
import com.lanrono.passenger.fragment.MessageActivityFragment;
import com.lanrono.passenger.fragment.RefreshDataListView;
import com.lanrono.passenger.interfa.NetWorkListener;
import com.lanrono.passenger.model.PassengerCenterMode;
import com.lanrono.passenger.net.ParamRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/** Messages, web pages, push, network change, app update and ads, as a user or the host starts them. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MessagesTest {

    /**
     * Mobile number of the seeded user that every test logs in as and whose server state asSeeded
     * resets.
     */
    private static final String PHONE = "13800000001";

    /** The server stand-in lives for the whole run: the seeded user's lines and read ads go back as seeded. */
    @After
    public void asSeeded() {
        // Only aNewerVersionIsOfferedDownloadedAndInstalled sets these properties; clearing them
        // returns later update checks to their default of finding nothing.
        System.clearProperty("umeng.update.version");
        System.clearProperty("umeng.update.path");
        // addWorkLine stores a fixed demand and opening an activity records a read ad; without
        // this both would carry into the next test.
        AppRun.server().store().userByMobile(PHONE).fixedDemands.clear();
        AppRun.server().store().userByMobile(PHONE).readAds.clear();
    }

    @Test
    public void messagesListNoticesAndActivitiesAndAnOpenedActivityIsRead() throws Exception {
        AppRun.login(PHONE);
        // centerItem taps the user-centre row whose target is MessagesActivity, and follow turns
        // the intent it captured into a running activity.
        Activity messages = AppRun.follow(centerItem(AppRun.start(UserCenterActivity.class), MessagesActivity.class));
        // With the looper paused, the notice list fills only while idle runs queued work, so 1500
        // ms leaves room for the server reply.
        AppRun.idle(1500);
        assertTrue(AppRun.texts(messages).contains("拼车出行，绿色环保，欢迎使用！"));

        ((TabLayout) messages.findViewById(R.id.tabLayout)).getTabAt(1).select();
        AppRun.idle(1500);
        assertTrue(AppRun.texts(messages).toString(), AppRun.texts(messages).contains("邀请好友得优惠券"));
        ListView list = activityList((FragmentActivity) messages);
        // Position 1 is the row that the assertions below expect to carry ad id 2 and the award
        // page link.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        AppRun.idle(800);

        // The tap reports the read to the server, which records it in the user's readAds.
        assertTrue(AppRun.server().store().userByMobile(PHONE).readAds.contains(2));
        // The tap also starts a web page activity, whose WebView must have loaded the ad's link
        // under the server's base URL.
        Activity page = AppRun.follow(AppRun.nextStarted());
        assertEquals(AppRun.server().baseUrl() + "/service/award.html",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void morePagesOpenTheServersWebPages() throws Exception {
        AppRun.login(PHONE);
        Activity more = AppRun.follow(centerItem(AppRun.start(UserCenterActivity.class), MoreActivity.class));
        ListView list = (ListView) more.findViewById(R.id.listview);
        // Row 0 of the More list opens the about page, loaded with the app=true query and titled
        // with the page name.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity about = AppRun.follow(AppRun.nextStarted());
        assertEquals(AppRun.server().baseUrl() + "/more/about.aspx?app=true",
                shadowOf((WebView) about.findViewById(R.id.webview)).getLastLoadedUrl());
        assertTrue(AppRun.texts(about).contains("关于我们"));
    }

    @Test
    public void aWebPageWithoutAddressClosesWithAMessage() {
        // Started without extras, so it has no address: the activity finishes itself at once and
        // shows a toast.
        Activity page = AppRun.start(BaseWebViewActivity.class);
        assertTrue(page.isFinishing());
        assertEquals("网页地址无效", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPushOfTheDriverReachesTheNotificationAndTheOpenScreen() throws Exception {
        AppRun.login(PHONE);
        // ehList is static and outlives each test, so it is cleared before this push is delivered.
        MySocket.ehList.clear();
        // a commute line near a driver: the server matches it (state 2), so "driver arrived" applies
        assertEquals(2, addWorkLine());
        // The assertions below show that this push type raises a notification and posts EventData
        // flag 2009.
        String type = "10009";
        // Events records the flag of every EventData posted on the default bus while registered;
        // the finally block unregisters it so posts from later tests don't reach it.
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            // Addressed to the logged-in user, the push shows exactly one notification whose text
            // is the payload's Account field.
            push(type, AppContext.getUserid());
            NotificationManager nm = (NotificationManager) AppRun.app().getSystemService(Context.NOTIFICATION_SERVICE);
            List<Notification> shown = shadowOf(nm).getAllNotifications();
            assertEquals(1, shown.size());
            assertEquals("司机已到达上车点", shadowOf(shown.get(0)).getContentText().toString());
            assertEquals(2009, events.flags.get(0).intValue());

            // a push for another user changes nothing
            push(type, AppContext.getUserid() + 1);
            assertEquals(1, events.flags.size());
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void theSocketClosesWithTheNetworkAndReopensWhenItReturns() {
        AppRun.login(PHONE);
        // The socket is stored in mSocket, the field the connectivity change is expected to clear
        // and then fill again.
        AppContext.mSocket = AppContext.getSocket();
        AppRun.idle(500);
        ConnectivityManager cm = (ConnectivityManager) AppRun.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the shadow reports no connection; the broadcast lets the
        // app's receiver see the change.
        shadowOf(cm).setActiveNetworkInfo(null);
        AppRun.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppRun.idle(300);
        assertNull(AppContext.mSocket);

        // A connected Wi-Fi network is restored and broadcast; the new socket must report isSocket
        // true.
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        AppRun.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppRun.idle(500);
        assertNotNull(AppContext.mSocket);
        assertTrue(AppContext.mSocket.isSocket);
    }

    @Test
    public void checkForUpdateFindsNoneByDefault() throws Exception {
        AppRun.login(PHONE);
        Activity more = AppRun.follow(centerItem(AppRun.start(UserCenterActivity.class), MoreActivity.class));
        ListView list = (ListView) more.findViewById(R.id.listview);
        // Row 5 of the More list checks for updates; with no update properties set, the check
        // reports no update in a toast.
        list.performItemClick(list.getChildAt(5), 5, 5);
        AppRun.idle(500);
        assertEquals("没有更新", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        AppRun.login(PHONE);
        // External storage is marked as mounted so the download has somewhere to write the
        // package.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // These properties announce version 99.0 at the server's download path; starting the main
        // page then makes the app offer it.
        System.setProperty("umeng.update.version", "99.0");
        System.setProperty("umeng.update.path", AppRun.server().baseUrl() + "/download/passenger.apk");
        AppRun.start(MainPageActivity.class);
        AppRun.idle(500);
        Dialog offer = null;
        // The offer is whichever dialog is still showing and has both the update button text and
        // the version line among its visible texts.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && texts(d).contains("立即更新") && texts(d).toString().contains("检测到新版本99.0")) {
                offer = d;
            }
        }
        assertNotNull(offer);
        // Clicking every Button labelled with the update text starts the download.
        for (View v : views(offer.getWindow().getDecorView())) {
            if (v instanceof Button && ((Button) v).getText().toString().equals("立即更新")) {
                v.performClick();
            }
        }
        AppRun.idle(1500);
        NotificationManager nm = (NotificationManager) AppRun.app().getSystemService(Context.NOTIFICATION_SERVICE);
        Intent install = null;
        // The last notification that has a contentIntent wins; its saved intent is the install
        // request for the downloaded file.
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if (n.contentIntent != null) {
                install = shadowOf(n.contentIntent).getSavedIntent();
            }
        }
        assertNotNull(install);
        // This is the MIME type of Android packages, and a non-empty file shows that the download
        // wrote data.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new java.io.File(install.getData().getPath()).length() > 0);
    }

    @Test
    public void theMainPageShowsTheCitysAdsAndOpensTheirLink() throws Exception {
        AppRun.login(PHONE);
        Activity main = AppRun.start(MainPageActivity.class);
        AppRun.idle(1500);
        ViewPager ads = (ViewPager) main.findViewById(R.id.ad_images);
        // At least two ad pages are needed so that item 1 exists.
        assertTrue(ads.getAdapter().getCount() >= 2);
        // Jumping without smooth scrolling puts the pager straight onto item 1.
        ads.setCurrentItem(1, false);
        AppRun.idle(300);
        View page = null;
        // The visible page is the child whose left edge equals the pager's scroll offset; for
        // example, with 1080-px pages and item 1 selected, scrollX is 1080 and the child at left
        // 1080 is chosen.
        for (int i = 0; i < ads.getChildCount(); i++) {
            page = ads.getChildAt(i).getLeft() == ads.getScrollX() ? ads.getChildAt(i) : page;
        }
        page.performClick();
        // The click may start other activities first, so intents are drained until the web view
        // one appears; its url extra must be the ad's link.
        Intent web = AppRun.nextStarted();
        while (web != null && !web.getComponent().getClassName().equals(BaseWebViewActivity.class.getName())) {
            web = AppRun.nextStarted();
        }
        assertEquals(AppRun.server().baseUrl() + "/service/award.html", web.getStringExtra("url"));
    }

    /** The user centre's row that opens the screen cls, tapped; the intent it started. */
    private static Intent centerItem(Activity center, Class<?> cls) {
        // Rows are matched by the class their PassengerCenterMode starts, not by position; rows of
        // other types are skipped, and finding no match fails the test.
        ListView list = (ListView) center.findViewById(R.id.mMenu_List);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof PassengerCenterMode && ((PassengerCenterMode) item).getStart().equals(cls)) {
                // The click passes a null view and uses only the position; nextStarted returns the
                // intent that the row started.
                list.performItemClick(null, i, i);
                return AppRun.nextStarted();
            }
        }
        throw new AssertionError("no row for " + cls);
    }

    private static ListView activityList(FragmentActivity activity) {
        // The activity list's ListView sits inside the MessageActivityFragment's
        // RefreshDataListView root; if that fragment is absent, the test fails.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MessageActivityFragment) {
                return ((RefreshDataListView<?>) f.getView()).getRefreshListView();
            }
        }
        throw new AssertionError("no activity list");
    }

    /** Adds the commute line through the app's own request; the fixed state the server gives back. */
    private static Object addWorkLine() {
        // The line runs between two points in Chongqing, with morning and evening times; the test
        // needs the server to match it, returning state 2.
        PassengerWorkLine line = new PassengerWorkLine();
        line.setStartAddress("解放碑");
        line.setEndAddress("观音桥");
        line.setStartLat(29.5577);
        line.setStartLng(106.5770);
        line.setEndLat(29.5752);
        line.setEndLng(106.5312);
        line.setStartTime("08:00");
        line.setEndTime("08:30");
        line.setXiabanstartime("18:00");
        line.setXiabanendtime("18:30");
        line.setCity("重庆市");
        line.setPeopleCount(1);
        // A one-element array lets the anonymous listener hand back its result; it stays null if
        // neither callback runs during the idle.
        final Object[] state = {null};
        new ParamRequest().getNetWorkAction("adddriverdemand", NewMyData.addDriverDemand(line), new NetWorkListener() {
            @Override
            public void success(ReturnMode mode) {
                // On success the integer state is read from the reply's data JSON; on failure the
                // error text is stored instead, so the caller's assertEquals shows it.
                state[0] = com.alibaba.fastjson.JSON.parseObject(mode.getData().toString()).getIntValue("state");
            }

            @Override
            public void failure(String error) {
                state[0] = error;
            }
        });
        // The request's callback runs only while idle advances the paused looper.
        AppRun.idle(1500);
        return state[0];
    }

    /** A Getui pass-through message, delivered as the push service broadcasts it. */
    private static void push(String type, int userId) {
        Bundle b = new Bundle();
        b.putInt("action", 10001);
        // The task and message ids are built from nanoTime, so each call sends new ones.
        b.putString("taskid", "t" + System.nanoTime());
        b.putString("messageid", "m" + System.nanoTime());
        // The payload is a series of '#'-separated Key:value fields; the user id after the '|' in
        // Param must be the logged-in user's id, or the test expects no event.
        b.putByteArray("payload", ("Type:" + type + "#ID:1#Title:拼车提醒#Account:司机已到达上车点#Param:x|" + userId + "}").getBytes());
        AppRun.app().sendBroadcast(new Intent("com.igexin.sdk.action.YOUR_GETUI_APPID").putExtras(b));
        // Idling lets the receiver handle the broadcast before the caller asserts.
        AppRun.idle(800);
    }

    private static List<String> texts(Dialog d) {
        // Collects the text of every visible TextView in the dialog, buttons included, since
        // Button extends TextView.
        List<String> out = new ArrayList<>();
        for (View v : views(d.getWindow().getDecorView())) {
            if (v instanceof TextView && v.isShown()) {
                out.add(((TextView) v).getText().toString());
            }
        }
        return out;
    }

    private static List<View> views(View v) {
        // Depth-first and pre-order: the view itself comes first, then each child's subtree in
        // child order.
        List<View> out = new ArrayList<>();
        out.add(v);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                out.addAll(views(((android.view.ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    public static class Events {
        final List<Integer> flags = new ArrayList<>();

        /**
         * EventBus of this package finds subscribers by a public method named onEvent that takes
         * the event type, so the name and visibility matter.
         */
        public void onEvent(EventData data) {
            flags.add(data.flag);
        }
    }
}
