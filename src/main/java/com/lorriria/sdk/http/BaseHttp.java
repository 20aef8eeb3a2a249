/*
 * Keeps one OkHttpClient, made when the class loads, for every caller.
 */
package com.lorriria.sdk.http;

import okhttp3.OkHttpClient;

public class BaseHttp {

    private static final OkHttpClient mOkHttpClient = new OkHttpClient();

    public static OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }
}
