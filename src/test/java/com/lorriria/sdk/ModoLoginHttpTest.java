/*
 * Runs one case per ModoLoginHttp request method; each row names the path, the exact form body
 * expected and a lambda that makes the call. Each run sets appid, clid and ANDROID_ID and queues
 * one JSON answer whose msg echoes the path. It then makes the call and checks the recorded path,
 * the body text and that the callback got that msg. The shared server answers and records in
 * order, so every run must take exactly the one request it caused.
 */
package com.lorriria.sdk;

import static org.junit.Assert.assertEquals;

import android.provider.Settings;

import com.lorriria.sdk.bean.ModoBaseJson;
import com.lorriria.sdk.contents.ModoUtil;
import com.lorriria.sdk.http.ModoLoginHttp;

import java.util.Arrays;
import java.util.Collection;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameter;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.RuntimeEnvironment;

// Each call: the path and body that reach the server, and the answer that reaches the callback.
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ModoLoginHttpTest {

    /**
     * Takes a raw Answer, so one interface fits rows whose answer types differ.
     */
    interface Caller {
        void run(ModoLoginHttp http, Answer answer);
    }

    /**
     * The prefix most rows share; no caller passes platform or version, so ModoLoginHttp fills
     * them in itself.
     */
    private static final String PV = "platform=Android&version=1.0.1&";

    @Parameter(0)
    public String mPath;
    @Parameter(1)
    public String mBody;
    @Parameter(2)
    public Caller mCaller;

    @Parameters(name = "{0}")
    public static Collection<Object[]> calls() {
        // Bodies are compared as whole strings, so field order matters: googleLogin puts appid
        // first and addRole puts platform last. Values that no caller passes come from the setup:
        // appid=app1 in sendSms, clid=c1 and imei=dev1. The smsCode "1 2" must arrive as "1+2".
        return Arrays.asList(new Object[][]{
                {"sendSms", PV + "mobile=m&appid=app1", (Caller) (h, a) -> h.sendSms("m", a)},
                {"loginByPhone", PV + "mobile=m&timestamp=t&vonifyToken=v&smsCode=1+2&clid=c1", (Caller) (h, a) -> h.loginByPhone("m", "t", "v", "1 2", a)},
                {"changePassword", PV + "mobile=m&timestamp=t&vonifyToken=v&smsCode=1+2&newPassword=cHc%3D&clid=c1",
                        (Caller) (h, a) -> h.changePassword("m", "t", "v", "1 2", "pw", a)},
                {"registerByAccount", PV + "account=u&password=cHc%3D&type=y&clid=c1&vonifyToken=v",
                        (Caller) (h, a) -> h.registerByAccount("u", "pw", "y", "v", a)},
                {"loginByAccount", PV + "account=u&password=cHc%3D&timestamp=t&clid=c1&vonifyToken=v",
                        (Caller) (h, a) -> h.loginByAccount("u", "pw", "t", "v", a)},
                {"anonymous", PV + "vonifyToken=v&clid=c1&imei=dev1", (Caller) (h, a) -> h.anonymous(RuntimeEnvironment.getApplication(), "v", a)},
                {"queryConfig", "platform=Android&appid=app1&version=1.0.1&area=1&clid=c1", (Caller) (h, a) -> h.queryConfig("app1", a)},
                {"auth", PV + "userToken=k&type=y&vonifyToken=v", (Caller) (h, a) -> h.auth("k", "y", "v", a)},
                {"wxLogin", PV + "appid=app1&wxOpenId=o&wxCode=d&type=y&ts=t&vonifyToken=v&clid=c1",
                        (Caller) (h, a) -> h.wxLogin("app1", "o", "d", "y", "t", "v", a)},
                {"fbLogin", PV + "appid=app1&fbCode=d&type=y&ts=t&ut=w&vonifyToken=v&clid=c1",
                        (Caller) (h, a) -> h.fbLogin("app1", "d", "y", "t", "w", "v", a)},
                {"googleLogin", "appid=app1&" + PV + "googleId=g&ts=t&type=y&ut=w&clid=c1",
                        (Caller) (h, a) -> h.googleLogin("app1", "g", "t", "y", "w", a)},
                {"postDevice", "token=k&" + PV + "cpRoleId=r&partition=2&cpNotify1=n&cpNotify2=o",
                        (Caller) (h, a) -> h.postDevice("k", "r", 2, "n", "o", a)},
                {"addRole", "token=k&cpRoleId=r&version=1.0.1&partition=2&cpNotify1=n&cpNotify2=o&platform=Android",
                        (Caller) (h, a) -> h.addRole("k", "r", 2, "n", "o", a)},
                {"deviceActive", "currentTimes=9&" + PV + "partition=2&cpRoleId=r", (Caller) (h, a) -> h.deviceActive("9", 2, "r", a)},
                {"googleInit", "", (Caller) (h, a) -> h.googleInit(a)},
                {"googlePaySuccess", "{}", (Caller) (h, a) -> h.googlePay("{}", a)},
                {"tokenCheck", "token=k", (Caller) (h, a) -> h.tokenCheck("k", a)},
                {"updateDeviceToken", "token=k&deviceToken=d&pkg=p&packageName=n", (Caller) (h, a) -> h.updateDeviceToken("k", "d", "p", "n", a)}});
    }

    @Test
    public void callReachesServerAndAnswersCallback() throws Exception {
        ModoUtil.setAppid("app1");
        ModoUtil.setClid("c1");
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "dev1");
        // Calling Answer.server() here, before getInstance below, sets the base URL first, which
        // Answer's note says ModoLoginHttp keeps.
        Answer.server().enqueue(new MockResponse().setBody("{\"code\":0,\"msg\":\"" + mPath + "\"}"));
        Answer answer = new Answer();
        mCaller.run(ModoLoginHttp.getInstance(), answer);

        // Waits up to five seconds; a null result means no request came, and the next line fails.
        RecordedRequest request = Answer.server().takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/" + mPath, request.getPath());
        assertEquals(mBody, request.getBody().readUtf8());
        // get idles the main looper until the callback has run; the echoed msg shows that this
        // run's answer reached this callback.
        assertEquals(mPath, ((ModoBaseJson) answer.get()).getMsg());
    }
}
