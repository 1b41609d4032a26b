/*
 * Small path helpers; getFileFormat builds on getFileName.
 */
package com.lanrono.passenger.util;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * 创建目录（含上级目录），已存在时什么也不做
     */
    public static boolean createPath(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return file.mkdirs();
        }
        // Any file or directory that already exists at path counts as success.
        return true;
    }

    /**
     * 路径或网址的最后一段，如 "http://h/a/b.apk?x=1" -> "b.apk"
     */
    public static String getFileName(String path) {
        if (path == null || path.equals("")) {
            return "";
        }
        String name = path;
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        int sep = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        // With no separator lastIndexOf gives -1, so the whole name is returned: "a.txt" stays
        // "a.txt".
        return name.substring(sep + 1);
    }

    /**
     * 扩展名（不含点），没有扩展名时为 ""
     */
    public static String getFileFormat(String fileName) {
        String name = getFileName(fileName);
        // Only the last segment is searched: "archive.tar.gz" gives "gz", and "/v1.2/readme" gives
        // "".
        int point = name.lastIndexOf('.');
        if (point < 0) {
            return "";
        }
        return name.substring(point + 1);
    }
}
