/*
 * Drives the user centre, profile editor, photo picker, likes, rank and index screens through
 * their views under Robolectric with a paused looper. Each test logs in through AppRun and lets
 * queued work run with AppRun.idle or AppRun.until before checking. Navigation goes through
 * next(), which takes started intents in order until it finds the named screen, then starts it and
 * waits. result() hands a finished screen's result back to the screen that asked for it, so pick()
 * and the photo test can chain list, gallery and crop screens back into the editor. Several tests
 * seed or read the server's store directly, such as scores, orders and collects, to check what the
 * screens show or send. Photos serves the picture rows a test adds as the media provider.
 */
package com.lanrono.passenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrono.passenger.activity.MainPageActivity;
import com.lanrono.passenger.activity.WorkMatchingActivity;
import com.lanrono.passenger.app.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The user centre and profile, run from the main page's 个人中心 as a user would. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UserCentreTest {

    /** Logs in, opens the main page and taps 个人中心. */
    private Activity centre() throws Exception {
        // Every test that reaches the centre logs in with this same phone, so the server's profile
        // for it is what the assertions expect.
        AppRun.login("13800000001");
        Activity main = AppRun.start(MainPageActivity.class);
        main.findViewById(R.id.userCenter).performClick();
        return next("UserCenterActivity");
    }

    /** Follows the started screens up to the one of this class, and lets it load. */
    private Activity next(String name) throws Exception {
        Intent next = AppRun.nextStarted();
        // Screens started on the way, such as those a main page opens while loading, are skipped.
        // Each nextStarted() consumes one intent, so a later call sees only the intents after the
        // one returned.
        while (next != null && !next.getComponent().getClassName().endsWith("." + name)) {
            next = AppRun.nextStarted();
        }
        assertNotNull(name + " started", next);
        Activity a = AppRun.follow(next);
        // Gives the new screen 1.5 s of queued work, enough for its server requests to answer
        // before the caller reads its views.
        AppRun.idle(1500);
        return a;
    }

    /** Hands a finished screen's result back to the screen that asked for it. */
    private void result(Activity from, Activity to) {
        // Precondition: the result screen must already have finished, or its result code and
        // intent would not be final.
        assertTrue(from.isFinishing());
        // Takes the start-for-result request that `to` made, so receiveResult answers with that
        // request's code.
        Intent asked = shadowOf(to).getNextStartedActivityForResult().intent;
        shadowOf(to).receiveResult(asked, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        AppRun.idle(300);
    }

    /**
     * Opens the choice list for one profile row, taps entry `item` and returns the choice to the
     * editor. The peek happens before result() pops the same request.
     */
    private void pick(Activity screen, int row, int item) throws Exception {
        screen.findViewById(row).performClick();
        Activity list = next("UserInfoListActivity");
        ListView lv = (ListView) list.findViewById(R.id.userinfo_list);
        lv.performItemClick(null, item, item);
        Intent asked = shadowOf(screen).peekNextStartedActivityForResult().intent;
        result(list, screen);
        // Checks that the list screen just finished is the one the editor started for a result,
        // not some other screen.
        assertEquals(asked.getComponent().getClassName(), list.getClass().getName());
    }

    /**
     * Reaches the editor the way a user does: centre, then head picture, then the profile page,
     * then its right bar button.
     */
    private Activity profileEditor() throws Exception {
        Activity centre = centre();
        centre.findViewById(R.id.user_HeadImg).performClick();
        Activity info = next("DriverInfoActivity");
        info.findViewById(R.id.title_bar_Right).performClick();
        return next("UserInfoActivity");
    }

    private String text(Activity a, int id) {
        // Trimmed, so padding in the layout's text does not affect the exact comparisons.
        return ((TextView) a.findViewById(id)).getText().toString().trim();
    }

    @Test
    public void centreShowsProfileAndOpensEachRow() throws Exception {
        // texts.get(4) relies on the order AppRun.texts returns. The level line must be the fifth
        // text, with any number after LV.
        Activity centre = centre();
        List<String> texts = AppRun.texts(centre);
        assertTrue(texts.toString(), texts.contains("周小明") && texts.contains("重庆山城科技有限公司")
                && texts.get(4).matches("会员等级 LV\\d+") && texts.contains("拼车出行，绿色环保，欢迎使用！"));
        // Listed in menu order; row i must start screens[i].
        String[] screens = {"OrderListNewActivity", "MoneyActivity", "MoneyInvoiceActivity",
                "UserCenterWorkLineActivity", "UserLikeActivity", "UserRankActivity", "AccountSecurityActivity",
                "MessagesActivity", "BaseWebViewActivity", "MoreActivity"};
        ListView menu = (ListView) centre.findViewById(R.id.mMenu_List);
        // The menu has exactly as many rows as listed, so a new row fails here rather than
        // shifting the checks.
        assertEquals(screens.length, menu.getAdapter().getCount());
        for (int i = 0; i < screens.length; i++) {
            // Clicking a row only queues a start, so nextStarted() reads and consumes it before
            // the next row is tried.
            menu.performItemClick(null, i, i);
            assertTrue(screens[i], AppRun.nextStarted().getComponent().getClassName().endsWith("." + screens[i]));
        }
        centre.findViewById(R.id.title_bar_Right).performClick();
        assertTrue(AppRun.nextStarted().getComponent().getClassName().endsWith(".DriverInfoActivity"));
    }

    @Test
    public void editProfileTwiceAndRefuseEmptyName() throws Exception {
        Activity info = profileEditor();
        assertEquals("周小明", text(info, R.id.user_info_name));
        ((EditText) info.findViewById(R.id.user_info_name)).setText("周晓明");
        // Sets the gender option. The four picks below choose list entries by index, and the
        // combined text asserted next is what those indices must give.
        info.findViewById(R.id.user_info_women_area).performClick();
        pick(info, R.id.user_info_year_area, 3);
        pick(info, R.id.user_info_occupation_area, 0);
        pick(info, R.id.user_info_education_area, 2);
        pick(info, R.id.user_info_emotion_area, 0);
        assertEquals("90后 IT/互联网 本科 单身", text(info, R.id.user_info_year_ly_text) + " "
                + text(info, R.id.user_info_occupation_text) + " " + text(info, R.id.user_info_education_text)
                + " " + text(info, R.id.user_info_emotion_text));
        info.findViewById(R.id.user_info_birthday_area).performClick();
        // The birthday row opens a date dialog. Confirming it unchanged accepts its default date.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_select_datetime_dialog_sure).performClick();
        String birthday = text(info, R.id.user_info_birthday_text);
        // Year, month and day are joined by dashes with no fixed width for month and day.
        assertTrue(birthday, birthday.matches("\\d{4}-\\d+-\\d+"));
        info.findViewById(R.id.title_bar_Right).performClick();
        AppRun.idle(1500);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        // a second edit, in a new editor that shows what was saved
        info = AppRun.start(info.getClass());
        AppRun.idle(1000);
        assertEquals("周晓明 90后 IT/互联网 本科 单身 " + birthday, text(info, R.id.user_info_name) + " "
                + text(info, R.id.user_info_year_ly_text) + " " + text(info, R.id.user_info_occupation_text) + " "
                + text(info, R.id.user_info_education_text) + " " + text(info, R.id.user_info_emotion_text) + " "
                + text(info, R.id.user_info_birthday_text));
        ((EditText) info.findViewById(R.id.user_info_name)).setText("周小明");
        info.findViewById(R.id.title_bar_Right).performClick();
        AppRun.idle(1500);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        ((EditText) info.findViewById(R.id.user_info_name)).setText("  ");
        info.findViewById(R.id.title_bar_Right).performClick();
        AppRun.idle(500);
        assertEquals("请输入姓名!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void birthdayInFebruaryOffersOnlyItsDays() throws Exception {
        Activity info = profileEditor();
        info.findViewById(R.id.user_info_birthday_area).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The date dialog's month and day wheels carry the ids wheel_hour and wheel_mins.
        com.lanrono.passenger.dateselect.util.WheelView month = dialog.findViewById(R.id.wheel_hour);
        com.lanrono.passenger.dateselect.util.WheelView day = dialog.findViewById(R.id.wheel_mins);
        // Index 1 is the second month, since the dialog shows month 2 after the confirm below.
        month.setCurrentItem(1);
        // The day count is read after the month changes, so the last index is February's last day
        // for the dialog's year.
        day.setCurrentItem(day.getAdapter().getItemsCount() - 1);
        dialog.findViewById(R.id.tv_select_datetime_dialog_sure).performClick();
        String[] birthday = text(info, R.id.user_info_birthday_text).split("-");
        assertEquals("2", birthday[1]);
        // For example, a leap year such as 2024 gives 29, and 2023 gives 28.
        assertEquals(java.time.YearMonth.of(Integer.parseInt(birthday[0]), 2).lengthOfMonth(), Integer.parseInt(birthday[2]));
    }

    /** The phone's photo library: one album with the pictures written by the test. */
    public static class Photos extends ContentProvider {
        /**
         * Static, so rows added by a test stay for every later query in the same JVM. The columns
         * are the media fields the gallery reads.
         */
        static final MatrixCursor ROWS = new MatrixCursor(new String[]{"_display_name", "_data", "longitude",
                "_id", "bucket_id", "bucket_display_name", "_size", "date_added"});

        @Override public boolean onCreate() {
            return true;
        }

        /**
         * Ignores projection, selection and sort, and always answers with a copy of every row in
         * ROWS.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // A new cursor per query, so a caller moving or closing it leaves ROWS ready for the
            // next query.
            MatrixCursor c = new MatrixCursor(ROWS.getColumnNames());
            for (ROWS.moveToFirst(); !ROWS.isAfterLast(); ROWS.moveToNext()) {
                Object[] row = new Object[ROWS.getColumnCount()];
                for (int i = 0; i < row.length; i++) {
                    // Every value is copied as a string, whatever type the row held.
                    row[i] = ROWS.getString(i);
                }
                c.addRow(row);
            }
            return c;
        }

        @Override public String getType(Uri uri) {
            return null;
        }

        @Override public Uri insert(Uri uri, ContentValues v) {
            return null;
        }

        @Override public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    /** A picture on the phone's (mounted) storage. */
    private static void photo(String path, int w, int h) throws Exception {
        // Marks external storage as mounted before the file is written under it.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3f8fd8);
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            // The file is written as a JPEG at quality 90, so it decodes as a real picture of the
            // given size.
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Test
    public void headPictureFromTheAlbumIsCroppedUploadedAndShown() throws Exception {
        // Under the app's own external files directory, so the test can write it.
        String path = new File(AppRun.app().getExternalFilesDir(null), "DCIM/Camera/beach.jpg").getPath();
        photo(path, 600, 400);
        // One row pointing at the written file, with the id and bucket values the gallery groups
        // by. The album name is Camera.
        Photos.ROWS.addRow(new Object[]{"beach.jpg", path, "", "7", "b1", "Camera", "1000", "1700000000"});
        // Registered under the media store authority, so the app's media queries reach Photos.
        Robolectric.setupContentProvider(Photos.class, MediaStore.AUTHORITY);

        Activity info = profileEditor();
        info.findViewById(R.id.user_info_head_job).performClick();
        Activity gallery = next("ImageListActivity");
        // The gallery counts the single row added above.
        assertEquals("1张", text(gallery, R.id.id_total_count));
        gallery.findViewById(R.id.id_bottom_ly).performClick();
        View albums = shadowOf(AppRun.app()).getLatestPopupWindow().getContentView();
        ((ListView) albums.findViewById(R.id.adapter_avatar_dir_popup_listview)).performItemClick(null, 0, 0);
        assertEquals("Camera", text(gallery, R.id.id_choose_dir));
        GridView grid = (GridView) gallery.findViewById(R.id.id_gridView);
        // getView builds cell 1 directly, without waiting for layout, and the picture's image is
        // clicked there.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.img_photo).performClick();

        Activity crop = next("CropImageViewActivity");
        crop.findViewById(R.id.Button_Crop).performClick();
        Bitmap cropped = BitmapFactory.decodeFile(shadowOf(crop).getResultIntent().getStringExtra("path"));
        // The 600x400 source comes out of the crop as an 800x800 picture, read back from the path
        // the crop returns.
        assertEquals(800 + "x" + 800, cropped.getWidth() + "x" + cropped.getHeight());
        // Results go back in the order they were asked for: the crop to the gallery, then the
        // gallery to the editor.
        result(crop, gallery);
        result(gallery, info);
        info.findViewById(R.id.title_bar_Right).performClick();
        AppRun.idle(1500);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        // the centre shows the uploaded picture (the header's head is the stored one)
        Activity centre = AppRun.start(centre().getClass());
        AppRun.idle(1000);
        // The stored user data holds the head picture URL under Head after the save.
        String head = com.alibaba.fastjson.JSON.parseObject(com.lanrono.passenger.util.PreferencesUtils
                .getStringPreference(centre, "userData", "")).getString("Head");
        try (java.io.InputStream in = new java.net.URL(head).openStream()) {
            // Downloading that URL must give the 800-wide cropped picture, showing that the upload
            // stored the crop.
            assertEquals(800, BitmapFactory.decodeStream(in).getWidth());
        }
    }

    @Test
    public void cameraPhotoGoesToTheCrop() throws Exception {
        AppRun.login("13800000001");
        // A tiny file under FILE_SAVEPATH, which also creates that directory.
        photo(AppConfig.FILE_SAVEPATH + "x.jpg", 1, 1);
        // With mode 1 the gallery starts the camera for a result as soon as it opens, as the next
        // lines check.
        Activity gallery = AppRun.start(com.lanrono.passenger.activity.ImageListActivity.class,
                new Intent(AppRun.app(), com.lanrono.passenger.activity.ImageListActivity.class).putExtra("mode", 1));
        Intent camera = shadowOf(gallery).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Where the camera was told to write; the test writes a 400x700 picture there itself.
        String shot = ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
        photo(shot, 400, 700);
        // The camera answers OK with no data, so the gallery must use the EXTRA_OUTPUT path it
        // chose.
        shadowOf(gallery).receiveResult(camera, Activity.RESULT_OK, null);
        AppRun.idle(300);
        Intent crop = AppRun.nextStarted();
        assertEquals(shot, crop.getStringExtra("image_path"));
        Activity cropper = AppRun.follow(crop);
        // The crop screen stays open, so it accepted the image path it was given.
        assertFalse(cropper.isFinishing());
    }

    @Test
    public void likesKeepRideDaysAndLikedDrivers() throws Exception {
        Activity centre = centre();
        // Adds a collect for driver 501 straight through the action API, with no listener, before
        // the likes screen loads.
        new com.lanrono.passenger.net.ParamRequest().getNetWorkAction("addcollect",
                com.lanrono.passenger.conect.NewMyData.addCollect(501, 0), null);
        AppRun.idle(500);
        ((ListView) centre.findViewById(R.id.mMenu_List)).performItemClick(null, 4, 4);
        Activity likes = next("UserLikeActivity");
        GridView days = (GridView) likes.findViewById(R.id.my_like_week_gv);
        // Three taps on the day grid, with a wait after the first. After saving, the selected days
        // must be the set asserted below.
        days.performItemClick(null, 7, 7);
        AppRun.idle(800);
        days.performItemClick(null, 0, 0);
        days.performItemClick(null, 5, 5);
        likes.findViewById(R.id.title_bar_Right).performClick();
        AppRun.idle(800);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // A new instance shows what the server saved, not what the old screen held.
        likes = AppRun.start(likes.getClass());
        AppRun.idle(800);
        assertEquals("周二,周三,周四,周五,周六", ((com.lanrono.passenger.adapter.UserWeekLikeAdapter)
                ((GridView) likes.findViewById(R.id.my_like_week_gv)).getAdapter()).getSelectText());
        // Counts the one driver collected above.
        assertEquals("1位司机", text(likes, R.id.my_like_mark_number));

        likes.findViewById(R.id.my_like_mark_click).performClick();
        Activity liked = next("UserLikesActivity");
        ListView list = (ListView) liked.findViewById(R.id.like_s_lv);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("王师傅", ((TextView) row.findViewById(R.id.adapter_driver_like_blacklist_name)).getText().toString());
        // The right text toggles edit mode, shown by the text turning to cancel and each row's
        // delete button appearing.
        liked.findViewById(R.id.title_bar_Right).performClick();
        assertEquals("取消", text(liked, R.id.title_bar_Right));
        row = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_queue_del).getVisibility());
        row.findViewById(R.id.item_queue_del).performClick();
        AppRun.idle(800);
        // After the only driver is deleted, the empty-list hint shows.
        assertTrue(AppRun.texts(liked).contains("收藏用户后"));
    }

    @Test
    public void rankAndLevelWithTheTaskTab() throws Exception {
        // points won since the rank page last ran: the centre counts them too
        AppRun.server().store().users.get(AppRun.server().userId("13800000001")).score += 50;
        Activity centre = centre();
        centre.findViewById(R.id.user_level).performClick();
        Activity rank = next("UserRankActivity");
        // Drops the two-letter LV prefix, leaving the level number, which the centre line and the
        // hint must both use.
        String lv = text(rank, R.id.activity_user_rank_lv).substring(2);
        assertEquals("会员等级 LV" + lv, text(centre, R.id.user_level));
        assertEquals("再获得50积分即可升到LV" + (Integer.parseInt(lv) + 1), text(rank, R.id.activity_user_rank_hint));
        ((android.support.v4.view.ViewPager) rank.findViewById(R.id.activity_user_rank_vp)).setCurrentItem(2);
        AppRun.idle(500);
        assertTrue(AppRun.texts(rank).contains("上传头像"));
    }

    @Test
    public void ownProfileLoadsWithTheCentresLevel() throws Exception {
        // points won since the rank page last ran: the profile counts them as the centre does
        AppRun.server().store().users.get(AppRun.server().userId("13800000001")).score += 50;
        Activity centre = centre();
        centre.findViewById(R.id.user_HeadImg).performClick();
        Activity me = next("DriverInfoActivity");
        List<String> texts = AppRun.texts(me);
        // The retry text would mean the profile failed to load.
        assertTrue(texts.toString(), texts.contains("周小明") && !texts.contains("点击重试"));
        assertEquals(text(centre, R.id.user_level).replace("会员等级 ", ""), text(me, R.id.user_info_level));
    }

    @Test
    public void profileBarLiesOnTheHeaderAndNamesTheUserAtItsEnd() throws Exception {
        Activity centre = centre();
        centre.findViewById(R.id.user_HeadImg).performClick();
        Activity me = next("DriverInfoActivity");
        // see-through on the blue header: the white title and 编辑 read on it
        View bar = me.findViewById(R.id.toolbar_final);
        View header = me.findViewById(R.id.user_head_main);
        int[] b = new int[2];
        int[] h = new int[2];
        // the bar turns see-through a second after the profile shows
        AppRun.until(() -> ((ColorDrawable) bar.getBackground()).getAlpha() == 0, 5000);
        bar.getLocationInWindow(b);
        header.getLocationInWindow(h);
        // The whole bar lies within the header's vertical span, in window coordinates.
        assertTrue(h[1] <= b[1] && b[1] + bar.getHeight() <= h[1] + header.getHeight());
        assertEquals(0, ((ColorDrawable) bar.getBackground()).getAlpha());
        // A contrast ratio above 3 between the title colour and the header's colour.
        assertTrue(ColorUtils.calculateContrast(AppRun.barTitle(me).getCurrentTextColor(),
                ((ColorDrawable) header.getBackground()).getColor()) > 3);
        assertEquals("编辑", text(me, R.id.title_bar_Right));
        // the page's own button says where it goes
        assertEquals("我的等级", text(me, R.id.permission_add_black));
        me.findViewById(R.id.permission_add_black).performClick();
        assertTrue(AppRun.nextStarted().getComponent().getClassName().endsWith(".UserRankActivity"));
        // scrolled to the header's end, the bar names the user
        ((android.widget.ScrollView) me.findViewById(R.id.view_scroll)).scrollTo(0,
                header.getHeight() - com.lanrono.passenger.app.UIHelper.getDpNum(me, 50) - 50);
        AppRun.idle(300);
        assertEquals("周小明", AppRun.barTitle(me).getText().toString());
    }

    @Test
    public void driverProfileRightTextAddsToAndTakesOffTheBlacklist() throws Exception {
        Activity centre = centre();
        new com.lanrono.passenger.net.ParamRequest().getNetWorkAction("addcollect",
                com.lanrono.passenger.conect.NewMyData.addCollect(502, 0), null);
        AppRun.idle(500);
        // 我的偏好 -> the liked drivers -> a driver's head
        ((ListView) centre.findViewById(R.id.mMenu_List)).performItemClick(null, 4, 4);
        next("UserLikeActivity").findViewById(R.id.my_like_mark_click).performClick();
        ListView list = (ListView) next("UserLikesActivity").findViewById(R.id.like_s_lv);
        list.getAdapter().getView(0, null, list).findViewById(R.id.adapter_driver_like_blacklist_icon).performClick();
        Activity driver = next("DriverInfoActivity");
        // The server's live collects map for this user, so it reflects each change the clicks
        // make.
        java.util.Map<Integer, Integer> collects = AppRun.server().store().userByMobile("13800000001").collects;
        assertEquals("加入黑名单", text(driver, R.id.title_bar_Right));
        driver.findViewById(R.id.title_bar_Right).performClick();
        // Waits up to 5 s for the label to flip, which follows the server's answer.
        AppRun.until(() -> text(driver, R.id.title_bar_Right).equals("移出黑名单"), 5000);
        // Adding to the blacklist stores 1 for driver 502, and removing deletes the entry, so the
        // map then returns null.
        assertEquals(Integer.valueOf(1), collects.get(502));
        assertEquals("移出黑名单", text(driver, R.id.title_bar_Right));
        driver.findViewById(R.id.title_bar_Right).performClick();
        AppRun.until(() -> text(driver, R.id.title_bar_Right).equals("加入黑名单"), 5000);
        assertEquals(null, collects.get(502));
        assertEquals("加入黑名单", text(driver, R.id.title_bar_Right));
    }

    @Test
    public void indicesContributionCharmAndFellowRiders() throws Exception {
        // a finished ride with 吴师傅 that the user rated, and one of his with another passenger
        com.lanrono.stub.server.Store store = AppRun.server().store();
        com.lanrono.stub.server.Store.Order ride = new com.lanrono.stub.server.Store.Order();
        ride.id = store.nextId();
        ride.passengerId = AppRun.server().userId("13800000001");
        ride.driverId = 508;
        ride.state = 3;
        ride.distance = 12;
        ride.from = "解放碑";
        ride.to = "观音桥";
        // A rating the user gave the driver; it must show on the driver's fellow-rider list below.
        ride.evaluation = com.alibaba.fastjson.JSON.parseObject(
                "{\"Score\":5,\"EvaluationContent\":\"准时，车很干净\",\"CreateTime\":\"2016-05-06 08:30:00\"}");
        store.orders.put(ride.id, ride);
        com.lanrono.stub.server.Store.Order other = new com.lanrono.stub.server.Store.Order();
        other.id = store.nextId();
        other.driverId = 508;
        other.state = 3;
        other.distance = 5;
        store.orders.put(other.id, other);

        Activity centre = centre();
        // the user likes 吴师傅: likes the user gave are no charm of the user's
        new com.lanrono.passenger.net.ParamRequest().getNetWorkAction("addcollect",
                com.lanrono.passenger.conect.NewMyData.addCollect(508, 0), null);
        // No wait follows the collect request; the screen loads after it in the looper's queue.
        centre.findViewById(R.id.user_HeadImg).performClick();
        Activity me = next("DriverInfoActivity");
        me.findViewById(R.id.user_contribution).performClick();
        Activity contribution = next("UserContrbutionActivity");
        // The user's own contribution page counts only the 12 km ride: 1 ride.
        assertTrue(AppRun.texts(contribution).toString(), String.join(" ", AppRun.texts(contribution)).contains("总里程 12 公里 拼车次数 1 次"));
        // carbon saved from the shared 12 km
        assertEquals("2", text(contribution, R.id.contribution_charm_third_value));
        // the bar's drawn text: the rate with its %
        StringBuilder drawn = new StringBuilder();
        // A Canvas that only records drawText calls, so the wheel's drawn text can be read back.
        contribution.findViewById(R.id.progressWheel).draw(new android.graphics.Canvas() {
            @Override
            public void drawText(String text, float x, float y, android.graphics.Paint paint) {
                drawn.append(text);
            }
        });
        // The drawn text must hold the value and a percentage.
        assertTrue(drawn.toString(), drawn.toString().matches("贡献值 \\d+，超过\\d+%的用户"));
        me.findViewById(R.id.user_charm).performClick();
        Activity charm = next("UserContrbutionActivity");
        assertTrue(AppRun.texts(charm).contains("魅力指数"));
        // The like was given by the user to the driver, so the user's own charm value stays 0.
        assertEquals("0", text(charm, R.id.contribution_charm_second_value));
        me.findViewById(R.id.user_integrity).performClick();
        assertTrue(AppRun.texts(next("UserExponentActivity")).contains("诚信指数"));
        // no driver rated the user
        me.findViewById(R.id.user_coordinate).performClick();
        ListView list = (ListView) next("UserCoordinateActivity").findViewById(R.id.coordinate_listView);
        // No driver rated the user, so the user's fellow-rider list is empty.
        assertEquals(0, list.getAdapter().getCount());
        // 吴师傅's page: his rides, the user's rating of him
        com.lanrono.passenger.app.UIHelper.startDriverInfoActivity(508, me);
        Activity driver = next("DriverInfoActivity");
        driver.findViewById(R.id.user_contribution).performClick();
        contribution = next("UserContrbutionActivity");
        // The driver's page counts both of his rides: 12 + 5 = 17 km over 2 rides.
        assertTrue(String.join(" ", AppRun.texts(contribution)).contains("总里程 17 公里 拼车次数 2 次"));
        driver.findViewById(R.id.user_coordinate).performClick();
        list = (ListView) next("UserCoordinateActivity").findViewById(R.id.coordinate_listView);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("周小明 准时，车很干净", ((TextView) row.findViewById(R.id.tv_cooperate_username)).getText() + " "
                + ((TextView) row.findViewById(R.id.tv_cooperate_evalutatoncontent)).getText());
        // Tapping the rater's head opens that user's profile, carrying the user's server id.
        row.findViewById(R.id.sdv_user_head).performClick();
        assertEquals(AppRun.server().userId("13800000001"), AppRun.nextStarted().getIntExtra("info_driver_id", 0));
        // A last collect request for driver 508 with value 2, given 500 ms to complete before the
        // test returns.
        new com.lanrono.passenger.net.ParamRequest().getNetWorkAction("addcollect",
                com.lanrono.passenger.conect.NewMyData.addCollect(508, 2), null);
        AppRun.idle(500);
    }

    @Test
    public void shareTheAppToWeChat() throws Exception {
        AppRun.login("13800000001");
        Activity matching = AppRun.start(WorkMatchingActivity.class);
        matching.findViewById(R.id.title_bar_Right).performClick();
        AppRun.idle(800);
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        // Cleared first, so only the click below can set it.
        AppConfig.ShareWeiXin = false;
        share.findViewById(R.id.ll_weixin_share_haoyou).performClick();
        // Choosing the friends share closes the dialog and sets ShareWeiXin.
        assertFalse(share.isShowing());
        assertTrue(AppConfig.ShareWeiXin);
    }

    @Test
    public void titleBarShowsTitleAndRightTextOnceReadably() throws Exception {
        Activity centre = centre();
        List<String> texts = AppRun.texts(centre);
        // Title and right text each appear once among the screen's texts.
        assertEquals(texts.toString(), 1, Collections.frequency(texts, "个人中心"));
        assertEquals(texts.toString(), 1, Collections.frequency(texts, "设置"));
        // the right text the user sees reaches the screen's listener: the profile
        ArrayList<View> right = new ArrayList<View>();
        // Only shown views are clicked, so a hidden view with the same text cannot be what starts
        // the profile.
        centre.getWindow().getDecorView().findViewsWithText(right, "设置", View.FIND_VIEWS_WITH_TEXT);
        for (View v : right) {
            if (v.isShown()) {
                v.performClick();
            }
        }
        assertTrue(AppRun.nextStarted().getComponent().getClassName().endsWith(".DriverInfoActivity"));
        // the matching screen fades its rings of the bar's colour: the white title still reads on the bar
        Activity matching = AppRun.start(WorkMatchingActivity.class);
        int bar = ((ColorDrawable) matching.findViewById(R.id.toolbar_final).getBackground()).getColor();
        int title = AppRun.barTitle(matching).getCurrentTextColor();
        // The bar colour is blended over white before comparing, so the contrast check holds for
        // the rings of that colour drawn over a white background.
        assertTrue(ColorUtils.calculateContrast(title, ColorUtils.compositeColors(bar, Color.WHITE)) > 3);
    }
}
