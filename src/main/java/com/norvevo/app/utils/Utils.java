/*
 * Builds a Bitmap from a string holding a prefix and Base64 data separated by a comma. Only the
 * data part is decoded.
 */
package com.norvevo.app.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class Utils {
    public static Bitmap getBitmapFromBase64(String base64Code){
        // Only the piece after the first comma is decoded. Without a comma, pathPlusData[1] throws
        // ArrayIndexOutOfBoundsException.
        String [] pathPlusData  = base64Code.split(",");
        byte[] decodedBytes = Base64.decode(pathPlusData[1], Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
    }
}
