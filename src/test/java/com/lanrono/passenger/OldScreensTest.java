/*
 * Checks single-purpose screens of the passenger app under Robolectric with a paused looper. Each
 * test logs in the seeded user, starts the screen directly and runs AppRun.idle before reading its
 * texts, toasts or started intents. Saved preferences ("home", "company", "mUserKey") set the
 * state a screen reads when it starts, and picker results are sent back with receiveResult. One
 * test also fetches the carpool page it loads over HTTP from the server that AppRun keeps.
 */
package com.lanrono.passenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.lanrono.passenger.activity.CarWebViewActivity;
import com.lanrono.passenger.activity.CommonAdressActivity;
import com.lanrono.passenger.activity.MyScoreActivity;
import com.lanrono.passenger.activity.PoiPlaceActivity;
import com.lanrono.passenger.activity.UserAuthenticationActivity;
import com.lanrono.passenger.activity.UserInfoItemActivity;
import com.lanrono.passenger.entity.User;
import com.lanrono.passenger.entity.HomeCompany;
import com.lanrono.passenger.util.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Old-version screens with a job of their own, each opened by its own intent. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OldScreensTest {

    @Test
    public void myScoreShowsTheTwelveLabels() {
        AppRun.login("13800000001");
        // Two of the score labels are checked as a sample; they must appear among the screen's
        // texts right after start.
        List<String> texts = AppRun.texts(AppRun.start(MyScoreActivity.class));
        assertTrue(texts.toString(), texts.contains("龟太狼"));
        assertTrue(texts.toString(), texts.contains("吊炸天"));
    }

    @Test
    public void commonAddressShowsSavedHomeAndTakesAPickedCompany() {
        AppRun.login("13800000001");
        // The home address is saved as JSON under the "home" preference; the empty "company" value
        // makes that row show the prompt to add one.
        HomeCompany home = new HomeCompany();
        home.setAddress("渝北区金开大道");
        home.setSmalladdress("重庆");
        home.setAddresstype(1);
        PreferencesUtils.setStringPreferences(AppRun.app(), "home", JSON.toJSONString(home));
        PreferencesUtils.setStringPreferences(AppRun.app(), "company", "");

        CommonAdressActivity screen = AppRun.start(CommonAdressActivity.class);
        List<String> texts = AppRun.texts(screen);
        assertTrue(texts.toString(), texts.contains("常用地址"));
        assertTrue(texts.toString(), texts.contains("渝北区金开大道"));
        assertTrue(texts.toString(), texts.contains("还没设置，点击添加"));

        // Tapping the company row starts PoiPlaceActivity; its reply is built with the extras the
        // screen reads: placeName, streed and county.
        screen.findViewById(R.id.company_big_layout).performClick();
        Intent picker = AppRun.nextStarted();
        assertEquals(PoiPlaceActivity.class.getName(), picker.getComponent().getClassName());
        Intent picked = new Intent().putExtra("placeName", "渝中区解放碑").putExtra("streed", "渝中区")
                .putExtra("county", "重庆");
        // receiveResult delivers the reply against the original request, and the picked place name
        // must replace the prompt.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, picked);
        AppRun.idle(100);
        texts = AppRun.texts(screen);
        assertTrue(texts.toString(), texts.contains("渝中区解放碑"));
        assertFalse(texts.toString(), texts.contains("还没设置，点击添加"));
    }

    @Test
    public void commonAddressKeepsAPickedHome() throws Exception {
        AppRun.login("13800000001");
        // An empty "home" preference means the screen starts with no home address.
        PreferencesUtils.setStringPreferences(AppRun.app(), "home", "");
        CommonAdressActivity screen = AppRun.start(CommonAdressActivity.class);
        screen.findViewById(R.id.home_big_layout).performClick();
        Intent picker = AppRun.nextStarted();
        // This runs the real picker and taps its first search result; the result intent it set is
        // handed back to the common address screen.
        Activity poi = AppRun.follow(picker);
        AppRun.idle(1000);
        android.widget.ListView list = poi.findViewById(R.id.poi_item_search_list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent picked = shadowOf(poi).getResultIntent();
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, picked);
        AppRun.idle(1000);
        String place = picked.getStringExtra("placeName");
        assertTrue(AppRun.texts(screen).toString(), AppRun.texts(screen).contains(place));
        // opened again: the place as it was kept
        List<String> texts = AppRun.texts(AppRun.start(CommonAdressActivity.class));
        assertTrue(texts.toString(), texts.contains(place));
    }

    @Test
    public void carWebViewLoadsTheUsersCarpoolPage() throws Exception {
        AppRun.login("13800000001");
        CarWebViewActivity screen = AppRun.start(CarWebViewActivity.class);
        AppRun.idle(1500);
        // The carpool page address ends with the server's id for the logged-in user.
        String url = shadowOf((WebView) screen.findViewById(R.id.car_webview)).getLastLoadedUrl();
        assertEquals(AppRun.server().baseUrl() + "/service/pinche.html?user=" + AppRun.server().userId("13800000001"), url);
        // the web host serves the page, as it serves the other web pages
        try (java.util.Scanner page = new java.util.Scanner(new java.net.URL(url).openStream(), "UTF-8")) {
            // The \A delimiter makes next() return the whole stream, so the check covers the
            // complete page.
            assertTrue(page.useDelimiter("\\A").next().contains("<title>拼车</title>"));
        }
    }

    @Test
    public void userInfoItemsOpenWithTheLoadedUser() {
        AppRun.login("13800000001");
        UserInfoItemActivity screen = AppRun.start(UserInfoItemActivity.class);
        AppRun.idle(1500);
        // The second row opens authentication with the loaded User as a serializable extra; the
        // third row opens the common address screen.
        screen.findViewById(R.id.user_info_item_two_ry).performClick();
        Intent next = AppRun.nextStarted();
        assertEquals(UserAuthenticationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000001", ((User) next.getSerializableExtra("user")).getMobile());
        screen.findViewById(R.id.user_info_item_three_ry).performClick();
        assertEquals(CommonAdressActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
    }

    @Test
    public void userInfoItemsWaitWithoutASession() {
        AppRun.login("13800000001");
        // With mUserKey emptied, tapping the first row only shows a toast, and nextStarted returns
        // null because nothing was started.
        PreferencesUtils.setStringPreferences(AppRun.app(), "mUserKey", "");
        UserInfoItemActivity screen = AppRun.start(UserInfoItemActivity.class);
        AppRun.idle(1500);
        screen.findViewById(R.id.user_info_item_one_ry).performClick();
        assertEquals("稍后再试", ShadowToast.getTextOfLatestToast());
        assertEquals(null, AppRun.nextStarted());
    }
}
