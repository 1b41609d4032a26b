package com.lanrono.passenger;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrono.passenger.activity.DemandidLoadingActivity;
import com.lanrono.passenger.app.AppConfig;
import com.lanrono.passenger.util.PreferencesUtils;
import com.lanrono.stub.server.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Runs the app as a user would: the server stand-in, a stored session, screens started by the app's own intents. */
public final class AppRun {

    private static StubServer server;

    /** The waiting screens this run opened: see leaveWaitingScreens. */
    private static final List<ActivityController<?>> waiting = new ArrayList<>();

    private AppRun() {
    }

    /** Boots the server stand-in once and points the app's settings at it. */
    public static StubServer server() {
        if (server == null) {
            try {
                server = StubServer.start();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        AppConfig.setURL_HTTP(server.baseUrl());
        AppConfig.setUrlHead(server.httpUrl());
        AppConfig.setSOCKET(server.socketHost());
        AppConfig.setSOCKETCOM(server.socketPort());
        return server;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Stores the session that a log in by this phone gets from the stand-in. */
    public static void login(String phone) {
        PreferencesUtils.setStringPreferences(app(), "mUserKey", server().sessionKey(phone));
        PreferencesUtils.setIntPreference(app(), "mUserId", server().userId(phone));
    }

    /** Lets the main looper run, with real time for the stand-in's answers to come back. */
    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run until the screen shows what a late answer brings, for at most maxMillis. */
    public static void until(BooleanSupplier shown, long maxMillis) {
        long end = System.currentTimeMillis() + maxMillis;
        while (!shown.getAsBoolean() && System.currentTimeMillis() < end) {
            idle(100);
        }
    }

    public static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(app(), cls));
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // frames come with the clock, as on a phone: an endless animation can not hold the looper
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        if (controller.get() instanceof DemandidLoadingActivity) {
            waiting.add(controller);
        }
        idle(300);
        return controller.get();
    }

    /**
     * Leaves the waiting screens a test opened. onDestroy stops their driver count and their countdown; a
     * countdown tick already on its way goes to a handler that shows nothing. Neither then reaches the next
     * test's start, before the host has an application again.
     */
    public static void leaveWaitingScreens() throws Exception {
        Field ticks = DemandidLoadingActivity.class.getDeclaredField("mHandler");
        ticks.setAccessible(true);
        for (ActivityController<?> controller : waiting) {
            ticks.set(controller.get(), new Handler(Looper.getMainLooper()));
            controller.pause().stop().destroy();
        }
        if (!waiting.isEmpty()) {
            // the driver count's last step sleeps up to 2 s before it shows
            idle(2100);
        }
        waiting.clear();
    }

    /** The next screen the app started, or null. */
    public static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Starts the screen the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return start(cls, intent);
    }

    /** The texts a user sees on the screen, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The title the title bar shows, its own title view; null when it shows none. */
    public static TextView barTitle(Activity activity) {
        Toolbar bar = (Toolbar) activity.findViewById(R.id.toolbar_final);
        for (int i = 0; i < bar.getChildCount(); i++) {
            View v = bar.getChildAt(i);
            if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals(String.valueOf(bar.getTitle()))) {
                return (TextView) v;
            }
        }
        return null;
    }

    public static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : 480;
        int h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
