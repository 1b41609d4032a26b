/*
 * Watches for SMS changes. On each change it reads the newest inbox message and takes the first
 * standalone run of four to six digits. If that code differs from the last one, it fills the
 * EditText and sends the code to the Handler. readNewestCode does the query and returns null when
 * there is no message, the message is too old, or nothing matches. onChange uses mLastCode to
 * filter repeats, so several change calls for the same message act once.
 */
package com.lanrono.passenger.server;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 短信验证码自动填写：收件箱有新短信时读出最新一条里的验证码，填进输入框，并通知 Handler
 * （msg.what = MSG_CODE，msg.obj 是验证码）。注册在 "content://sms/" 上。
 */
public class CodeServer extends ContentObserver {

    public static final int MSG_CODE = 1;

    /**
     * 只看最近这么久之内收到的短信
     */
    private static final long MAX_AGE = 10 * 60 * 1000;

    /**
     * 验证码：4 到 6 位数字
     */
    private static final Pattern CODE_PATTERN = Pattern.compile("(?<![0-9])([0-9]{4,6})(?![0-9])");

    private Context mContext;
    private Handler mHandler;
    private EditText mCodeText;
    private String mLastCode;

    public CodeServer(Context context, Handler handler, EditText codeText) {
        // onChange 在 handler 所在的线程（主线程）上执行，可以直接改输入框
        super(handler);
        this.mContext = context;
        this.mHandler = handler;
        this.mCodeText = codeText;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        String code = readNewestCode();
        // A code equal to the previous one is ignored, so later notifications for the same message
        // do not refill the box or resend.
        if (code == null || code.equals(mLastCode)) {
            return;
        }
        mLastCode = code;
        if (mCodeText != null) {
            mCodeText.setText(code);
            mCodeText.setSelection(code.length());
        }
        if (mHandler != null) {
            // Message.obtain takes a message from the shared pool instead of allocating one.
            Message msg = Message.obtain();
            msg.what = MSG_CODE;
            msg.obj = code;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 收件箱最新一条短信里的验证码，没有时为 null
     */
    private String readNewestCode() {
        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(Uri.parse("content://sms/inbox"),
                    new String[]{"body", "date"}, null, null, "date desc");
            if (cursor != null && cursor.moveToFirst()) {
                String body = cursor.getString(cursor.getColumnIndex("body"));
                long date = cursor.getLong(cursor.getColumnIndex("date"));
                // A date of 0 or less skips the age test. Otherwise a message older than ten
                // minutes yields null; one received 11 minutes ago is ignored.
                if (body == null || (date > 0 && System.currentTimeMillis() - date > MAX_AGE)) {
                    return null;
                }
                Matcher matcher = CODE_PATTERN.matcher(body);
                if (matcher.find()) {
                    // The lookarounds keep the match from being part of a longer number, so
                    // 1234567 yields nothing rather than 123456.
                    return matcher.group(1);
                }
            }
        } catch (Exception e) {
            // Any exception from the query or cursor is printed and treated as no code.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
