/*
 * Robolectric tests of the passenger ride flow: the main page, place search, map and pickup-point
 * picks, voice orders, fare estimates, ride requests and the wait for drivers' offers. They also
 * cover the trip under way, the driver profile and commute rides. The helpers chain screens:
 * rideRequest opens the request screen from the main page's tile, pick completes a place search
 * and hands its result back, waitForDrivers sends a demand and follows the loading screen, and
 * chooseDriver turns an offer into an order. Screens are created one at a time through
 * AppRun.follow, so a finished screen's result is read from its shadow and passed to the screen
 * that asked for it with receiveResult, innermost screen first. Tests share the server's Store:
 * the profile test accepts either blacklist state, and each commute test creates its own user by
 * phone number.
 */
package com.lanrono.passenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrono.passenger.activity.BaseActivity;
import com.lanrono.passenger.activity.BaseWebViewActivity;
import com.lanrono.passenger.activity.CalculateNavigationPriceActivity;
import com.lanrono.passenger.activity.DemandidLoadingActivity;
import com.lanrono.passenger.activity.MainPageActivity;
import com.lanrono.passenger.activity.MathItemsActivity;
import com.lanrono.passenger.activity.OrderPayActivity;
import com.lanrono.passenger.activity.OrderSuccessActivity;
import com.lanrono.passenger.activity.SearchPlaceActivity;
import com.lanrono.passenger.activity.SendDemandActivity;
import com.lanrono.passenger.activity.UserInfoActivity;
import com.lanrono.passenger.app.AppConfig;
import com.lanrono.passenger.app.UIHelper;
import com.lanrono.passenger.entity.DriveCilckMode;
import com.lanrono.passenger.entity.MatchPoint;
import com.lanrono.stub.server.SocketHub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Home page, place search, fare, ride request, waiting for drivers, trip under way, driver profile. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RideTest {

    @Before
    public void setUp() {
        AppRun.login("13800000001");
        // the socket a commute test's user left open is closed: the main page opens this user's
        if (com.lanrono.passenger.app.AppContext.mSocket != null) {
            com.lanrono.passenger.app.AppContext.mSocket.close();
        }
    }

    @After
    public void tearDown() throws Exception {
        AppRun.leaveWaitingScreens();
    }

    /** Types a keyword in the place search the requester opened and taps the first result. */
    private Intent pick(Activity requester, String keyword) throws Exception {
        // The caller must already have clicked the view that starts the place search; this helper
        // types the keyword, taps result 0 and hands the result to the requester under the search
        // intent.
        Intent search = AppRun.nextStarted();
        assertEquals(SearchPlaceActivity.class.getName(), search.getComponent().getClassName());
        Activity place = AppRun.follow(search);
        ((EditText) place.findViewById(R.id.EditText_search)).setText(keyword);
        // The search results fill after typing, so the looper runs before row 0 is read.
        AppRun.idle(500);
        ListView list = place.findViewById(R.id.ListView_search);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(place).getResultCode());
        Intent data = shadowOf(place).getResultIntent();
        // Delivered against the original search intent so the requester matches it to its request;
        // the idle lets the requester update its fields.
        shadowOf(requester).receiveResult(search, Activity.RESULT_OK, data);
        AppRun.idle(500);
        return data;
    }

    /** The list's row at that position (the header counts), laid out as on a phone screen. */
    private android.view.View row(ListView list, int position) {
        // A ListView creates child rows only when it is laid out; measuring exactly 480×1600 and
        // laying out makes getChildAt return real row views, with header rows counted among the
        // positions.
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1600, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.getChildAt(position);
    }

    private SendDemandActivity rideRequest() throws Exception {
        MainPageActivity main = AppRun.start(MainPageActivity.class);
        // Lets the main page finish loading before its ride tile is tapped.
        AppRun.idle(500);
        main.findViewById(R.id.rl_dazhuanche).performClick();
        Intent intent = AppRun.nextStarted();
        assertEquals(SendDemandActivity.class.getName(), intent.getComponent().getClassName());
        return (SendDemandActivity) AppRun.follow(intent);
    }

    @Test
    public void mainPageShowsBoardAndNearestPlaceAndOpensTiles() throws Exception {
        MainPageActivity main = AppRun.start(MainPageActivity.class);
        AppRun.idle(500);
        assertTrue(AppRun.texts(main).contains("拼车出行，绿色环保，欢迎使用！"));
        // the banner holds the server's ads
        assertTrue(((android.support.v4.view.ViewPager) main.findViewById(R.id.ad_images)).getAdapter().getCount() > 0);
        main.findViewById(R.id.initException).performClick();
        Intent web = AppRun.nextStarted();
        assertEquals(BaseWebViewActivity.class.getName(), web.getComponent().getClassName());
        // The notice link opens the web screen at a URL under the configured HTTP base plus /h5/.
        assertTrue(web.getStringExtra("url").startsWith(AppConfig.getURL_HTTP() + "/h5/"));
        main.findViewById(R.id.rl_dazhuanche).performClick();
        Intent ride = AppRun.nextStarted();
        // the located place nearest to the stand-in's fix (central Chongqing)
        assertEquals("渝中区解放碑", ride.getStringExtra("place"));
    }

    @Test
    public void placeSearchFindsKeywordAndKeepsHistory() throws Exception {
        SendDemandActivity send = rideRequest();
        send.findViewById(R.id.send_demand_end_layout).performClick();
        Intent data = pick(send, "洪崖");
        // Typing 洪崖 and taking result 0 returns the full place title.
        assertEquals("渝中区洪崖洞", data.getStringExtra(SearchPlaceActivity.SEARCH_TITLE));
        // the last pick comes first in the list before anything is typed
        send.findViewById(R.id.send_demand_end_layout).performClick();
        Activity place = AppRun.follow(AppRun.nextStarted());
        ListView list = place.findViewById(R.id.ListView_search);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent again = shadowOf(place).getResultIntent();
        assertEquals("渝中区洪崖洞", again.getStringExtra(SearchPlaceActivity.SEARCH_TITLE));
        assertEquals("渝中区", again.getStringExtra(SearchPlaceActivity.SEARCH_STREED));
    }

    @Test
    public void placePickedOnTheMap() throws Exception {
        SendDemandActivity send = rideRequest();
        send.findViewById(R.id.send_demand_start_layout).performClick();
        Intent search = AppRun.nextStarted();
        Activity place = AppRun.follow(search);
        // From the search screen, select_address_in_location opens the map picker.
        place.findViewById(R.id.select_address_in_location).performClick();
        Intent mapIntent = AppRun.nextStarted();
        Activity map = AppRun.follow(mapIntent);
        // The map screen's list of nearby places fills after a delay, so the looper runs for a
        // second before the list must be shown.
        AppRun.idle(1000);
        ListView list = map.findViewById(R.id.poi_item_search_list);
        assertTrue(list.isShown());
        list.performItemClick(row(list, 0), 0, 0);
        Intent picked = shadowOf(map).getResultIntent();
        // The map's result goes to the search screen, which must set that same intent as its own
        // result; that result then goes to the request screen.
        shadowOf(place).receiveResult(mapIntent, Activity.RESULT_OK, picked);
        assertEquals(picked, shadowOf(place).getResultIntent());
        shadowOf(send).receiveResult(search, Activity.RESULT_OK, picked);
        // The request screen shows the picked placeName as its start.
        assertEquals(picked.getStringExtra("placeName"),
                ((TextView) send.findViewById(R.id.send_demand_start)).getText().toString());
    }

    @Test
    public void pickUpPointsFromTheServer() throws Exception {
        // as AddRouteActivity opens the search for a commute route's start
        Intent intent = new Intent(AppRun.app(), SearchPlaceActivity.class);
        // Both extras set the search the way route setup does: after a pick, it opens
        // MathItemsActivity for pickup points.
        intent.putExtra("hide_home_company", 1);
        intent.putExtra("math_flag", 1);
        Activity place = AppRun.start(SearchPlaceActivity.class, intent);
        ((EditText) place.findViewById(R.id.EditText_search)).setText("解放碑");
        AppRun.idle(500);
        ListView list = place.findViewById(R.id.ListView_search);
        list.performItemClick(row(list, 0), 0, 0);
        AppRun.idle(1000);
        Intent points = AppRun.nextStarted();
        assertEquals(MathItemsActivity.class.getName(), points.getComponent().getClassName());
        Activity match = AppRun.follow(points);
        ListView items = match.findViewById(R.id.math_select_list);
        // row 0 is the place picked, then the server's points nearest first
        assertTrue(items.getAdapter().getCount() > 1);
        items.performItemClick(row(items, 1), 1, 1);
        // Confirming returns the chosen MatchPoint as the mode extra and its list position, which
        // is 1 here.
        match.findViewById(R.id.title_bar_Right).performClick();
        MatchPoint chosen = shadowOf(match).getResultIntent().getParcelableExtra("mode");
        assertEquals(1, shadowOf(match).getResultIntent().getIntExtra("position", -1));
        assertNotNull(chosen.getName());
    }

    @Test
    public void voiceOrderHeldAndReleasedSendsTheDemand() throws Exception {
        SendDemandActivity send = rideRequest();
        send.findViewById(R.id.send_demand_end_layout).performClick();
        Activity place = AppRun.follow(AppRun.nextStarted());
        android.view.View voice = place.findViewById(R.id.voice_btn);
        // Pressing the voice button starts recording; the file written next is what is uploaded
        // when the button is released.
        voice.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        // what the microphone recorded while the button is held
        java.io.File file = new java.io.File(UIHelper.VOICE_PATH, "voice_order.amr");
        file.getParentFile().mkdirs();
        // The file is written at UIHelper.VOICE_PATH under the name voice_order.amr, so there is
        // audio to send.
        java.nio.file.Files.write(file.toPath(), new byte[]{'#', '!', 'A', 'M', 'R', '\n'});
        // The button is held for 1.2 s of looper time before it is released.
        AppRun.idle(1200);
        voice.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        // Releasing uploads the recording and sends a demand; if no loading screen was started,
        // the latest toast becomes the failure message.
        AppRun.idle(2500);
        Intent loading = AppRun.nextStarted();
        assertNotNull(ShadowToast.getTextOfLatestToast(), loading);
        assertEquals(DemandidLoadingActivity.class.getName(), loading.getComponent().getClassName());
        assertTrue(loading.getIntExtra("id", 0) > 0);
    }

    @Test
    public void fareShowsDistanceAndPrice() throws Exception {
        CalculateNavigationPriceActivity fare = AppRun.start(CalculateNavigationPriceActivity.class);
        fare.findViewById(R.id.button_distance).performClick();
        // Asking for the distance before both places are set only shows this toast.
        assertEquals("请填写完整起点和终点位置！", ShadowToast.getTextOfLatestToast());
        fare.findViewById(R.id.linear_start_layout).performClick();
        pick(fare, "解放碑");
        fare.findViewById(R.id.linear_end_layout).performClick();
        pick(fare, "观音桥");
        fare.findViewById(R.id.button_distance).performClick();
        AppRun.idle(1000);
        String distance = ((TextView) fare.findViewById(R.id.navigation_distance)).getText().toString();
        String money = ((TextView) fare.findViewById(R.id.navigation_money)).getText().toString();
        // Distance is shown in kilometres (公里) and price in yuan (元).
        assertTrue(distance, distance.endsWith("公里"));
        assertTrue(money, money.endsWith("元"));
    }

    @Test
    public void rideRequestNeedsDestination() throws Exception {
        SendDemandActivity send = rideRequest();
        // A new request defaults its time to 现在 (now).
        assertEquals("现在", ((TextView) send.findViewById(R.id.send_demand_time)).getText().toString());
        send.findViewById(R.id.send_demand_send).performClick();
        // Sending without a destination is refused with a toast.
        assertEquals("请选择目的地", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bookedRideIsSent() throws Exception {
        SendDemandActivity send = rideRequest();
        send.findViewById(R.id.send_demand_time_layout).performClick();
        android.app.Dialog time = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((com.lanrono.passenger.dateselect.util.WheelView) time.findViewById(R.id.wheel_day)).setCurrentItem(2);
        AppRun.idle(300);
        time.findViewById(R.id.tv_select_datetime_dialog_sure).performClick();
        String when = ((TextView) send.findViewById(R.id.send_demand_time)).getText().toString();
        assertTrue(when, when.matches(".+ \\d\\d:\\d\\d"));
        send.findViewById(R.id.send_demand_end_layout).performClick();
        pick(send, "重庆西站");
        send.findViewById(R.id.send_demand_send).performClick();
        AppRun.idle(1500);
        Intent loading = AppRun.nextStarted();
        assertEquals(DemandidLoadingActivity.class.getName(), loading.getComponent().getClassName());
        // sent for the day the label names
        String[] shown = when.split(" ");
        // The day word's index among 今天/明天/后天 gives the offset from today; for example, "后天 09:30"
        // must be stored as today plus 2 days in ISO form plus " 09:30". A word not in the list
        // gives −1 and the check fails.
        assertEquals(java.time.LocalDate.now().plusDays(java.util.Arrays.asList("今天", "明天", "后天").indexOf(shown[0]))
                + " " + shown[1], AppRun.server().store().demands.get(loading.getIntExtra("id", 0)).fromTime);
    }

    /** From the main page to a driver's offers (a ride booked day days on, 0 now): the waiting screen the app opened. */
    private Activity waitForDrivers(String to, int day) throws Exception {
        SendDemandActivity send = rideRequest();
        // Day 0 leaves the default 现在, so the ride is sent for now.
        if (day > 0) {
            send.findViewById(R.id.send_demand_time_layout).performClick();
            android.app.Dialog time = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            ((com.lanrono.passenger.dateselect.util.WheelView) time.findViewById(R.id.wheel_day)).setCurrentItem(day);
            AppRun.idle(300);
            time.findViewById(R.id.tv_select_datetime_dialog_sure).performClick();
        }
        send.findViewById(R.id.send_demand_end_layout).performClick();
        pick(send, to);
        send.findViewById(R.id.send_demand_send).performClick();
        AppRun.idle(1500);
        Intent loading = AppRun.nextStarted();
        assertEquals(DemandidLoadingActivity.class.getName(), loading.getComponent().getClassName());
        // The loading intent must carry a positive value extra.
        assertTrue(loading.getIntExtra("value", 0) > 0);
        Activity waiting = AppRun.follow(loading);
        // Offers arrive over time, so the looper runs three seconds before the waiting screen is
        // handed back.
        AppRun.idle(3000);
        return waiting;
    }

    /** Opens the newest offer and taps its "选择": the order the app opens next. */
    private Intent chooseDriver(Activity waiting) throws Exception {
        ListView drivers = waiting.findViewById(R.id.demandid_list_view);
        // Row 0 is the sort header, so more than one item means at least one offer.
        assertTrue(drivers.getAdapter().getCount() > 1);
        // row 1, after the sort header
        row(drivers, 1).findViewById(R.id.item_main).performClick();
        AppRun.idle(300);
        row(drivers, 1).findViewById(R.id.insearch_btn).performClick();
        AppRun.idle(1500);
        Intent order = AppRun.nextStarted();
        assertEquals(OrderSuccessActivity.class.getName(), order.getComponent().getClassName());
        return order;
    }

    @Test
    public void rideRequestWaitsForDriversAndChoosingOneMakesTheOrder() throws Exception {
        Intent order = chooseDriver(waitForDrivers("观音桥", 0));
        assertNotNull(order.getStringExtra("orderId"));
        // The order opens the booking screen with the order id as a string extra.
        Activity trip = AppRun.follow(order);
        AppRun.idle(500);
        List<String> texts = AppRun.texts(trip);
        assertTrue(texts.toString(), texts.contains("司机已接单，行程进行中"));
        // the home page lists the trip and sends the user on to it
        MainPageActivity main = AppRun.start(MainPageActivity.class);
        // The main page needs time to fetch the running order; it lists the destination and then
        // starts the booking screen.
        AppRun.idle(2500);
        assertTrue(AppRun.texts(main).toString(), AppRun.texts(main).toString().contains("观音桥"));
        assertEquals(OrderSuccessActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
        // cancelled with a reason: none picked first
        trip.findViewById(R.id.order_success_cancel).performClick();
        Activity cancel = AppRun.follow(AppRun.nextStarted());
        // Submitting a cancellation with no reason checked only shows cancel_no_check; checking
        // order_one lets it finish.
        cancel.findViewById(R.id.order_Button).performClick();
        assertEquals(cancel.getString(R.string.cancel_no_check), ShadowToast.getTextOfLatestToast());
        cancel.findViewById(R.id.order_one).performClick();
        cancel.findViewById(R.id.order_Button).performClick();
        AppRun.idle(1000);
        assertTrue(cancel.isFinishing());
        // the order opened again: closed, nothing more to do on it
        List<String> closed = AppRun.texts(AppRun.follow(order));
        assertTrue(closed.toString(), closed.contains("订单已关闭") && !closed.contains("加价") && !closed.contains("我已上车"));
    }

    @Test
    public void bookedRideOrderComesBackAsBooked() throws Exception {
        // A ride booked two days ahead; after choosing, the main page reopens the running order.
        chooseDriver(waitForDrivers("重庆西站", 2));
        // the home page reads the running order again: the booked demand's type
        AppRun.start(MainPageActivity.class);
        AppRun.idle(2500);
        Intent trip = AppRun.nextStarted();
        // The store's order is set to state 4 once its intent has been read.
        AppRun.server().store().orders.get(Integer.valueOf(trip.getStringExtra("orderId"))).state = 4;
        // The mode extra sent with a booked ride's order reports demand type 1.
        assertEquals(1, ((DriveCilckMode) trip.getSerializableExtra("mode")).getDemandType());
    }

    @Test
    public void tripRaisedBoardedAndEndedGoesToPay() throws Exception {
        // A static setting for how long the trip runs after boarding; the idle(2500) after
        // boarding waits for the pay screen that follows.
        SocketHub.tripMillis = 2500;
        Intent order = chooseDriver(waitForDrivers("重庆北站", 0));
        Activity trip = AppRun.follow(order);
        AppRun.idle(1000);
        // the driver's position came back over the socket
        assertTrue(AppRun.texts(trip).toString(), AppRun.texts(trip).toString().contains("司机距您约"));
        trip.findViewById(R.id.order_success_add_money).performClick();
        Activity add = AppRun.follow(AppRun.nextStarted());
        ((EditText) add.findViewById(R.id.et_paymon_money)).setText("5");
        add.findViewById(R.id.btn_submit).performClick();
        AppRun.idle(1000);
        assertTrue(add.isFinishing());
        // The fare text after the raise of 5, used only as the message if the later check fails.
        String before = ((TextView) trip.findViewById(R.id.order_success_money)).getText().toString();
        trip.findViewById(R.id.order_success_on_bus).performClick();
        AppRun.idle(1000);
        // aboard: no cancelling, no second 我已上车
        List<String> aboard = AppRun.texts(trip);
        // Once aboard, the trip screen drops both the cancel button and a second 我已上车 button.
        assertTrue(aboard.toString(), aboard.contains("您已上车，正前往目的地") && !aboard.contains("取消订单") && !aboard.contains("我已上车"));
        AppRun.idle(2500);
        Intent pay = AppRun.nextStarted();
        assertEquals(before, OrderPayActivity.class.getName(), pay.getComponent().getClassName());
        // When the trip ends, the pay screen opens and the trip screen finishes.
        assertTrue(trip.isFinishing());
    }

    @Test
    public void waitingCanBeCancelledFromTheTitle() throws Exception {
        Activity waiting = waitForDrivers("磁器口", 0);
        // offers sorted by the driver's distance
        ListView drivers = waiting.findViewById(R.id.demandid_list_view);
        // The header row's distance view sorts the offers by distance.
        row(drivers, 0).findViewById(R.id.item_demandid_head_ly_distance).performClick();
        // Starts at 2 and compares each item with the one before it, so the header at item 0 is
        // never cast or compared.
        for (int i = 2; i < drivers.getAdapter().getCount(); i++) {
            assertTrue(((DriveCilckMode) drivers.getAdapter().getItem(i - 1)).getDistance()
                    <= ((DriveCilckMode) drivers.getAdapter().getItem(i)).getDistance());
        }
        // The title button cancels the wait: the screen closes and confirms with 关闭成功.
        waiting.findViewById(R.id.title_bar_Right).performClick();
        AppRun.idle(1000);
        assertTrue(waiting.isFinishing());
        assertEquals("关闭成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void driverProfileAddsAndRemovesBlacklist() throws Exception {
        MainPageActivity main = AppRun.start(MainPageActivity.class);
        // Driver 501's profile, opened the way the app opens it.
        UIHelper.startDriverInfoActivity(501, main);
        Activity profile = AppRun.follow(AppRun.nextStarted());
        AppRun.idle(1000);
        // The title menu item toggles between the join and leave blacklist texts; two clicks must
        // bring back its starting title.
        android.view.MenuItem right = ((BaseActivity) profile).getTitleBar();
        // other tests share the stand-in: the driver may be on the list already
        String join = profile.getString(R.string.title_user_info_join_blacklist);
        String leave = profile.getString(R.string.title_user_info_join_unblacklist);
        String before = right.getTitle().toString();
        assertTrue(before.equals(join) || before.equals(leave));
        profile.findViewById(R.id.title_bar_Right).performClick();
        AppRun.idle(1000);
        // The latest toast is the failure message, which shows the server's answer when the title
        // did not change.
        assertEquals(ShadowToast.getTextOfLatestToast(), before.equals(join) ? leave : join, right.getTitle().toString());
        profile.findViewById(R.id.title_bar_Right).performClick();
        AppRun.idle(1000);
        assertEquals(before, right.getTitle().toString());
        // one's own profile: the title button edits it
        UIHelper.startDriverInfoActivity(AppRun.server().userId("13800000001"), main, 0);
        Activity own = AppRun.follow(AppRun.nextStarted());
        AppRun.idle(1000);
        own.findViewById(R.id.title_bar_Right).performClick();
        Intent edit = AppRun.nextStarted();
        assertNotNull(ShadowToast.getTextOfLatestToast(), edit);
        assertEquals(UserInfoActivity.class.getName(), edit.getComponent().getClassName());
    }

    @Test
    public void twoSeatsChosenOnTheWheelAreSent() throws Exception {
        SendDemandActivity send = rideRequest();
        send.findViewById(R.id.send_demand_number_layout).performClick();
        android.app.Dialog seats = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        AppRun.idle(300);
        // the dialog builds its wheel when its window gains focus, which Robolectric never gives a dialog
        seats.getWindow().getDecorView().dispatchWindowFocusChanged(true);
        AppRun.idle(300);
        com.lanrono.passenger.ui.view.WheelView wheel = seats.findViewById(R.id.number);
        // The wheel's second child is the two-seat item; its centre, less the wheel's scroll,
        // gives the x to tap in the wheel's coordinates.
        android.view.View two = wheel.getChildAt(1);
        float x = (two.getLeft() + two.getRight()) / 2f - wheel.getScrollX();
        long t = android.os.SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart act as a tap that selects that item.
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, 50, 0));
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, 50, 0));
        seats.findViewById(R.id.comfirm).performClick();
        // The confirmed count shows as 2人 and is sent as the demand's peopleCount.
        assertEquals("2人", ((TextView) send.findViewById(R.id.send_demand_number)).getText().toString());
        send.findViewById(R.id.send_demand_end_layout).performClick();
        pick(send, "观音桥");
        send.findViewById(R.id.send_demand_send).performClick();
        AppRun.idle(1500);
        Intent loading = AppRun.nextStarted();
        assertEquals(DemandidLoadingActivity.class.getName(), loading.getComponent().getClassName());
        assertEquals(2, AppRun.server().store().demands.get(loading.getIntExtra("id", 0)).peopleCount);
    }

    // ---- commute trip under way (PinCheSuccessActivity) ----

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, not its superclasses, so the
        // field must be declared in the activity class itself.
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * Depth-first search of a view tree for the first ListView; returns null when there is none.
     */
    private static ListView seatList(android.view.View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            ListView l = seatList(((android.view.ViewGroup) v).getChildAt(i));
            if (l != null) {
                return l;
            }
        }
        return null;
    }

    /** A new company employee saves a commute route from the home page; the stand-in matches a driver and the app opens the ride. */
    private Activity commuteRide(String phone) throws Exception {
        // A new user for each phone number keeps each commute test's routes and demands separate;
        // the company and real-name values set here are those under which the commute tile opens
        // route setup in this flow.
        com.lanrono.stub.server.Store.User u = AppRun.server().store().newUser(phone);
        u.enterpriseState = 4;
        u.enterpriseId = 1;
        u.enterpriseName = "重庆山城科技有限公司";
        u.realState = 2;
        AppRun.server().store().users.put(u.id, u);
        AppRun.login(phone);
        MainPageActivity main = AppRun.start(MainPageActivity.class);
        AppRun.idle(800);
        // Drains every intent the main page started on opening, so the next nextStarted returns
        // the one the commute tile started.
        while (AppRun.nextStarted() != null) {
        }
        main.findViewById(R.id.pingchefixed).performClick();
        AppRun.idle(800);
        Activity route = AppRun.follow(AppRun.nextStarted());
        AppRun.idle(1500);
        route.findViewById(R.id.add_route_home_layout).performClick();
        Intent searchIntent = AppRun.nextStarted();
        Activity search = AppRun.follow(searchIntent);
        AppRun.idle(800);
        ListView places = search.findViewById(R.id.ListView_search);
        places.performItemClick(places.getChildAt(0), 0, 0);
        AppRun.idle(800);
        Intent mathIntent = AppRun.nextStarted();
        Activity math = AppRun.follow(mathIntent);
        ListView points = math.findViewById(R.id.math_select_list);
        // Row 1 is the first server pickup point; row 0 is the searched place itself.
        points.performItemClick(points.getChildAt(1), 1, 1);
        math.findViewById(R.id.title_bar_Right).performClick();
        AppRun.idle(800);
        // Results go back innermost first: the points screen's result to the search screen, then
        // the search screen's result to route setup.
        shadowOf(search).receiveResult(mathIntent, shadowOf(math).getResultCode(), shadowOf(math).getResultIntent());
        shadowOf(route).receiveResult(searchIntent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        route.findViewById(R.id.add_route_company_layout).performClick();
        // The company place is handed to route setup directly as a search result, without opening
        // the search screen.
        shadowOf(route).receiveResult(AppRun.nextStarted(), Activity.RESULT_OK, new Intent().putExtra("placeName", "石桥铺")
                .putExtra("lat", 29.5290).putExtra("lon", 106.4780).putExtra("county", "重庆市"));
        AppRun.idle(800);
        route.findViewById(R.id.add_route_number_layout).performClick();
        AppRun.idle(300);
        // The seat dialog's list is found by walking its window's view tree; row 0 is taken.
        ListView numbers = seatList(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView());
        numbers.performItemClick(numbers.getChildAt(0), 0, 0);
        AppRun.idle(800);
        for (int id : new int[]{R.id.add_route_working_out_layout, R.id.add_route_working_layout}) {
            route.findViewById(id).performClick();
            AppRun.idle(300);
            android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            com.lanrono.passenger.dateselect.util.WheelView hour = d.findViewById(R.id.wheel_hour);
            // Both times are confirmed with the wheel's current hour, but add_route_working_layout
            // moves one hour on.
            hour.setCurrentItem(hour.getCurrentItem() + (id == R.id.add_route_working_layout ? 1 : 0));
            d.findViewById(R.id.tv_select_datetime_dialog_sure).performClick();
            AppRun.idle(300);
        }
        // Saving the route must lead, after the server matches a driver, to PinCheSuccessActivity;
        // the latest toast becomes the failure message if it does not.
        route.findViewById(R.id.titlebar_right_layout).performClick();
        AppRun.idle(1600);
        Intent ride = AppRun.nextStarted();
        assertNotNull(ShadowToast.getTextOfLatestToast(), ride);
        assertEquals(ShadowToast.getTextOfLatestToast(), com.lanrono.passenger.activity.PinCheSuccessActivity.class.getName(),
                ride.getComponent().getClassName());
        Activity a = AppRun.follow(ride);
        AppRun.idle(1500);
        return a;
    }

    /** The cancel button, answered in its confirmation dialog. */
    private void cancelRide(Activity ride, boolean sure) {
        ride.findViewById(R.id.pinche_success_cancel).performClick();
        // The cancel button opens an AlertDialog; its positive button confirms and its negative
        // button keeps the ride.
        android.app.AlertDialog d = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        d.getButton(sure ? android.content.DialogInterface.BUTTON_POSITIVE : android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        AppRun.idle(1000);
    }

    @Test
    public void commuteRideShowsOrderAndFollowsTheDriver() throws Exception {
        Activity ride = commuteRide("13800000081");
        String shown = AppRun.texts(ride).toString();
        assertTrue(shown, shown.contains("师傅") && shown.contains("解放碑上车点") && shown.contains("途经上车点："));
        // The ride's driver is read from the activity's private mInfo and looked up in the store
        // to compare name, plate and position.
        com.lanrono.passenger.entity.PushDriverInfo info = (com.lanrono.passenger.entity.PushDriverInfo) field(ride, "mInfo");
        com.lanrono.stub.server.Store.Driver drv = AppRun.server().store().driver(info.getDriverID());
        assertTrue(shown, shown.contains(drv.name) && shown.contains(drv.plate));
        com.amap.api.maps.model.Marker car = (com.amap.api.maps.model.Marker) field(ride, "mCarMarker");
        assertEquals(drv.lat, car.getPosition().latitude, 1e-6);
        // the driver moves: the next poll, 10 s later, moves the car on the map
        double lat = drv.lat;
        try {
            drv.lat = lat + 0.002;
            // Waits up to 15 s of looper time for a poll to move the car marker past half the
            // shift.
            AppRun.until(() -> car.getPosition().latitude > lat + 0.001, 15000);
            assertEquals(lat + 0.002, ((com.amap.api.maps.model.Marker) field(ride, "mCarMarker")).getPosition().latitude, 1e-6);
        } finally {
            drv.lat = lat;
        }
    }

    @Test
    public void commuteRideCancelledOnlyWhenConfirmed() throws Exception {
        Activity ride = commuteRide("13800000082");
        com.lanrono.stub.server.Store.User u = AppRun.server().store().userByMobile("13800000082");
        int travel = ((com.lanrono.passenger.entity.PushDriverInfo) field(ride, "mInfo")).getChildTravelID();
        // Declining keeps the ride open; confirming closes it with 行程已取消.
        cancelRide(ride, false);
        assertTrue(!ride.isFinishing());
        cancelRide(ride, true);
        assertEquals("行程已取消", ShadowToast.getTextOfLatestToast());
        assertTrue(ride.isFinishing());
        // The cancelled trip's commute demand, found by its ID, must have driverId 0.
        for (com.alibaba.fastjson.JSONObject w : u.fixedDemands.values()) {
            if (w.getIntValue("ID") == travel) {
                assertEquals(0, w.getIntValue("driverId"));
            }
        }
    }

    @Test
    public void commuteRideBoardedCannotBeCancelled() throws Exception {
        Activity ride = commuteRide("13800000083");
        // Confirming boarding hides the boarding button; a cancel afterwards is refused with
        // 已上车，不能取消.
        ride.findViewById(R.id.pinche_succeed_got_on).performClick();
        AppRun.idle(1000);
        assertEquals("已确认上车", ShadowToast.getTextOfLatestToast());
        assertEquals(android.view.View.GONE, ride.findViewById(R.id.pinche_succeed_got_on).getVisibility());
        cancelRide(ride, true);
        assertEquals("已上车，不能取消", ShadowToast.getTextOfLatestToast());
        assertTrue(!ride.isFinishing());
    }

    @Test
    public void commuteDriverChosenOnTheMatchingListIsBooked() throws Exception {
        // Cancelling first leaves the route's demand with no driver, so the matching screen can
        // list drivers for it.
        cancelRide(commuteRide("13800000084"), true);
        Activity matching = AppRun.start(com.lanrono.passenger.activity.WorkMatchingActivity.class);
        ListView list = matching.findViewById(R.id.lv_matching_result);
        // Waits up to 15 s until the list holds more than one row; row 1 is the first driver.
        AppRun.until(() -> list.getCount() > 1, 15000);
        com.lanrono.passenger.entity.PushDriverInfo info = (com.lanrono.passenger.entity.PushDriverInfo) list.getItemAtPosition(1);
        list.performItemClick(null, 1, 1);
        Activity chosen = AppRun.follow(AppRun.nextStarted());
        AppRun.idle(1500);
        assertTrue(AppRun.texts(chosen).toString(), AppRun.texts(chosen).toString().contains("途经上车点："));
        // Confirming on the chosen ride screen books it: the toast is 拼车成功, and the demand stored
        // under that driver's demand type gets that driver's id.
        chosen.findViewById(R.id.pinche_succeed_got_on).performClick();
        AppRun.idle(1500);
        assertEquals("拼车成功", ShadowToast.getTextOfLatestToast());
        assertEquals(info.getDriverID(), AppRun.server().store().userByMobile("13800000084")
                .fixedDemands.get(info.getDemandType()).getIntValue("driverId"));
    }
}
