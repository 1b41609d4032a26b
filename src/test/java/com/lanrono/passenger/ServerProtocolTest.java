/*
 * Checks that the server run by AppRun.server() refuses bad input on two channels. The HTTP action
 * endpoint must reject an unknown action and a form with a wrong sign. The socket handshake must
 * keep a stored session that is valid and send one it does not know back to the login screen. Each
 * test captures callback results in one-element arrays, because anonymous listeners can only write
 * through effectively final locals. It then lets queued work run with AppRun.idle before
 * asserting.
 */
package com.lanrono.passenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.lanrono.passenger.activity.LoginActivity;
import com.lanrono.passenger.app.AppConfig;
import com.lanrono.passenger.app.AppContext;
import com.lanrono.passenger.conect.MySocket;
import com.lanrono.passenger.entity.ReturnMode;
import com.lanrono.passenger.interfa.MyMessage;
import com.lanrono.passenger.interfa.NetWorkListener;
import com.lanrono.passenger.net.OkHttpClientManager;
import com.lanrono.passenger.net.ParamRequest;
import com.lanrono.passenger.util.PreferencesUtils;
import com.squareup.okhttp.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.HashMap;
import java.util.Map;

/** The app's two protocols against the server stand-in: refused requests and a refused session. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ServerProtocolTest {

    @Test
    public void unknownActionAndBadSignAreRefused() {
        AppRun.server();
        // One slot the listener writes into; it stays null if neither callback runs within the
        // idle time.
        final String[] msg = new String[1];
        // Only the action name is wrong here. The test accepts any failure message, as long as the
        // failure path is taken.
        new ParamRequest().getNetWorkAction("nosuchaction", "{}", new NetWorkListener() {
            @Override
            public void success(ReturnMode mode) {
                msg[0] = "success";
            }

            @Override
            public void failure(String m) {
                msg[0] = m;
            }
        });
        AppRun.idle(1500);
        // Non-null proves a callback ran, and the next line tells which one it was.
        assertNotNull(msg[0]);
        assertFalse("success".equals(msg[0]));

        // The form is posted straight through OkHttpClientManager rather than ParamRequest, so the
        // sign field holds exactly what the test puts there.
        Map<String, String> form = new HashMap<>();
        form.put("UUID", "u");
        form.put("action", "login");
        form.put("vision", "1.0");
        form.put("source", "102");
        form.put("data", "{}");
        form.put("timestamp", "20260101120000");
        // A fixed 32-character sign that the server must not accept for these fields.
        form.put("sign", "0123456789abcdef0123456789abcdef");
        final String[] body = new String[1];
        OkHttpClientManager.postAsyn(AppConfig.getUrlHead(), form, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                // A marker that is not a ReturnMode JSON object, so a transport error makes the
                // parse or the assertions below fail instead of passing.
                body[0] = "error";
            }

            @Override
            public void onResponse(Object response) {
                body[0] = response.toString();
            }
        }, this);
        AppRun.idle(1500);
        // A refusal must come back as a normal reply with a false success flag and a message, not
        // as an HTTP error.
        ReturnMode mode = JSON.parseObject(body[0], ReturnMode.class);
        assertFalse(mode.isSuccess());
        assertNotNull(mode.getMsg());
    }

    @Test
    public void socketHandshakeKeepsAGoodSessionAndSendsABadOneToLogin() {
        // Logs in first so a valid session key is stored; the key is kept to show the handshake
        // leaves it unchanged.
        AppRun.login("13800000001");
        String key = AppContext.getUserKey();
        final ReturnMode[] answer = new ReturnMode[1];
        // Registered on the static listener list before the socket is created, so the handshake
        // reply with code 102 cannot arrive before anyone listens.
        MySocket.ehList.add(new MyMessage() {
            @Override
            public void onMessage(int code, ReturnMode mode) {
                if (code == 102) {
                    answer[0] = mode;
                }
            }

            @Override
            public void onNetChange(boolean connected) {
            }
        });
        AppContext.mSocket = AppContext.getSocket();
        AppRun.idle(2000);
        assertTrue(answer[0].isSuccess());
        // No started intent means the good session did not send the user anywhere, in particular
        // not to login.
        assertEquals(null, AppRun.nextStarted());
        assertEquals(key, AppContext.getUserKey());
        AppContext.mSocket.close();

        // Replaces the stored key with one the server never issued, while keeping a user id stored
        // so the app still treats a session as present.
        PreferencesUtils.setStringPreferences(AppRun.app(), "mUserKey", "not-a-session");
        PreferencesUtils.setIntPreference(AppRun.app(), "mUserId", 1);
        AppContext.mSocket = AppContext.getSocket();
        AppRun.idle(2000);
        Intent next = AppRun.nextStarted();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // After the refusal the stored key is cleared to the empty string.
        assertEquals("", AppContext.getUserKey());
    }
}
