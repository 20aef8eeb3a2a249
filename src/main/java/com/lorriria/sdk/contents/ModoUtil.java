/*
 * Static, process-wide values that requests and screens read. Each setter simply replaces the
 * value, with no check or lock, so anything read before it is set is null.
 */
package com.lorriria.sdk.contents;

/**
 * What the game hands to the SDK. The base URL ends in "/".
 */
public class ModoUtil {

    private static String mBaseUrl;
    private static String mAppid;
    private static String mClid;
    private static String mToken;
    /**
     * Null until the game sets one; UserCenterTest shows that the bridge's swithAccount then does
     * nothing.
     */
    private static SwithCallback mSwithCallback;

    /**
     * Told when the player switches account in the user center.
     */
    public interface SwithCallback {
        void onSwith();
    }

    public static String getBaseUrl() {
        return mBaseUrl;
    }

    public static void setBaseUrl(String baseUrl) {
        mBaseUrl = baseUrl;
    }

    public static String getAppid() {
        return mAppid;
    }

    public static void setAppid(String appid) {
        mAppid = appid;
    }

    public static String getClid() {
        return mClid;
    }

    public static void setClid(String clid) {
        mClid = clid;
    }

    public static String getToken() {
        return mToken;
    }

    public static void setToken(String token) {
        mToken = token;
    }

    public static SwithCallback getSwithCallback() {
        return mSwithCallback;
    }

    public static void setSwithCallback(SwithCallback swithCallback) {
        mSwithCallback = swithCallback;
    }
}
