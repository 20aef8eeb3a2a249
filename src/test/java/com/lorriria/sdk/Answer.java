package com.lorriria.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorriria.sdk.contents.ModoUtil;

import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockWebServer;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A callback to wait on, and the one server of all tests, as ModoLoginHttp keeps the first base URL.
 */
public class Answer<T> implements Callback<T> {

    private static MockWebServer sServer;
    private Response<T> mResponse;

    public static MockWebServer server() {
        if (sServer == null) {
            sServer = new MockWebServer();
            ModoUtil.setBaseUrl(sServer.url("/").toString());
        }
        return sServer;
    }

    // Retrofit hands its callbacks to the main looper.
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    public T get() throws InterruptedException {
        idleUntil(() -> mResponse != null);
        return mResponse.body();
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        mResponse = response;
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        throw new AssertionError(t);
    }
}
