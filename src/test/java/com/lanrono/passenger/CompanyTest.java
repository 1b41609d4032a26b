/*
 * Runs the passenger app's company and commute flows under Robolectric with a paused main looper,
 * against the StubServer, whose Store each test seeds and later reads back to check what the app
 * sent. A test logs a phone number in through AppRun, opens a screen directly or through a
 * main-page tile, types into fields and clicks. Screens the app starts are not opened
 * automatically: the test takes each intent from nextStarted, opens it with AppRun.follow, and
 * hands results back through receiveResult. Every action is followed by AppRun.idle, so that
 * server replies and toasts have arrived before the next assertion.
 */
package com.lanrono.passenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrono.passenger.activity.AddRouteActivity;
import com.lanrono.passenger.activity.AddUpdateTemporaryActivity;
import com.lanrono.passenger.activity.AuthenticationEmailActivity;
import com.lanrono.passenger.activity.EnterpriseAuthenticActivity;
import com.lanrono.passenger.activity.EnterpriseAuthenticationActivity;
import com.lanrono.passenger.activity.EnterpriseAuthenticationState;
import com.lanrono.passenger.activity.SelectEnterpriseMaterialActivity;
import com.lanrono.passenger.activity.EnterpriseContactsSearchActivity;
import com.lanrono.passenger.activity.InvitationCodeActivity;
import com.lanrono.passenger.activity.MainPageActivity;
import com.lanrono.passenger.activity.PinCheSuccessActivity;
import com.lanrono.passenger.activity.UserAuthenticationActivity;
import com.lanrono.passenger.activity.UserCenterActivity;
import com.lanrono.passenger.activity.UserCenterWorkLineActivity;
import com.lanrono.passenger.activity.WorkMatchingActivity;
import com.lanrono.passenger.dateselect.util.WheelView;
import com.lanrono.passenger.fragment.RefreshDataListView;
import com.lanrono.passenger.presenter.EnterpriseSearchPresenterImpl;
import com.lanrono.stub.server.Store;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

