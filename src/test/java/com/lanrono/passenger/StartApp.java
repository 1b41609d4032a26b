package com.lanrono.passenger;

import android.app.Activity;
import android.content.Intent;

import com.lanrono.passenger.activity.WelcomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.io.File;

/**
 * The start (README), kept out of the default test run: boots the server stand-in and the launcher
 * under Robolectric, runs past the splash, prints the screen reached and saves target/start.png.
 * mvn -B -q test -Dtest=StartApp [-Dstart.login=PHONE] logs in with a stored session of that phone.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h720dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        AppRun.server();
        String phone = System.getProperty("start.login", "");
        if (!phone.isEmpty()) {
            AppRun.login(phone);
        }
        Activity screen = AppRun.start(WelcomActivity.class);
        print(screen);
        AppRun.idle(2500);
        Intent next = AppRun.nextStarted();
        if (next != null) {
            screen = AppRun.follow(next);
            AppRun.idle(3000);
            print(screen);
        }
        File shot = new File("target/start.png");
        AppRun.screenshot(screen, shot);
        System.out.println("screenshot: " + shot.getAbsolutePath());
    }

    private static void print(Activity screen) {
        System.out.println("== screen: " + screen.getClass().getSimpleName() + " (title: " + screen.getTitle() + ")");
        for (String text : AppRun.texts(screen)) {
            System.out.println("   " + text);
        }
    }
}
