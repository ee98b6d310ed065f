/*
 * String helpers: a null-or-empty test, price formatting from hundredths, "@PRICE" substitution
 * into a TextView, and upper-casing the first character.
 */
package com.norvevo.app.utils;

import android.widget.TextView;

import java.util.Locale;

public class TextUtils {
    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /**
     * Divides by 100 as a float and prints two decimals with a dot in every locale: 12345 gives
     * "123.45" and 5 gives "0.05".
     */
    public static String getFormattedPrice(long price) {
        return String.format(Locale.ENGLISH, "%3.2f", price / 100f);
    }

    public static void setPriceToTextView(String textToReplace, long price, TextView textView){
        String result = textToReplace.replace("@PRICE", getFormattedPrice(price));
        textView.setText(result);
    }

    /**
     * The text must be non-null and non-empty, because charAt(0) throws on an empty string.
     */
    public static String capitalizeFirstLetter(String text){
        StringBuilder builder = new StringBuilder(text);
        char first = text.charAt(0);
        first = Character.toUpperCase(first);
        builder.setCharAt(0, first);
        return builder.toString();
    }
}
