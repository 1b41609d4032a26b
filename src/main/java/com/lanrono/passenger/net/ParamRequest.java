/*
 * Builds signed POST requests and sends them asynchronously through OkHttpClientManager.
 * getNetWorkAction wraps a NetWorkListener in a JSONObserver and calls okHttpPost, whose response
 * callback parses the body as JSON and hands it to that observer, which maps it to a ReturnMode
 * and then to listener success or failure. Every request carries the device UUID, action, vision,
 * source, timestamp, data and an MD5 sign over those values plus a secret. If setUpImgPath was
 * called on this instance, okHttpPost sends a multipart upload with the file instead of a plain
 * form post, and the file stays set for later calls on the same instance.
 */
package com.lanrono.passenger.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.lanrono.passenger.app.AppConfig;
import com.lanrono.passenger.app.AppContext;
import com.lanrono.passenger.app.Installation;
import com.lanrono.passenger.app.UIHelper;
import com.lanrono.passenger.conect.MyData;
import com.lanrono.passenger.entity.ReturnMode;
import com.lanrono.passenger.interfa.NetWorkListener;
import com.lanrono.passenger.util.PreferencesUtils;
import com.lanrono.passenger.util.TimeUtils;
import com.squareup.okhttp.Request;

import org.json.JSONObject;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class ParamRequest
{
    /**
     * Secret appended last to the signed string; it is never sent as its own parameter, only
     * folded into the sign value.
     */
    private static final String password = "YOUR_SIGN_SECRET";
    private static final String source = "102";
    /**
     * Read from AppContext once, when the class is initialized, and reused for every request.
     */
    private static final String vision = AppContext
            .getPinchePackageName();

    /**
     * Returns the MD5 digest of the text as 32 lowercase hex digits, or an empty string if MD5 is
     * unavailable; getBytes uses the platform default charset.
     */
    public static String encryption(String plainText)
    {
        String re_md5 = "";
        try
        {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(plainText.getBytes());
            byte b[] = md.digest();
            int i;
            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < b.length; offset++)
            {
                // Bytes are signed, so negatives are shifted into 0..255, e.g. byte -1 becomes 255
                // and prints "ff".
                i = b[offset];
                if (i < 0)
                    i += 256;
                // Pads single-digit values so each byte takes two characters, e.g. 5 prints "05"
                // rather than "5".
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }
            re_md5 = buf.toString();

        } catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
        return re_md5;
    }

    private boolean UploadPictures = false;

    public void setUploadPictures(boolean uploadPictures)
    {
        UploadPictures = uploadPictures;
    }

    /**
     * Builds the form fields for a plain post; the timestamp is taken once so the sent field and
     * the signed value match.
     */
    private Map<String, String> getPostParams(String action, String data)
    {
        Map<String, String> map = new HashMap<String, String>();

        // A stored uuid preference takes priority; the device id from Installation is used only
        // when that preference is empty or absent.
        String ID = PreferencesUtils.getStringPreference(AppContext.mConext,
                "uuid", "");
        if (ID.equals(""))
            ID = Installation.getDeviceId(AppContext.mConext);
        AppConfig.error(ID, ID);
        map.put("UUID", ID);
        map.put("action", action);
        map.put("vision", vision);
        map.put("source", source);
        map.put("data", data);
        String timestamp = TimeUtils.getFormateDateSimple();
        map.put("timestamp", timestamp);
        // Sign input is the plain concatenation in this exact order with no separators, so
        // changing the order or a field changes the sign.
        String str = action + data + vision + source + timestamp + password;
        map.put("sign", encryption(str));
        AppConfig.debug("httpdate", data);
        return map;
    }

    /**
     * Reads a string from the private "openudid_prefs" preferences file, returning the default
     * when the key is absent.
     */
    public static String getStringPreference(Context mConext, String key,
            String defValue)
    {
        final SharedPreferences perferences = mConext.getSharedPreferences(
                "openudid_prefs", Context.MODE_PRIVATE);
        return perferences.getString(key, defValue);
    }

    /**
     * Entry point for callers: sends the action and JSON data, then reports a parsed ReturnMode to
     * the listener on success or a message string on failure.
     */
    public void getNetWorkAction(@NonNull String action, @NonNull String json,
            final NetWorkListener listener)
    {
        NetManager.JSONObserver observer = new NetManager.JSONObserver()
        {

            @Override
            public void start()
            {
            }

            @Override
            public void success(String data)
            {
                try
                {
                    listener.failure("网络连接失败,请稍后再试");
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void success(JSONObject object)
            {
                try
                {
                    // Maps the whole response JSON to a ReturnMode; its isSuccess flag picks which
                    // listener method is called.
                    ReturnMode re = MyData.getPerson(object.toString(),
                            ReturnMode.class);
                    if (re.isSuccess())
                    {
                        if (listener != null)
                            listener.success(re);
                    } else
                    {
                        if (listener != null)
                            listener.failure(re.getMsg());
                    }

                } catch (Exception e)
                {
                    // Any parse error, or an exception thrown by the listener itself, ends up here
                    // as a generic failure message.
                    if (listener != null)
                        listener.failure("获取失败");
                }

            }

            @Override
            public void failure(String errorMsg)
            {
                try
                {
                    if (listener != null)
                        listener.failure("网络连接失败,请稍后再试");
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        };
        okHttpPost(AppContext.mConext, action, json, observer);
    }

    /**
     * Picks the upload or form-post path from the instance's upImgPath and routes both through the
     * same result callback.
     */
    public void okHttpPost(Context mConext, final String action,
            final String data, final NetManager.JSONObserver observer)
    {
        AppConfig.error("data", data);
        OkHttpClientManager.ResultCallback resultCallback = new OkHttpClientManager.ResultCallback()
        {
            @Override
            public void onError(Request request, Exception e)
            {
                // Transport errors never reach the observer's success methods; they surface only
                // as this fixed failure message.
                observer.failure("网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(Object response)
            {
                try
                {
                    AppConfig.error("data", response.toString());
                    // A body that is not valid JSON, or that lacks a "Msg" key, throws here and
                    // falls through to observer.failure.
                    JSONObject object = new JSONObject(response.toString());
                    AppConfig.verbose("Data", response.toString());
                    // the server rejects an expired session key this way
                    if (object.getString("Msg").equals("AppKey错误"))
                    {
                        UIHelper.appIsExitLogin(AppContext.mConext, true);
                    }
                    // Still passes the response on after forcing logout, so the listener also sees
                    // the server's failure message.
                    observer.success(object);
                } catch (Exception e)
                {
                    observer.failure("网络连接失败,请稍后再试");
                    e.printStackTrace();
                }
            }
        };

        // Upload mode is chosen only by upImgPath being non-null; imaName is sent as the file's
        // field name alongside it.
        if (upImgPath != null)
        {
            String ID = PreferencesUtils.getStringPreference(
                    AppContext.mConext, "uuid", "");
            if (ID.equals(""))
                ID = Installation.getDeviceId(AppContext.mConext);

            // Same timestamp feeds both the timestamp field and the sign so the two agree.
            String timestamp = TimeUtils.getFormateDateSimple();
            OkHttpClientManager
                    .getUploadDelegate()
                    .postAsyn(
                            AppConfig.getUrlHead(),
                            imaName,
                            upImgPath,
                            new OkHttpClientManager.Param[]
                            {
                                    new OkHttpClientManager.Param("UUID", ID),
                                    new OkHttpClientManager.Param("action", action),
                                    new OkHttpClientManager.Param("vision", vision),
                                    new OkHttpClientManager.Param("source", source),
                                    new OkHttpClientManager.Param("source", source),
                                    new OkHttpClientManager.Param("timestamp", timestamp),

                                    new OkHttpClientManager.Param("sign", encryption(action + data
                                            + vision + source + timestamp
                                            + password)),
                                    new OkHttpClientManager.Param("data", data)

                            }, resultCallback, action);
        } else
            OkHttpClientManager.postAsyn(AppConfig.getUrlHead(),

            getPostParams(action, data), resultCallback, action);
    }

    public void post(Context mConext, final String action, final String data,
            final NetManager.JSONObserver observer)
    {

    }

    /* ---------------------upload----------------------- */

    private Map<String, File> mUpImageLists;

    @Deprecated
    public void put(String key, File value)
    {
        setUpImgPath(key, value);
    }

    private File upImgPath;
    private String imaName;

    /**
     * Sets the file and field name that switch later okHttpPost calls on this instance to a
     * multipart upload.
     */
    public void setUpImgPath(String imaName, File upImgPath)
    {
        this.upImgPath = upImgPath;
        this.imaName = imaName;
    }
    /* ---------------------upload----------------------- */
}