/** Company and commute: certification, real name, contacts, attendance, field check-in, commute records. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CompanyTest {

    /** The main page of a logged-in user, a tile tapped: the screen the app started, started. */
    private Activity tile(String phone, int id) throws Exception {
        // The session goes into preferences before the main page is created, so its first requests
        // already carry this user.
        AppRun.login(phone);
        MainPageActivity main = AppRun.start(MainPageActivity.class);
        AppRun.idle(800);
        // Each call removes one queued intent, so the empty loop drains everything the main page
        // started by itself. The nextStarted after the click then returns the tile's screen and
        // not an earlier one.
        while (AppRun.nextStarted() != null) {
        }
        // performClick calls the listener directly, without touch dispatch, so it fires even on a
        // disabled view; tap below does not.
        main.findViewById(id).performClick();
        AppRun.idle(800);
        // If the tile started nothing, nextStarted returns null and follow fails on it.
        Activity next = AppRun.follow(AppRun.nextStarted());
        // The new screen gets a longer wait than a click because it sends its first requests while
        // it is created.
        AppRun.idle(1500);
        return next;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * The 800 ms wait after the click lets toasts, server replies and started intents arrive
     * before the caller checks them.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        AppRun.idle(800);
    }

    /** A finger's tap: a disabled view takes none. */
    private static void tap(Activity a, int id) {
        View v = a.findViewById(id);
        long t = android.os.SystemClock.uptimeMillis();
        // Down and up at the same point inside the view, 50 ms apart, stay short of a long press.
        // The view's own touch handling turns the pair into a click only when the view is enabled.
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        AppRun.idle(800);
    }

    /**
     * Depth-first, in child order; returns the view itself when it matches, the first match found,
     * or null when nothing in the tree matches.
     */
    private static <T extends View> T find(View v, Class<T> cls) {
        if (cls.isInstance(v)) {
            return cls.cast(v);
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                T t = find(((android.view.ViewGroup) v).getChildAt(i), cls);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The list that shows the temporary trips. */
    private static ListView tripList(View v) {
        // The trip list is recognised by what its adapter holds, not by id. An empty list, or one
        // whose first row is not an AddUpdateTemporary, is passed over, so a screen with no trips
        // gives null.
        if (v instanceof ListView && ((ListView) v).getCount() > 0
                && ((ListView) v).getItemAtPosition(0) instanceof com.lanrono.passenger.entity.AddUpdateTemporary) {
            return (ListView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ListView t = tripList(((android.view.ViewGroup) v).getChildAt(i));
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    private static String toast() {
        // This is the most recent toast of the test so far; when an action shows no toast, an
        // earlier one is returned.
        return ShadowToast.getTextOfLatestToast();
    }

    private static Store.User newUser(String phone) {
        // The new user is put into the Store's users map under its own id, where later requests
        // with this phone find it.
        Store.User u = AppRun.server().store().newUser(phone);
        u.name = "新乘客";
        AppRun.server().store().users.put(u.id, u);
        return u;
    }

    /** A certified employee of the seeded company with a real name, on the company roster by phone. */
    private static Store.User employee(String phone) {
        // Reuses the user already stored for the phone, so calling this twice for one number, as
        // the attendance test does, changes that same user and adds no second one.
        Store.User u = AppRun.server().store().userByMobile(phone);
        if (u == null) {
            u = newUser(phone);
        }
        // 4 is the state the email certification test reads back once the code matches, and
        // realState 2 the one it reads after the real-name step.
        u.enterpriseState = 4;
        u.enterpriseId = 1;
        u.enterpriseName = "重庆山城科技有限公司";
        u.realState = 2;
        return u;
    }

    private static Intent placePicked(String name, double lat, double lon) {
        // Carries the extras a place picker hands back; tests pass it through receiveResult
        // instead of opening the picker.
        return new Intent().putExtra("placeName", name).putExtra("lat", lat).putExtra("lon", lon).putExtra("county", "重庆市");
    }

    @Test
    public void certificationByCompanyEmailThenRealName() throws Exception {
        Store.User u = newUser("13800000071");
        // For a new user with no certification, the commute tile opens the company form.
        Activity form = tile("13800000071", R.id.pingchefixed);
        assertTrue(form instanceof EnterpriseAuthenticActivity);
        assertTrue(AppRun.texts(form).toString(), AppRun.texts(form).contains("重庆山城科技有限公司"));
        ListView list = (ListView) form.findViewById(R.id.enterprise_select_listview);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The first submit has no email yet and must end with the email-required toast.
        click(form, R.id.title_bar_Right);
        assertEquals("请输入企业邮箱", toast());
        type(form, R.id.enterprise_name_email, "xiaoxin");
        click(form, R.id.title_bar_Right);
        Activity email = AppRun.follow(AppRun.nextStarted());
        assertTrue(email instanceof AuthenticationEmailActivity);
        // The wrong code is picked to differ from the one the Store generated: if that code is
        // 000000 the test types 111111, otherwise 000000.
        type(email, R.id.certification_card, "000000".equals(u.emailCode) ? "111111" : "000000");
        // Goes through touch dispatch, as a finger would, so the button's listener runs only while
        // the button is enabled.
        tap(email, R.id.certification_next);
        assertEquals("验证码错误", toast());
        type(email, R.id.certification_card, u.emailCode);
        click(email, R.id.certification_next);
        // The server recorded the certification once the matching code from the Store was
        // submitted.
        assertEquals(4, u.enterpriseState);
        // the commute flow goes on with the real name
        Activity real = AppRun.follow(AppRun.nextStarted());
        assertTrue(real instanceof UserAuthenticationActivity);
        type(real, R.id.et_user_name, "新乘客");
        // 14 digits is refused as an incomplete ID number; the 18-digit number below is accepted.
        type(real, R.id.et_user_id, "50010319900101");
        click(real, R.id.btn_authentication_read);
        assertEquals("请输入完整身份证", toast());
        type(real, R.id.et_user_id, "500103199001011232");
        click(real, R.id.btn_authentication_read);
        assertEquals(2, u.realState);
        assertEquals("新乘客", u.realName);
    }

    private static File photo(Activity a) throws Exception {
        // Each call overwrites the same cache file with a small 40×30 JPEG; its path is what
        // screens receive in the path extra.
        File photo = new File(a.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return photo;
    }

    @Test
    public void certificationByProofPhotoWaitsForAudit() throws Exception {
        Store.User u = newUser("13800000074");
        AppRun.login("13800000074");
        Activity state = AppRun.start(EnterpriseAuthenticationState.class);
        assertTrue(AppRun.texts(state).toString(), AppRun.texts(state).contains("提交认证信息"));
        // Submitting from the status screen opens the certification form.
        click(state, R.id.btn_authentication_state_commint);
        Activity form = AppRun.follow(AppRun.nextStarted());
        ListView list = (ListView) form.findViewById(R.id.enterprise_select_listview);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // After this button the form asks for proof material, and submitting without a photo is
        // refused with a toast.
        click(form, R.id.enterprise_select_falg_btn);
        click(form, R.id.title_bar_Right);
        assertEquals("请上传证明材料", toast());
        click(form, R.id.enterprise_agency_add_material_img);
        Intent pick = AppRun.nextStarted();
        Activity material = AppRun.follow(pick);
        assertTrue(material instanceof SelectEnterpriseMaterialActivity);
        click(material, R.id.select_enterprise_material_workcard);
        // Chooses the album from the photo dialog, which starts a pick intent instead of the
        // camera.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_photo_select_photoalbum).performClick();
        Intent album = AppRun.nextStarted();
        // The album result carries the photo path; the material screen then finishes with its own
        // result.
        shadowOf(material).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("path", photo(material).getPath()));
        assertTrue(material.isFinishing());
        // The material screen's result is passed back under the original pick intent, so the
        // request code matches the one the form is waiting for.
        shadowOf(form).receiveResult(pick, shadowOf(material).getResultCode(), shadowOf(material).getResultIntent());
        click(form, R.id.title_bar_Right);
        AppRun.idle(800);
        // 2 is the state stored for proof that was sent and is waiting for audit, and the status
        // screen then shows that the material was submitted.
        assertEquals(2, u.enterpriseState);
        assertTrue(u.enterpriseImg.length() > 0);
        state = AppRun.start(EnterpriseAuthenticationState.class);
        assertTrue(AppRun.texts(state).toString(), AppRun.texts(state).contains("您的资料已提交"));
    }

    @Test
    public void certificationStateShowsApprovedAndRefused() throws Exception {
        // An approved employee sees the company name and the success text.
        AppRun.login(employee("13800000077").mobile);
        Activity state = AppRun.start(EnterpriseAuthenticationActivity.class);
        assertTrue(AppRun.texts(state).toString(), AppRun.texts(state).contains("重庆山城科技有限公司"));
        assertTrue(AppRun.texts(state).toString(), AppRun.texts(state).contains(state.getString(R.string.user_enterprise_certifi_success_str)));
        Store.User u = newUser("13800000072");
        u.enterpriseName = "重庆山城科技有限公司";
        u.enterpriseEmail = "a@b.c";
        // State 5 with a company and email set makes the screen show the refusal text.
        u.enterpriseState = 5;
        AppRun.login("13800000072");
        state = AppRun.start(EnterpriseAuthenticationActivity.class);
        assertTrue(AppRun.texts(state).toString(), AppRun.texts(state).contains(state.getString(R.string.user_person_error_str)));
        // nothing submitted yet: the form opens once, in place of the status screen
        newUser("13800000078");
        AppRun.login("13800000078");
        state = AppRun.start(EnterpriseAuthenticationActivity.class);
        assertEquals(EnterpriseAuthenticActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
        // A second nextStarted returning null proves the form was started only once.
        assertEquals(null, AppRun.nextStarted());
        assertTrue(state.isFinishing());
    }

    @Test
    public void contactsDepartmentEmployeesAndSearch() throws Exception {
        Activity contacts = tile(employee("13800000305").mobile, R.id.llEnterpriseAddressBook);
        assertTrue(AppRun.texts(contacts).toString(), AppRun.texts(contacts).contains("研发部"));
        ListView departments = (ListView) contacts.findViewById(R.id.enterprise_contacts_listview);
        departments.performItemClick(departments.getChildAt(0), 0, 0);
        AppRun.idle(800);
        // More than six texts means the employee rows of the tapped department were added under
        // it.
        assertTrue(AppRun.texts(contacts).toString(), AppRun.texts(contacts).size() > 6);
        click(contacts, R.id.title_bar_Right);
        Intent search = AppRun.nextStarted();
        assertEquals(EnterpriseContactsSearchActivity.class.getName(), search.getComponent().getClassName());
        EnterpriseContactsSearchActivity s = (EnterpriseContactsSearchActivity) AppRun.follow(search);
        android.support.v7.widget.SearchView view = find(s.getWindow().getDecorView(), android.support.v7.widget.SearchView.class);
        // The query is typed and submitted in one call, as pressing search on the keyboard would.
        view.setQuery("周", true);
        AppRun.idle(800);
        // The text field must still be laid out after the results come in.
        assertTrue(s.findViewById(R.id.search_src_text).getWidth() > 0);
        // the field stays, with what was typed; the no-result hint goes with the results
        List<String> found = AppRun.texts(s);
        assertTrue(found.toString(), found.contains("周") && found.contains("周小明") && !found.contains("没有找到相关联系人"));
    }

    private static View enabledSign(Activity a) {
        // getFocusables lists only focusable views, and among them only an enabled sign view
        // counts; null means none can be tapped.
        for (View v : a.findViewById(android.R.id.content).getFocusables(View.FOCUS_DOWN)) {
            if (v.getId() == R.id.tv_sign && v.isEnabled()) {
                return v;
            }
        }
        return null;
    }

    @Test
    public void attendanceSignAtTheCompany() throws Exception {
        // far from the company's sign point no sign button can be tapped
        assertEquals(null, enabledSign(tile(employee("13800000303").mobile, R.id.fixedWorkTime)));
        // The coordinates are put in system properties before the screen opens; the finally block
        // removes them so later tests get the default position again.
        System.setProperty("amap.stub.lat", "29.529114");
        System.setProperty("amap.stub.lng", "106.478112");
        try {
            Activity a = tile(employee("13800000303").mobile, R.id.fixedWorkTime);
            View sign = enabledSign(a);
            assertTrue(AppRun.texts(a).toString(), sign != null);
            assertTrue(AppRun.texts(a).toString(), AppRun.texts(a).containsAll(Arrays.asList("09:00", "18:00")));
            // the bar lies on the time-of-day header, see-through there, and names the day
            View bar = a.findViewById(R.id.toolbar_final);
            // The bar becomes see-through only after the screen loads, so this waits up to 5 s for
            // alpha 0; the cast assumes the bar's background is a ColorDrawable.
            AppRun.until(() -> ((ColorDrawable) bar.getBackground()).getAlpha() == 0, 5000);
            // The bar has been moved into the date header, which is why its transparency shows the
            // header behind it.
            assertSame(a.findViewById(R.id.attendance_date_item), bar.getParent());
            assertEquals(0, ((ColorDrawable) bar.getBackground()).getAlpha());
            assertTrue(AppRun.barTitle(a).getText().toString().matches("\\d+年\\d+月\\d+日.*"));
            sign.performClick();
            AppRun.idle(1000);
            String texts = AppRun.texts(a).toString();
            // Either status is accepted, since which one shows depends on the time of day the test
            // runs.
            assertTrue(texts, texts.contains("正常") || texts.contains("迟到"));
        } finally {
            System.clearProperty("amap.stub.lat");
            System.clearProperty("amap.stub.lng");
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the host counts a window visible, and a clock ticks in it, with native graphics only
    public void fieldCheckInWithAddressRemarkAndPhoto() throws Exception {
        Activity a = tile(employee("13800000304").mobile, R.id.llSignIn);
        // the bar, see-through on the coloured top, names the day; the time of the check-in shows under it
        View bar = a.findViewById(R.id.toolbar_final);
        // The title colour must reach a contrast ratio above 3 against the colour of the bar's
        // parent, the coloured top behind the see-through bar.
        assertTrue(ColorUtils.calculateContrast(AppRun.barTitle(a).getCurrentTextColor(),
                ((ColorDrawable) ((View) bar.getParent()).getBackground()).getColor()) > 3);
        assertTrue(AppRun.barTitle(a).getText().toString().matches("\\d+年\\d+月\\d+日.*"));
        String time = ((TextView) a.findViewById(R.id.other_sign_date)).getText().toString();
        // The check-in time must be two digits, a colon and two digits.
        assertTrue(time, time.matches("\\d\\d:\\d\\d"));
        click(a, R.id.other_sign_btn);
        assertEquals("请选择上传图片", toast());
        // With external storage mounted, tapping the image view starts the camera and is not
        // refused.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        click(a, R.id.other_sign_image_view);
        Intent camera = AppRun.nextStarted();
        File photo = photo(a);
        // The camera result carries no data; the screen then starts its crop step, whose result
        // below carries the photo path.
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent());
        Intent crop = AppRun.nextStarted();
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("path", photo.getPath()));
        click(a, R.id.other_sign_choice_address);
        Intent searchIntent = AppRun.nextStarted();
        Activity search = AppRun.follow(searchIntent);
        ListView places = (ListView) search.findViewById(R.id.ListView_search);
        places.performItemClick(places.getChildAt(0), 0, 0);
        // The search screen's result is handed back under the intent that started it, so the
        // check-in screen takes it as its address.
        shadowOf(a).receiveResult(searchIntent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        type(a, R.id.other_sign_remark, "拜访客户");
        click(a, R.id.other_sign_btn);
        AppRun.idle(800);
        assertEquals("签到成功", toast());
        // tempSigns keeps what the server received, first entry first; the address must end with
        // the picked place.
        JSONObject sign = AppRun.server().store().userByMobile("13800000304").tempSigns.get(0);
        assertEquals("拜访客户", sign.getString("remark"));
        assertTrue(sign.getString("signAddress"), sign.getString("signAddress").endsWith("解放碑"));
    }

    @Test
    public void commuteRecordsAddATemporaryTrip() throws Exception {
        Activity records = tile(employee("13800000302").mobile, R.id.pincheException);
        click(records, R.id.temporary_record_add);
        AddUpdateTemporaryActivity add = (AddUpdateTemporaryActivity) AppRun.follow(AppRun.nextStarted());
        // Uploading an empty form gives the name-required toast.
        click(add, R.id.upload_button);
        assertEquals(add.getString(R.string.temporary_pinche_name), toast());
        type(add, R.id.temporary_name, "去机场");
        click(add, R.id.temporary_start_linear);
        shadowOf(add).receiveResult(AppRun.nextStarted(), Activity.RESULT_OK, placePicked("解放碑", 29.5577, 106.5770));
        click(add, R.id.temporary_end_linear);
        shadowOf(add).receiveResult(AppRun.nextStarted(), Activity.RESULT_OK, placePicked("江北机场", 29.7192, 106.6417));
        AppRun.idle(800);
        // Each time dialog is confirmed at its default value, which is enough for the form to
        // accept both times.
        for (int id : new int[]{R.id.temporary_start_time_linear, R.id.temporary_end_time_linear}) {
            click(add, id);
            Dialog d = ShadowDialog.getLatestDialog();
            d.findViewById(R.id.tv_select_datetime_dialog_sure).performClick();
            AppRun.idle(300);
        }
        click(add, R.id.upload_button);
        AppRun.idle(800);
        // A successful upload finishes the add screen; the next wait lets the records screen
        // reload its list.
        assertTrue(add.isFinishing());
        AppRun.idle(800);
        String texts = AppRun.texts(records).toString();
        assertTrue(texts, texts.contains("去机场"));
        // the trip's row opens it for editing, and it is deleted there
        ListView list = tripList(records.getWindow().getDecorView());
        list.performItemClick(list.getChildAt(0), 0, 0);
        AddUpdateTemporaryActivity edit = (AddUpdateTemporaryActivity) AppRun.follow(AppRun.nextStarted());
        assertEquals("去机场", ((EditText) edit.findViewById(R.id.temporary_name)).getText().toString());
        click(edit, R.id.delete_temporary);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        AppRun.idle(1500);
        // The latest toast is the assertion message, so a failed delete shows what the app
        // reported.
        assertTrue(toast(), AppRun.server().store().userByMobile("13800000302").trips.isEmpty());
    }

    @Test
    public void commuteRecordsWithoutTripsShowTheEmptyStateUncovered() throws Exception {
        Activity records = tile(employee("13800000305").mobile, R.id.pincheException);
        assertTrue(AppRun.texts(records).toString(), AppRun.texts(records).contains("暂无行程记录"));
        // the list, full size and opaque, lies over the empty state: it is not shown
        RefreshDataListView<?> view = find(records.getWindow().getDecorView(), RefreshDataListView.class);
        // The list is present in the view tree but hidden, so it does not cover the empty-state
        // text.
        assertFalse(view.getRefreshListView().isShown());
    }

    /** Picks a time in the app's time dialog: the hour wheel moved by hourStep. */
    private static void pickTime(Activity a, int id, int hourStep) {
        click(a, id);
        Dialog d = ShadowDialog.getLatestDialog();
        WheelView hour = (WheelView) d.findViewById(R.id.wheel_hour);
        // An hourStep of 0 keeps the wheel's current hour; 1 moves it on by one item.
        hour.setCurrentItem(hour.getCurrentItem() + hourStep);
        d.findViewById(R.id.tv_select_datetime_dialog_sure).performClick();
        AppRun.idle(300);
    }

    @Test
    public void commuteRouteSavedThenMatchingAndRouteScreen() throws Exception {
        Store.User u = newUser("13800000073");
        u.enterpriseState = 4;
        u.enterpriseId = 1;
        u.enterpriseName = "重庆山城科技有限公司";
        u.realState = 2;
        Activity route = tile("13800000073", R.id.pingchefixed);
        assertTrue(route instanceof AddRouteActivity);
        // home: a place near the user, then the server's pick-up point next to it
        click(route, R.id.add_route_home_layout);
        Intent searchIntent = AppRun.nextStarted();
        Activity search = AppRun.follow(searchIntent);
        AppRun.idle(800);
        ListView places = (ListView) search.findViewById(R.id.ListView_search);
        places.performItemClick(places.getChildAt(0), 0, 0);
        AppRun.idle(800);
        Intent mathIntent = AppRun.nextStarted();
        Activity math = AppRun.follow(mathIntent);
        ListView points = (ListView) math.findViewById(R.id.math_select_list);
        // Takes the second pick-up point, position 1, the one whose name the route screen then
        // shows.
        points.performItemClick(points.getChildAt(1), 1, 1);
        click(math, R.id.title_bar_Right);
        shadowOf(search).receiveResult(mathIntent, shadowOf(math).getResultCode(), shadowOf(math).getResultIntent());
        shadowOf(route).receiveResult(searchIntent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals("解放碑上车点", ((android.widget.TextView) route.findViewById(R.id.add_route_home_address_text)).getText().toString());
        click(route, R.id.titlebar_right_layout);
        // Saving before the company, seat count and times are set is refused with this toast.
        assertEquals(route.getString(R.string.add_route_show3), toast());
        click(route, R.id.add_route_company_layout);
        shadowOf(route).receiveResult(AppRun.nextStarted(), Activity.RESULT_OK, placePicked("石桥铺", 29.5290, 106.4780));
        click(route, R.id.add_route_number_layout);
        ListView numbers = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        numbers.performItemClick(numbers.getChildAt(0), 0, 0);
        AppRun.idle(800);
        pickTime(route, R.id.add_route_working_out_layout, 0);
        // The two times are picked one hour apart on the wheel.
        pickTime(route, R.id.add_route_working_layout, 1);
        click(route, R.id.titlebar_right_layout);
        AppRun.idle(800);
        // The saved route is found in the user's fixedDemands under key 1, with the chosen pick-up
        // point as its start.
        assertEquals("解放碑上车点", u.fixedDemands.get(1).getString("StartAddress"));
        // the stand-in matched a driver at once: the flow goes on to the matched ride
        assertEquals(PinCheSuccessActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
        Activity matching = AppRun.start(WorkMatchingActivity.class);
        // Waits up to 15 s for the matched driver to appear in the screen's text.
        AppRun.until(() -> AppRun.texts(matching).toString().contains("师傅"), 15000);
        assertTrue(AppRun.texts(matching).toString(), AppRun.texts(matching).toString().contains("师傅"));
        // the user centre's route row: the line, switched off
        Activity centre = AppRun.start(UserCenterActivity.class);
        // Drains what the user centre started by itself, so the next intent is the one started by
        // the row.
        while (AppRun.nextStarted() != null) {
        }
        ListView rows = (ListView) centre.findViewById(R.id.mMenu_List);
        // Row index 3 is the commute route row; the next assertion checks which screen it opened.
        rows.performItemClick(rows.getChildAt(3), 3, 3);
        Activity lines = AppRun.follow(AppRun.nextStarted());
        assertTrue(lines.getClass().getName(), lines instanceof UserCenterWorkLineActivity);
        assertTrue(AppRun.texts(lines).toString(), AppRun.texts(lines).contains("解放碑上车点"));
        click(lines, R.id.switch_on_work_line);
        // Switching the line off stores isguanbi 1 on the saved demand.
        assertEquals(1, u.fixedDemands.get(1).getIntValue("isguanbi"));
    }

    @Test
    public void closedCommuteLineSwitchedOnSaysOpened() throws Exception {
        Store.User u = employee("13800000079");
        // The line is seeded closed, with both spellings of the closed flag set to 1, and stored
        // under key 1.
        JSONObject line = new JSONObject(true);
        line.put("ID", 7901);
        line.put("DemandType", 1);
        line.put("StartAddress", "解放碑");
        line.put("EndAddress", "石桥铺");
        line.put("StartTime", "08:00");
        line.put("IsGuanBi", 1);
        line.put("isguanbi", 1);
        u.fixedDemands.put(1, line);
        AppRun.login("13800000079");
        Activity lines = AppRun.start(UserCenterWorkLineActivity.class);
        AppRun.idle(1500);
        click(lines, R.id.switch_on_work_line);
        // The assertion reads the same JSONObject that was put into the Store, so it sees the
        // server's change only because the object is updated in place.
        assertEquals(0, line.getIntValue("isguanbi"));
        assertEquals("打开成功", toast());
    }

    @Test
    public void invitationCodeGoesOnWithTheCommuteFlow() throws Exception {
        Store.User u = newUser("13800000075");
        u.enterpriseState = 4;
        u.enterpriseId = 1;
        u.realState = 2;
        AppRun.login("13800000075");
        Activity a = AppRun.start(InvitationCodeActivity.class);
        click(a, R.id.nextbutton);
        // An empty code gives the hint toast, an unknown one the invalid-code toast, and the
        // accepted code moves on to route setup.
        assertEquals(a.getString(R.string.hint_invitationcode), toast());
        type(a, R.id.invitationcodeedittext, "NOSUCH");
        click(a, R.id.nextbutton);
        assertEquals("邀请码无效", toast());
        type(a, R.id.invitationcodeedittext, "INVITE2016");
        click(a, R.id.nextbutton);
        assertEquals(AddRouteActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
        // The accepted code also gives the user one coupon.
        assertEquals(1, u.coupons.size());
    }

    @Test
    public void seededAccountIsAskedForItsInvitationCodeByTheCommuteTile() throws Exception {
        // The seeded account 13800000002 is sent to the invitation code screen by the commute
        // tile, before any route setup.
        Activity a = tile("13800000002", R.id.pingchefixed);
        assertTrue(a.getClass().getName(), a instanceof InvitationCodeActivity);
        type(a, R.id.invitationcodeedittext, "INVITE2016");
        click(a, R.id.nextbutton);
        assertEquals(AddRouteActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
    }

    @Test
    public void companySearchByName() throws Exception {
        newUser("13800000076");
        AppRun.login("13800000076");
        EnterpriseAuthenticActivity form = AppRun.start(EnterpriseAuthenticActivity.class);
        // The presenter is built on the open form and called directly, without going through the
        // search field.
        new EnterpriseSearchPresenterImpl(form).searchEnterpriseName("无此企业");
        AppRun.idle(800);
        assertTrue(AppRun.texts(form).toString(), AppRun.texts(form).contains("没有找到企业"));
        new EnterpriseSearchPresenterImpl(form).searchEnterpriseName("山城");
        AppRun.idle(800);
        // A part of the seeded company's name finds exactly one company.
        assertEquals(1, ((ListView) form.findViewById(R.id.enterprise_select_listview)).getCount());
    }
}
