/*
 * Wraps one shared OkHttpClient, created lazily by getInstance with 30-second connect, read and
 * write timeouts. postAsyn builds a form body, getAsyn a plain GET, and UploadDelegate a multipart
 * body with an optional file. Each request goes through deliveryResult, which enqueues it on the
 * client's own threads. The reply is read as text there and handed to the main thread through
 * mDelivery: onResponse for 2xx codes, and onError for network failures, read errors and other
 * codes. A null callback means the result is dropped.
 */
package com.lanrono.passenger.net;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * okhttp 2.x 的封装：表单 POST、带文件的 multipart POST 和 GET，都是异步的。
 * 结果在主线程交给 ResultCallback：onResponse 收到答复正文（String），
 * 连不上、超时或答复码不是 2xx 时 onError。
 */
public class OkHttpClientManager {

    private static final int TIMEOUT_SECONDS = 30;

    private static OkHttpClientManager mInstance;
    private OkHttpClient mOkHttpClient;
    private Handler mDelivery;
    /**
     * Created with the manager and reused for every upload. It is an inner class so it can reach
     * the shared client and deliveryResult.
     */
    private UploadDelegate mUploadDelegate = new UploadDelegate();

    private OkHttpClientManager() {
        mOkHttpClient = new OkHttpClient();
        mOkHttpClient.setConnectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        mOkHttpClient.setReadTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        mOkHttpClient.setWriteTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        // A Handler on the main Looper, so callbacks run where they can touch views.
        mDelivery = new Handler(Looper.getMainLooper());
    }

    /**
     * Synchronized so two threads calling at the same moment cannot build two clients.
     */
    public static synchronized OkHttpClientManager getInstance() {
        if (mInstance == null) {
            mInstance = new OkHttpClientManager();
        }
        return mInstance;
    }

    /**
     * 异步表单 POST
     */
    public static void postAsyn(String url, Map<String, String> params, ResultCallback callback, Object tag) {
        getInstance()._postAsyn(url, params, callback, tag);
    }

    /**
     * 异步 GET
     */
    public static void getAsyn(String url, ResultCallback callback) {
        getInstance()._getAsyn(url, callback);
    }

    /**
     * 带文件的上传
     */
    public static UploadDelegate getUploadDelegate() {
        return getInstance().mUploadDelegate;
    }

    private void _postAsyn(String url, Map<String, String> params, ResultCallback callback, Object tag) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Null values are sent as empty fields rather than skipped, so every key in params
                // reaches the server.
                builder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        // The tag is attached to the request and is not read anywhere in this class.
        Request request = new Request.Builder().url(url).post(builder.build()).tag(tag).build();
        deliveryResult(callback, request);
    }

    private void _getAsyn(String url, ResultCallback callback) {
        // Unlike the POST paths, the GET carries no tag.
        Request request = new Request.Builder().url(url).build();
        deliveryResult(callback, request);
    }

    /**
     * 上传：表单字段 params 加上文件部分 fileKey
     */
    public class UploadDelegate {

        public void postAsyn(String url, String fileKey, File file, Param[] params,
                             ResultCallback callback, Object tag) {
            MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
            if (params != null) {
                for (Param param : params) {
                    builder.addFormDataPart(param.key, param.value == null ? "" : param.value);
                }
            }
            if (file != null) {
                RequestBody fileBody = RequestBody.create(
                        MediaType.parse(guessMimeType(file.getName())), file);
                // The file part uses fileKey as the field name and the file's own name as the
                // filename, with a content type from guessMimeType.
                builder.addFormDataPart(fileKey, file.getName(), fileBody);
            }
            Request request = new Request.Builder().url(url).post(builder.build()).tag(tag).build();
            deliveryResult(callback, request);
        }
    }

    private static String guessMimeType(String path) {
        String contentType = null;
        try {
            // Looks the type up from the file name; a name with no known type falls back to
            // application/octet-stream.
            contentType = URLConnection.getFileNameMap().getContentTypeFor(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (contentType == null) {
            contentType = "application/octet-stream";
        }
        return contentType;
    }

    private void deliveryResult(final ResultCallback callback, final Request request) {
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                sendFailedCallback(request, e, callback);
            }

            @Override
            public void onResponse(Response response) {
                try {
                    // The body is read on the OkHttp thread before the success check, so error
                    // replies are consumed as well. A read failure throws IOException and is
                    // reported through onError.
                    String body = response.body().string();
                    if (response.isSuccessful()) {
                        sendSuccessCallback(body, callback);
                    } else {
                        // A non-2xx reply becomes an IOException whose message carries the code,
                        // for example HTTP 500.
                        sendFailedCallback(response.request(),
                                new IOException("HTTP " + response.code()), callback);
                    }
                } catch (IOException e) {
                    sendFailedCallback(response.request(), e, callback);
                }
            }
        });
    }

    private void sendFailedCallback(final Request request, final Exception e, final ResultCallback callback) {
        // Posting to the main-thread Handler means callbacks never run on the network thread.
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(request, e);
                }
            }
        });
    }

    private void sendSuccessCallback(final String body, final ResultCallback callback) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onResponse(body);
                }
            }
        });
    }

    public static abstract class ResultCallback {

        /**
         * Gets the request and the cause, which is a network IOException, a body read failure, or
         * an IOException naming the HTTP code.
         */
        public abstract void onError(Request request, Exception e);

        /**
         * response 是答复正文（String）
         */
        public abstract void onResponse(Object response);
    }

    public static class Param {
        /**
         * Both fields are package-private, so code outside this package fills them only through
         * the two-argument constructor.
         */
        String key;
        String value;

        public Param() {
        }

        public Param(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
}
