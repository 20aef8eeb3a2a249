/*
 * Writes strings into the private "modo_sdk" preferences; getInstance builds a new wrapper on
 * every call.
 */
package com.lorriria.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtil {

    private SharedPreferences mPreferences;

    private SPUtil(Context context) {
        mPreferences = context.getSharedPreferences("modo_sdk", Context.MODE_PRIVATE);
    }

    public static SPUtil getInstance(Context context) {
        return new SPUtil(context);
    }

    public void putString(String key, String value) {
        // apply updates memory at once and disk later, so a read right after sees the value.
        mPreferences.edit().putString(key, value).apply();
    }
}
