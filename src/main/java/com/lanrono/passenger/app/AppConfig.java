/*
 * Static settings for the whole app. Each server address is resolved on every call: a value given
 * to a setter wins over a JVM system property, which wins over the built-in default. It also holds
 * preference key names, a share flag, the image save directory and log helpers gated by isDebug.
 * Nothing here caches a resolved address, so a setter affects every later call in this class.
 */
package com.lanrono.passenger.app;

import android.os.Environment;
import android.util.Log;

/**
 * 应用程序配置：服务器地址、文件路径、偏好键名和日志开关。
 * <p>
 * 服务器地址是设置，不写死在代码里：默认指向本机 (127.0.0.1)，运行时可以用 setter 或下面的系统属性改变。
 * 注意 URLs 和 DriverConnect 在类加载时读取 getURL_HTTP()，所以要在它们加载前设置。
 * <ul>
 * <li>{@value #KEY_URL_HTTP}：网页/主机地址，不带结尾的 "/"，默认 {@value #DEFAULT_URL_HTTP}</li>
 * <li>{@value #KEY_URL_HEAD}：接口地址（所有 action 都 POST 到这里），默认 getURL_HTTP() + {@value #DEFAULT_API_PATH}</li>
 * <li>{@value #KEY_SOCKET_HOST}：长连接主机，默认 {@value #DEFAULT_SOCKET_HOST}</li>
 * <li>{@value #KEY_SOCKET_PORT}：长连接端口，默认 {@value #DEFAULT_SOCKET_PORT}</li>
 * </ul>
 */
public class AppConfig {

    public static final String KEY_URL_HTTP = "passenger.url.http";
    public static final String KEY_URL_HEAD = "passenger.url.head";
    public static final String KEY_SOCKET_HOST = "passenger.socket.host";
    public static final String KEY_SOCKET_PORT = "passenger.socket.port";

    public static final String DEFAULT_URL_HTTP = "http://127.0.0.1:8080";
    public static final String DEFAULT_API_PATH = "/api";
    public static final String DEFAULT_SOCKET_HOST = "127.0.0.1";
    public static final int DEFAULT_SOCKET_PORT = 8090;

    /**
     * 强制更新标记：偏好键名（int），也是登录/注册请求里的字段名
     */
    public static final String forcingupdate = "forcingupdate";

    /**
     * 分享标记的偏好键名（boolean），登录时重置为 false
     */
    public static final String isShare = "isShare";

    /**
     * 是哪个分享对话框发起的微信分享：true 推广分享，false 普通分享
     */
    public static boolean ShareWeiXin = false;

    /**
     * 图片保存目录，以 "/" 结尾
     */
    public static final String FILE_SAVEPATH = Environment
            .getExternalStorageDirectory() + "/pinche/image/";

    /**
     * 日志开关
     */
    public static boolean isDebug = true;

    /**
     * A null value here means unset, so the property or the default applies.
     */
    private static String mUrlHttp;
    private static String mUrlHead;
    private static String mSocket;
    /**
     * -1 means unset; any value above zero passed to setSOCKETCOM overrides the property.
     */
    private static int mSocketCom = -1;

    /**
     * 网页/主机地址，不带结尾的 "/"
     */
    public static String getURL_HTTP() {
        String url = mUrlHttp != null ? mUrlHttp : System.getProperty(KEY_URL_HTTP, DEFAULT_URL_HTTP);
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    public static void setURL_HTTP(String url) {
        mUrlHttp = url;
    }

    /**
     * 接口地址：每个 action 的表单都 POST 到这里
     */
    public static String getUrlHead() {
        if (mUrlHead != null) {
            return mUrlHead;
        }
        String head = System.getProperty(KEY_URL_HEAD);
        // An empty property counts as unset, like a missing one.
        if (head != null && !head.equals("")) {
            return head;
        }
        return getURL_HTTP() + DEFAULT_API_PATH;
    }

    public static void setUrlHead(String urlHead) {
        mUrlHead = urlHead;
    }

    /**
     * 长连接主机
     */
    public static String getSOCKET() {
        if (mSocket != null) {
            return mSocket;
        }
        return System.getProperty(KEY_SOCKET_HOST, DEFAULT_SOCKET_HOST);
    }

    public static void setSOCKET(String host) {
        mSocket = host;
    }

    /**
     * 长连接端口
     */
    public static int getSOCKETCOM() {
        // Setting 0 or a negative port falls back to the property or the default.
        if (mSocketCom > 0) {
            return mSocketCom;
        }
        try {
            // Surrounding spaces are trimmed, so " 9000 " gives 9000; non-numeric text gives
            // DEFAULT_SOCKET_PORT.
            return Integer.parseInt(System.getProperty(KEY_SOCKET_PORT, "" + DEFAULT_SOCKET_PORT).trim());
        } catch (NumberFormatException e) {
            return DEFAULT_SOCKET_PORT;
        }
    }

    public static void setSOCKETCOM(int port) {
        mSocketCom = port;
    }

    /**
     * String.valueOf turns a null tag or message into "null" before it reaches Log.
     */
    public static void error(String tag, String msg) {
        if (isDebug)
            Log.e(String.valueOf(tag), String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        if (isDebug)
            Log.d(String.valueOf(tag), String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        if (isDebug)
            Log.i(String.valueOf(tag), String.valueOf(msg));
    }

    public static void verbose(String tag, String msg) {
        if (isDebug)
            Log.v(String.valueOf(tag), String.valueOf(msg));
    }
}
