package com.lorriria.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.lorriria.sdk.bean.ModoBaseJson;
import com.lorriria.sdk.bean.ModoUserinfo;
import com.lorriria.sdk.contents.ModoUtil;
import com.lorriria.sdk.http.ModoLoginHttp;
import com.lorriria.sdk.widget.WindowUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The SDK as a game uses it, against the stand-in server (README).
@RunWith(RobolectricTestRunner.class)
public class ModoExample {

    @Test
    public void play() throws Exception {
        ModoUtil.setBaseUrl("http://127.0.0.1:" + System.getProperty("modo.port") + "/");
        ModoUtil.setAppid("demo");
        ModoUtil.setClid("1");
        // The time suffix gives a new account name on each run.
        String account = "player" + System.currentTimeMillis();
        Answer<ModoBaseJson<ModoUserinfo>> answer = new Answer<>();
        ModoLoginHttp.getInstance().registerByAccount(account, "secret", "1", "", answer);
        // Waits for registration to finish so the login that follows finds the account.
        answer.get();
        answer = new Answer<>();
        ModoLoginHttp.getInstance().loginByAccount(account, "secret", "", "", answer);
        // A failed login leaves data null and ends the run here.
        ModoUtil.setToken(answer.get().getData().getToken());
        System.out.println("token: " + ModoUtil.getToken());

        Activity game = Robolectric.setupActivity(Activity.class);
        new WindowUtil(game);
        UserCenterTest.overlay(game).performClick();
        System.out.println("user center: " + shadowOf(game).getNextStartedActivity().getStringExtra("url"));
    }
}
