/*
 * Retrofit interface of the sign-in server. Each method is one POST whose path is relative to the
 * base URL, and its return type picks the class the answer is read into. Form-encoded methods send
 * their fields in parameter order, and ModoLoginHttpTest checks that order byte for byte. Retrofit
 * leaves out any @Field whose value is null.
 */
package com.lorriria.sdk.http;

import com.lorriria.sdk.bean.DeviceTokenModel;
import com.lorriria.sdk.bean.GoogleInitModel;
import com.lorriria.sdk.bean.GooglePayModel;
import com.lorriria.sdk.bean.ModoBaseJson;
import com.lorriria.sdk.bean.ModoConfigBean;
import com.lorriria.sdk.bean.ModoUserinfo;
import com.lorriria.sdk.bean.TokenCheckModel;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ModoLoginService {

    @FormUrlEncoded
    @POST("sendSms")
    Call<ModoBaseJson> sendSms(@Field("platform") String platform, @Field("version") String version, @Field("mobile") String mobile,
        @Field("appid") String appid);

    /**
     * smsCode is encoded = true, so Retrofit writes it without escaping; the test passes "1 2" and
     * expects it to arrive as "1+2", so it is escaped before this call.
     */
    @FormUrlEncoded
    @POST("loginByPhone")
    Call<ModoBaseJson<ModoUserinfo>> loginByPhone(@Field("platform") String platform, @Field("version") String version,
        @Field("mobile") String mobile, @Field("timestamp") String timestamp, @Field("vonifyToken") String vonifyToken,
        @Field(value = "smsCode", encoded = true) String smsCode, @Field("clid") String clid);

    /**
     * The same rule holds for smsCode here; newPassword is escaped by Retrofit as usual.
     */
    @FormUrlEncoded
    @POST("changePassword")
    Call<ModoBaseJson<ModoUserinfo>> changePassword(@Field("platform") String platform, @Field("version") String version,
        @Field("mobile") String mobile, @Field("timestamp") String timestamp, @Field("vonifyToken") String vonifyToken,
        @Field(value = "smsCode", encoded = true) String smsCode, @Field("newPassword") String newPassword, @Field("clid") String clid);

    /**
     * The test expects the password to arrive changed from the caller's "pw", here, in
     * loginByAccount and in changePassword's newPassword, so ModoLoginHttp alters it before this
     * call.
     */
    @FormUrlEncoded
    @POST("registerByAccount")
    Call<ModoBaseJson<ModoUserinfo>> registerByAccount(@Field("platform") String platform, @Field("version") String version,
        @Field("account") String account, @Field("password") String password, @Field("type") String type, @Field("clid") String clid,
        @Field("vonifyToken") String vonifyToken);

    @FormUrlEncoded
    @POST("loginByAccount")
    Call<ModoBaseJson<ModoUserinfo>> loginByAccount(@Field("platform") String platform, @Field("version") String version,
        @Field("account") String account, @Field("password") String password, @Field("timestamp") String timestamp, @Field("clid") String clid,
        @Field("vonifyToken") String vonifyToken);

    @FormUrlEncoded
    @POST("anonymous")
    Call<ModoBaseJson<ModoUserinfo>> anonymous(@Field("platform") String platform, @Field("version") String version,
        @Field("vonifyToken") String vonifyToken, @Field("clid") String clid, @Field("imei") String imei);

    /**
     * area is an int and goes as decimal text; the test expects 1 although the caller passes only
     * the appid.
     */
    @FormUrlEncoded
    @POST("queryConfig")
    Call<ModoConfigBean> queryConfig(@Field("platform") String platform, @Field("appid") String appid, @Field("version") String version,
        @Field("area") int area, @Field("clid") String clid);

    /**
     * The token travels as userToken here, not as token as in the later calls.
     */
    @FormUrlEncoded
    @POST("auth")
    Call<ModoBaseJson> auth(@Field("platform") String platform, @Field("version") String version, @Field("userToken") String userToken,
        @Field("type") String type, @Field("vonifyToken") String vonifyToken);

    @FormUrlEncoded
    @POST("wxLogin")
    Call<ModoBaseJson<ModoUserinfo>> wxLogin(@Field("platform") String platform, @Field("version") String version, @Field("appid") String appid,
        @Field("wxOpenId") String wxOpenId, @Field("wxCode") String wxCode, @Field("type") String type, @Field("ts") String ts,
        @Field("vonifyToken") String vonifyToken, @Field("clid") String clid);

    @FormUrlEncoded
    @POST("fbLogin")
    Call<ModoBaseJson<ModoUserinfo>> fbLogin(@Field("platform") String platform, @Field("version") String version, @Field("appid") String appid,
        @Field("fbCode") String fbCode, @Field("type") String type, @Field("ts") String ts, @Field("ut") String ut,
        @Field("vonifyToken") String vonifyToken, @Field("clid") String clid);

    /**
     * appid comes before platform here, an order that the test's body check holds to.
     */
    @FormUrlEncoded
    @POST("googleLogin")
    Call<ModoBaseJson<ModoUserinfo>> googleLogin(@Field("appid") String appid, @Field("platform") String platform, @Field("version") String version,
        @Field("googleId") String googleId, @Field("ts") String ts, @Field("type") String type, @Field("ut") String ut,
        @Field("clid") String clid);

    @FormUrlEncoded
    @POST("postDevice")
    Call<ModoBaseJson> postDevice(@Field("token") String token, @Field("platform") String platform, @Field("version") String version,
        @Field("cpRoleId") String cpRoleId, @Field("partition") int partition, @Field("cpNotify1") String cpNotify1,
        @Field("cpNotify2") String cpNotify2);

    /**
     * The field order differs from postDevice: version comes third and platform last.
     */
    @FormUrlEncoded
    @POST("addRole")
    Call<ModoBaseJson> addRole(@Field("token") String token, @Field("cpRoleId") String cpRoleId, @Field("version") String version,
        @Field("partition") int partition, @Field("cpNotify1") String cpNotify1, @Field("cpNotify2") String cpNotify2,
        @Field("platform") String platform);

    @FormUrlEncoded
    @POST("deviceActive")
    Call<ModoBaseJson> deviceActive(@Field("currentTimes") String currentTimes, @Field("platform") String platform, @Field("version") String version,
        @Field("partition") int partition, @Field("cpRoleId") String cpRoleId);

    /**
     * There is no form annotation and no parameter, so the body is empty; the test expects an
     * empty string.
     */
    @POST("googleInit")
    Call<ModoBaseJson<GoogleInitModel>> googleInit();

    /**
     * The body is sent as the caller built it, with its own media type; the test passes "{}" and
     * reads it back unchanged.
     */
    @POST("googlePaySuccess")
    Call<GooglePayModel> googlePaySuccess(@Body RequestBody body);

    @FormUrlEncoded
    @POST("tokenCheck")
    Call<TokenCheckModel> tokenCheck(@Field("token") String token);

    @FormUrlEncoded
    @POST("updateDeviceToken")
    Call<DeviceTokenModel> updateDeviceToken(@Field("token") String token, @Field("deviceToken") String deviceToken, @Field("pkg") String pkg,
        @Field("packageName") String packageName);

    /**
     * The name and ID number go escaped but otherwise unchanged; the test reads them back as
     * typed.
     */
    @FormUrlEncoded
    @POST("realNameAuth")
    Call<ModoBaseJson> realNameAuth(@Field("token") String token, @Field("realName") String realName, @Field("idCard") String idCard);
}
