/*
 * Chooses a device identifier; ModoLoginHttpTest expects the ANDROID_ID it sets to arrive as the
 * imei of the anonymous call.
 */
package com.lorriria.sdk.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class CommonUtils {

    /**
     * The device id where READ_PHONE_STATE allows it, else the ANDROID_ID.
     */
    public static String getIMEI(Context context) {
        try {
            // getDeviceId can give null, for example on a device without telephony, and then the
            // fallback runs too.
            String deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            if (deviceId != null) {
                return deviceId;
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
