/*
 * Gives the app a stable identifier, stored as a random UUID string in a file under the app's
 * private files directory. getDeviceId creates the file on first use, reads its whole content back
 * as UTF-8 and caches the result in a static field. The method is synchronized, so two threads
 * cannot both find the file missing and write it. If writing or reading throws, a fresh random
 * UUID is cached instead, and that value lasts only for the current process.
 */
package com.lanrono.passenger.app;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

/**
 * 设备标识：首次调用时生成一个 UUID 写入应用私有文件 "INSTALLATION"，以后一直返回它（卸载后重新生成）
 */
public class Installation {

    private static final String INSTALLATION = "INSTALLATION";
    private static String sID = null;

    public synchronized static String getDeviceId(Context context) {
        if (sID == null) {
            File installation = new File(context.getFilesDir(), INSTALLATION);
            try {
                if (!installation.exists()) {
                    writeInstallationFile(installation);
                }
                sID = readInstallationFile(installation);
            } catch (IOException e) {
                // 写不了文件时本次运行仍使用同一个标识
                sID = UUID.randomUUID().toString();
            }
        }
        return sID;
    }

    private static String readInstallationFile(File installation) throws IOException {
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        try {
            // The buffer is sized from the file length; a UUID string is 36 characters, so the int
            // cast has ample room.
            byte[] bytes = new byte[(int) f.length()];
            f.readFully(bytes);
            return new String(bytes, "UTF-8");
        } finally {
            f.close();
        }
    }

    private static void writeInstallationFile(File installation) throws IOException {
        File parent = installation.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = new FileOutputStream(installation);
        try {
            out.write(UUID.randomUUID().toString().getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }
}
