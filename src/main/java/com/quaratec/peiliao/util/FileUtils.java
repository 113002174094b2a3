/*
 * Reads a whole file into memory and returns it Base64-encoded on one line. Any read error is
 * logged and turned into null.
 */
package com.quaratec.peiliao.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件工具
 */
public class FileUtils {

    private FileUtils() {
    }

    /**
     * 文件内容的Base64(无换行), 用于JSON上传; 读失败返回null
     */
    public static String getFileStr(String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads in 8 KB chunks until read returns -1 and keeps every byte, so memory use grows
            // with the file size.
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            LogUtil.e("getFileStr: " + e.getMessage());
            return null;
        } finally {
            // Closing runs on both success and failure; an error while closing is ignored because
            // the result is already decided.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
