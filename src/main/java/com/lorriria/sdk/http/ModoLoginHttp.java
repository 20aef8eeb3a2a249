/*
 * Wraps the SDK's account, login, role, device and payment requests in one lazily created Retrofit
 * service. Callers get the shared instance and call a method with its fields and a callback. Where
 * the request takes them, the method fills in fixed values such as the "Android" platform and
 * "1.0.1" version, adds the client id or app id from ModoUtil, and enqueues the call. The Retrofit
 * instance and service are built on the first request and then reused, so the base URL and OkHttp
 * client are read only once. Passwords go through BASE64Encoder and SMS codes are URL-encoded
 * before they are sent.
 */
package com.lorriria.sdk.http;

import android.content.Context;

import com.lorriria.sdk.bean.DeviceTokenModel;
import com.lorriria.sdk.bean.GoogleInitModel;
import com.lorriria.sdk.bean.GooglePayModel;
import com.lorriria.sdk.bean.ModoBaseJson;
import com.lorriria.sdk.bean.ModoConfigBean;
import com.lorriria.sdk.bean.ModoUserinfo;
import com.lorriria.sdk.bean.TokenCheckModel;
import com.lorriria.sdk.contents.ModoUtil;
import com.lorriria.sdk.util.BASE64Encoder;
import com.lorriria.sdk.util.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ModoLoginHttp {

    /**
     * Single shared instance, created on the first getInstance call and kept for the life of the
     * process.
     */
    private static ModoLoginHttp mInstance;
    /**
     * Built once in getRetrofit; a base URL changed in ModoUtil after the first request is not
     * picked up.
     */
    private Retrofit mRetrofit;
    private ModoLoginService mModoLoginService;

    /**
     * Platform value sent by most requests below; the token, payment and real-name calls do not
     * send it.
     */
    private final String mPlatform = "Android";

    private ModoLoginHttp() {
    }

    public static ModoLoginHttp getInstance() {
        if (mInstance == null) {
            mInstance = new ModoLoginHttp();
        }
        return mInstance;
    }

    /**
     * Combines the base URL from ModoUtil, Gson for JSON responses, and the OkHttp client from
     * BaseHttp, so every call shares that client's settings.
     */
    private Retrofit getRetrofit() {
        if (mRetrofit == null) {
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(ModoUtil.getBaseUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(BaseHttp.getOkHttpClient())
                    .build();
        }
        return mRetrofit;
    }

    /**
     * Retrofit generates the implementation of ModoLoginService from its annotations; creating it
     * once avoids rebuilding the proxy on each request.
     */
    private ModoLoginService getService() {
        if (mModoLoginService == null) {
            mModoLoginService = getRetrofit().create(ModoLoginService.class);
        }

        return mModoLoginService;
    }

    /**
     * Asks the server to send an SMS code to the number; the code is later passed to loginByPhone
     * or changePassword.
     */
    public void sendSms(String mobile, Callback<ModoBaseJson> callback) {
        // The arguments are positional, so their order must match the parameter list of the
        // service method, and that order differs from call to call.
        Call<ModoBaseJson> call = getService().sendSms(mPlatform, "1.0.1", mobile, ModoUtil.getAppid());
        // enqueue runs the request off the calling thread and reports success or failure only
        // through the callback.
        call.enqueue(callback);
    }

    public void loginByPhone(String mobile, String timestamp, String vonifyToken, String smsCode, Callback<ModoBaseJson<ModoUserinfo>>
            callback) {
        // Starts from the raw code so that the unencoded code is still sent if encoding fails.
        // When encoding works, "12 34" becomes "12+34".
        String encode = smsCode;
        try {
            // A null code throws NullPointerException here before any request is made; UTF-8 is
            // always supported, so the catch branch is not expected to run.
            encode = URLEncoder.encode(smsCode, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Call<ModoBaseJson<ModoUserinfo>> call = getService().loginByPhone(mPlatform, "1.0.1", mobile, timestamp, vonifyToken, encode, ModoUtil.getClid());
        call.enqueue(callback);
    }

    public void changePassword(String mobile, String timestamp, String vonifyToken, String smsCode, String newPassword,
                               Callback<ModoBaseJson<ModoUserinfo>> callback) {
        String encode = smsCode;
        try {
            encode = URLEncoder.encode(smsCode, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // getBytes uses the platform default charset, so the bytes of non-ASCII passwords depend
        // on it; a null password throws before the request.
        newPassword = new BASE64Encoder().encode(newPassword.getBytes());
        Call<ModoBaseJson<ModoUserinfo>> call = getService().changePassword(mPlatform, "1.0.1", mobile, timestamp, vonifyToken, encode, newPassword, ModoUtil.getClid());
        call.enqueue(callback);
    }

    public void registerByAccount(String account, String password, String type, String vonifyToken, Callback<ModoBaseJson<ModoUserinfo>>
            callback) {
        // Encoded the same way as in changePassword and loginByAccount.
        password = new BASE64Encoder().encode(password.getBytes());
        Call<ModoBaseJson<ModoUserinfo>> call = getService().registerByAccount(mPlatform, "1.0.1", account, password, type, ModoUtil.getClid(), vonifyToken);
        call.enqueue(callback);
    }

    public void loginByAccount(String account, String password, String timestamp, String vonifyToken, Callback<ModoBaseJson<ModoUserinfo>>
            callback) {
        password = new BASE64Encoder().encode(password.getBytes());
        Call<ModoBaseJson<ModoUserinfo>> call = getService().loginByAccount(mPlatform, "1.0.1", account, password, timestamp, ModoUtil.getClid(), vonifyToken);
        call.enqueue(callback);
    }
    
    public void anonymous(Context context, String vonifyToken, Callback<ModoBaseJson<ModoUserinfo>> callback) {
        // Sends the device identifier from CommonUtils along with the client id, with no account
        // or password.
        String imei = CommonUtils.getIMEI(context);
        Call<ModoBaseJson<ModoUserinfo>> call = getService().anonymous(mPlatform, "1.0.1", vonifyToken, ModoUtil.getClid(), imei);
        call.enqueue(callback);
    }
    
    public void queryConfig(String appid, Callback<ModoConfigBean> callback) {
        // Unlike the other calls, this one takes the app id from the caller rather than from
        // ModoUtil; the literal 1 is passed unchanged.
        Call<ModoConfigBean> call = getService().queryConfig(mPlatform, appid, "1.0.1", 1, ModoUtil.getClid());
        call.enqueue(callback);
    }
    
    public void auth(String userToken, String type, String vonifyToken, Callback<ModoBaseJson> callback) {
        Call<ModoBaseJson> call = getService().auth(mPlatform, "1.0.1", userToken, type, vonifyToken);
        call.enqueue(callback);
    }

    public void wxLogin(String appid, String wxOpenId, String wxCode, String type, String ts, String vonifyToken,
                        Callback<ModoBaseJson<ModoUserinfo>> callback) {
        Call<ModoBaseJson<ModoUserinfo>> call = getService().wxLogin(mPlatform, "1.0.1", appid, wxOpenId, wxCode, type, ts, vonifyToken, ModoUtil.getClid());
        call.enqueue(callback);
    }

    public void fbLogin(String appid, String fbCode, String type, String ts, String ut, String vonifyToken,
                        Callback<ModoBaseJson<ModoUserinfo>> callback) {
        Call<ModoBaseJson<ModoUserinfo>> call = getService().fbLogin(mPlatform, "1.0.1", appid, fbCode, type, ts, ut, vonifyToken, ModoUtil.getClid());
        call.enqueue(callback);
    }

    public void googleLogin(String appid, String googleId, String ts, String type, String ut,
                            Callback<ModoBaseJson<ModoUserinfo>> callback) {
        // Unlike the other login calls, the argument order here starts with appid, following the
        // service method's parameters.
        Call<ModoBaseJson<ModoUserinfo>> call = getService().googleLogin(appid, mPlatform, "1.0.1", googleId, ts, type, ut, ModoUtil.getClid());
        call.enqueue(callback);
    }

    public void postDevice(String token, String cpRoleId, int partition, String cpNotify1, String cpNotify2, Callback<ModoBaseJson> callback) {
        Call<ModoBaseJson> call = getService().postDevice(token, mPlatform, "1.0.1", cpRoleId, partition, cpNotify1, cpNotify2);
        call.enqueue(callback);
    }

    public void addRole(String token, String cpRoleId, int partition, String cpNotify1, String cpNotify2, Callback<ModoBaseJson> callback) {
        // Token and role id come before the version here and the platform comes last, matching
        // this service method's own parameter order.
        Call<ModoBaseJson> call = getService().addRole(token, cpRoleId, "1.0.1", partition, cpNotify1, cpNotify2, mPlatform);
        call.enqueue(callback);
    }

    public void deviceActive(String currentTimes, int partition, String cpRoleId, Callback<ModoBaseJson> callback) {
        Call<ModoBaseJson> call = getService().deviceActive(currentTimes, mPlatform, "1.0.1", partition, cpRoleId);
        call.enqueue(callback);
    }

    /**
     * Takes no parameters, so everything the request needs must come from the service definition
     * or the shared OkHttp client.
     */
    public void googleInit(Callback<ModoBaseJson<GoogleInitModel>> callback) {
        Call<ModoBaseJson<GoogleInitModel>> call = getService().googleInit();
        call.enqueue(callback);
    }

    public void googlePay(String obj, Callback<GooglePayModel> callback) {
        // The caller's string is sent as the raw JSON body without checks, so it must already be
        // valid JSON.
        MediaType mediaType = MediaType.parse("application/json;charset=UTF-8");
        RequestBody requestBody = RequestBody.create(mediaType, obj);
        Call<GooglePayModel> call = getService().googlePaySuccess(requestBody);
        call.enqueue(callback);
    }

    /**
     * This call and the ones after it send only what the caller passes, without the platform,
     * version or client id.
     */
    public void tokenCheck(String token, Callback<TokenCheckModel> callback) {
        Call<TokenCheckModel> call = getService().tokenCheck(token);
        call.enqueue(callback);
    }

    public void updateDeviceToken(String token, String deviceToken, String pkg, String packageName, Callback<DeviceTokenModel> callback) {
        Call<DeviceTokenModel> call = getService().updateDeviceToken(token, deviceToken, pkg, packageName);
        call.enqueue(callback);
    }

    public void realNameAuth(String token, String realName, String idCard, Callback<ModoBaseJson> callback) {
        Call<ModoBaseJson> call = getService().realNameAuth(token, realName, idCard);
        call.enqueue(callback);
    }
}
