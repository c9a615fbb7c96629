/*
 * Reads a whole file from the app's private files directory into a string, copying it in 512-byte
 * chunks. A file that cannot be opened gives an empty string, while an I/O error during reading
 * gives null.
 */
package com.garlator.sdk.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

final public class FileUtils {
    public static String readFile(Context context, String file_name){
        try {
            FileInputStream fis = context.openFileInput(file_name);
            return readStream(fis);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String readStream(FileInputStream is) {
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            byte[] buffer = new byte[512];
            int i = 0;
            while ((i=is.read(buffer)) != -1) {
                bo.write(buffer, 0, i);
            }
            bo.close(); is.close();
            // Bytes are decoded with the platform default charset.
            return bo.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

    }
}
