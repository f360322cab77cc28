/*
 * Keeps the latest visitor uid in a private app file so a guest login can reuse it.
 * MainGiantActivity writes it after a visitor login and reads it when the preference copy is
 * empty.
 */
package com.galbevel.gamesdk.common;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 功能描述：游客登录信息保存到文件
 */

public class GiantAccountUtil {

    private static final String VISITOR_FILE = "giant_visitor_info";

    public static void saveVisitorToFile(Context context, String visitor) {
        try {
            // Each save truncates and rewrites the file, so it only ever holds the latest visitor.
            FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), VISITOR_FILE));
            out.write(visitor.getBytes("UTF-8"));
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String readVisitorFromFile(Context context) {
        try {
            File file = new File(context.getFilesDir(), VISITOR_FILE);
            byte[] data = new byte[(int) file.length()];
            FileInputStream in = new FileInputStream(file);
            in.read(data);
            in.close();
            return new String(data, "UTF-8");
        } catch (Exception e) {
            // Any failure, including a missing file before the first visitor login, yields an
            // empty string, which the caller treats as no saved visitor.
            return "";
        }
    }
}
