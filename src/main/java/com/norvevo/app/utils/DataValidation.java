/*
 * Checks an email against Android's Patterns.EMAIL_ADDRESS, and the whole string must match.
 */
package com.norvevo.app.utils;

import android.util.Patterns;

public class DataValidation {

    public static boolean isEmailValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
