/*
 * Downloads a URL with a GET request into a file. The body is written to a .tmp file beside the
 * target first, and that file is renamed over the target only after the whole body is copied.
 */
package com.lanrono.passenger.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载语音文件（.amr）
 */
public class DownLoadVoice {

    /**
     * Ten seconds, used for both connecting and reading.
     */
    private static final int TIMEOUT = 10 * 1000;

    /**
     * 把 url 下载到 dir/fileName（目录不存在时创建，已有的同名文件被替换）。
     * 服务器答复不是 200 时返回 false，网络或文件出错时抛出 IOException。
     */
    public boolean downLoad(String url, String dir, String fileName) throws IOException {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder, fileName);
        File temp = new File(folder, fileName + ".tmp");

        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        conn.setRequestMethod("GET");
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                // Returning from inside the try still runs the finally block, so the connection is
                // closed, and no temp file is written.
                return false;
            }
            is = conn.getInputStream();
            fos = new FileOutputStream(temp);
            byte[] buffer = new byte[4096];
            int len;
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            fos.flush();
        } finally {
            if (fos != null) {
                fos.close();
            }
            if (is != null) {
                is.close();
            }
            conn.disconnect();
        }
        // The old file is removed first so the rename has no existing target, and the rename's
        // result becomes the method's result.
        if (file.exists()) {
            file.delete();
        }
        return temp.renameTo(file);
    }
}
