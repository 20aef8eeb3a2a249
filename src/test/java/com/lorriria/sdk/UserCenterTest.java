/*
 * Robolectric tests of the floating button made by WindowUtil, the user-center WebView screen with
 * its "modo" bridge, and the real-name screen. setUp gives every test the same appid, clid and
 * token and a plain activity as the game. Helpers find the button among the window manager's
 * views, send touches and run the main looper, open the user center from the game and fetch the
 * bridge. onMessage catches the events the bridge posts only while a test registers this object on
 * EventBus.
 */
package com.lorriria.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.gson.Gson;
import com.lorriria.sdk.activity.ModoRealNameAuthenActivity;
import com.lorriria.sdk.activity.ModoUserCenterWebviewActivity;
import com.lorriria.sdk.bean.ModoUserinfo;
import com.lorriria.sdk.contents.ModoUtil;
import com.lorriria.sdk.javascript.UserCenterJs;
import com.lorriria.sdk.widget.WindowUtil;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    /**
     * The expected user-center address after the base URL; %s takes the token, and the other
     * values come from setUp.
     */
    private static final String CENTER_URL = "usercenter/to/page?appid=app1&token=%s&platform=Android&clid=c1&version=1.0.1&area=1";

    /**
     * The last Message.what seen by onMessage; 0 means nothing arrived.
     */
    private int mPosted;
    private Activity mGame;
    private WebView mWebView;

    @Before
    public void setUp() {
        ModoUtil.setAppid("app1");
        ModoUtil.setClid("c1");
        ModoUtil.setToken("tk");
        mGame = Robolectric.setupActivity(Activity.class);
    }

    @Subscribe
    public void onMessage(Message msg) {
        mPosted = msg.what;
    }

    @Test
    public void floatingButtonShowsHidesAndGoes() {
        WindowUtil window = new WindowUtil(mGame);
        // pause must hide the button with GONE, resume must show it again, and onDestroy must
        // remove the view so that overlay finds nothing.
        window.pause();
        assertEquals(View.GONE, overlay(mGame).getVisibility());
        window.resume();
        assertEquals(View.VISIBLE, overlay(mGame).getVisibility());
        window.onDestroy();
        assertNull(overlay(mGame));
    }

    @Test
    public void dragMovesButtonAndTapOpensUserCenter() {
        new WindowUtil(mGame);
        View overlay = overlay(mGame);
        // Runs pending main-looper work before the drag; the checks below use the button's
        // measured size.
        shadowOf(mGame.getMainLooper()).idle();
        touch(overlay, MotionEvent.ACTION_DOWN, 100, 100);
        touch(overlay, MotionEvent.ACTION_MOVE, 300, 250);
        touch(overlay, MotionEvent.ACTION_UP, 300, 250);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) overlay.getLayoutParams();
        // The button ends centred on the last finger point: a button 120 pixels wide gets x = 300
        // - 60 = 240.
        assertEquals(300 - overlay.getMeasuredWidth() / 2, params.x);
        assertEquals(250 - overlay.getMeasuredHeight() / 2, params.y);
        // A drag is not a tap, so nothing was opened.
        assertNull(shadowOf(mGame).getNextStartedActivity());

        touch(overlay, MotionEvent.ACTION_DOWN, 100, 100);
        // A shift of 25 by 28 pixels still counts as a tap and opens the user center.
        touch(overlay, MotionEvent.ACTION_UP, 125, 128);
        assertEquals(ModoUtil.getBaseUrl() + String.format(CENTER_URL, "tk"), shadowOf(mGame).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void userCenterLoadsUrlWithBridge() {
        openCenter();
        assertEquals("http://center/", shadowOf(mWebView).getLastLoadedUrl());
        assertTrue(mWebView.getSettings().getJavaScriptEnabled());
        assertNotNull(bridge());
    }

    @Test
    public void swithAccountRunsOnlyWithCallback() {
        Activity center = openCenter();
        EventBus.getDefault().register(this);
        // Cleared explicitly, as ModoUtil's static callback could hold a value set elsewhere.
        ModoUtil.setSwithCallback(null);
        bridge().swithAccount();
        assertEquals(0, mPosted);

        boolean[] told = new boolean[1];
        ModoUtil.setSwithCallback(() -> told[0] = true);
        bridge().swithAccount();
        // With a callback the bridge stores isSwitchAccount "1" in the modo_sdk preferences, posts
        // what 6, finishes the center and calls the callback.
        assertEquals("1", center.getSharedPreferences("modo_sdk", 0).getString("isSwitchAccount", null));
        assertEquals(6, mPosted);
        assertTrue(center.isFinishing());
        assertTrue(told[0]);
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void certificationOpensRealNameScreen() {
        Activity center = openCenter();
        bridge().certification();
        assertEquals(ModoRealNameAuthenActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void closeFinishesUserCenter() {
        Activity center = openCenter();
        bridge().close();
        assertTrue(center.isFinishing());
    }

    @Test
    public void newUserReloadsUserCenter() {
        openCenter();
        Message msg = Message.obtain();
        msg.what = 100003;
        // Gson fills the private token, since ModoUserinfo has no setter.
        msg.obj = new Gson().fromJson("{\"token\":\"tk2\"}", ModoUserinfo.class);
        EventBus.getDefault().post(msg);
        // The bridge hears what 100003 while the center lives and reloads the center with the new
        // token.
        assertEquals(ModoUtil.getBaseUrl() + String.format(CENTER_URL, "tk2"), shadowOf(mWebView).getLastLoadedUrl());
    }

    @Test
    public void realNameReachesServerAndTellsUserCenter() throws Exception {
        Answer.server().enqueue(new MockResponse().setBody("{\"code\":0}"));
        Activity center = openCenter();
        bridge().certification();
        Activity realName = Robolectric.buildActivity(ModoRealNameAuthenActivity.class, shadowOf(center).getNextStartedActivity()).setup().get();
        View submit = realName.findViewById(R.id.submit_btn);
        ((EditText) realName.findViewById(R.id.real_name_et)).setText("LiLei");
        // With the ID number empty this click sends nothing; had it sent, takeRequest below would
        // return that body instead.
        submit.performClick();

        ((EditText) realName.findViewById(R.id.id_card_et)).setText("110101199001011234");
        submit.performClick();
        Answer.idleUntil(realName::isFinishing);
        RecordedRequest request = Answer.server().takeRequest();
        assertEquals("/realNameAuth", request.getPath());
        assertEquals("token=tk&realName=LiLei&idCard=110101199001011234", request.getBody().readUtf8());
        // The 100004 message the screen posted reached the bridge, which called authCallback(1) in
        // the page.
        assertEquals("javascript:authCallback(1)", shadowOf(mWebView).getLastLoadedUrl());
    }

    // The floating button, among the windows.
    static View overlay(Activity game) {
        // The button lives in the application's window manager, whose Robolectric shadow lists the
        // added views.
        ShadowWindowManagerImpl windowManager = Shadow.extract(game.getApplication().getSystemService(Activity.WINDOW_SERVICE));
        for (View view : windowManager.getViews()) {
            if (view.getId() == R.id.window_iv) {
                return view;
            }
        }
        return null;
    }

    static void touch(View view, int action, float x, float y) {
        // Times and meta state are 0; idling lets any work the view posts run before the next
        // step.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        shadowOf(view.getContext().getMainLooper()).idle();
    }

    private Activity openCenter() {
        ModoUserCenterWebviewActivity.open(mGame, "http://center/");
        Activity center = Robolectric.buildActivity(ModoUserCenterWebviewActivity.class, shadowOf(mGame).getNextStartedActivity()).setup().get();
        // The WebView is the first child of the content view, since the activity set it as its
        // content view directly.
        mWebView = (WebView) ((ViewGroup) center.findViewById(android.R.id.content)).getChildAt(0);
        return center;
    }

    private UserCenterJs bridge() {
        return (UserCenterJs) shadowOf(mWebView).getJavascriptInterface("modo");
    }
}
