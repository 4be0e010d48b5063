/*
 * Reads a whole asset file into a string. It copies the stream through an 8 KB buffer into memory,
 * then decodes all the bytes as UTF-8 in one pass, so multi-byte characters split across reads
 * stay intact.
 */
package com.quataro.app.miaozhi.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class FileUtil {

    /** The asset file's text (UTF-8), or "" when it cannot be read. */
    public static String getAssetsTStr(String fileName, Context context) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            LogUtil.d("FileUtil", e);
            return "";
        }
    }
}
