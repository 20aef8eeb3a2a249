/*
 * Bridges the user center web page and the SDK. It exposes methods the page's JavaScript can call,
 * and it listens on EventBus for messages that reload the page or call back into it. Registration
 * happens in the constructor, so each instance receives events as soon as it is built.
 */
package com.lorriria.sdk.javascript;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.lorriria.sdk.activity.ModoRealNameAuthenActivity;
import com.lorriria.sdk.activity.ModoUserCenterWebviewActivity;
import com.lorriria.sdk.bean.ModoUserinfo;
import com.lorriria.sdk.contents.ModoUtil;
import com.lorriria.sdk.util.SPUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserCenterJs {

    private Context mContext;
    private Activity mActivity;
    private WebView mWebview;

    /**
     * Runs on the main thread, which WebView calls require. Code 100003 expects msg.obj to be a
     * ModoUserinfo and reloads the user center with its token; code 100004 calls authCallback(1)
     * in the page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Message msg) {
        switch (msg.what) {
            case 100003:
                // Passing false clears only the in-memory cache; history is cleared so back
                // navigation cannot return to the previous account's page.
                mWebview.clearCache(false);
                mWebview.clearHistory();
                ModoUserinfo modoUserinfo = (ModoUserinfo) msg.obj;
                mWebview.loadUrl(ModoUtil.getBaseUrl() + "usercenter/to/page?appid=" + ModoUtil.getAppid() + "&token=" + modoUserinfo
                        .getToken() + "&platform=Android&clid=" + ModoUtil.getClid() + "&version=1.0.1&area=1");
                break;
            case 100004:
                mWebview.loadUrl("javascript:authCallback(1)");
                break;
            default:
                break;
        }
    }

    public UserCenterJs(Context context, Activity activity, WebView webView) {
        this.mContext = context;
        this.mActivity = activity;
        this.mWebview = webView;
        EventBus.getDefault().register(this);
    }
    
    @JavascriptInterface
    public void swithAccount() {
        // Without a registered switch callback the whole switch is ignored, including the flag and
        // the close message.
        if (ModoUtil.getSwithCallback() != null) {
            // The flag is stored before the callback runs, so code reacting to the switch can read
            // it.
            SPUtil.getInstance(mContext).putString("isSwitchAccount", "1");
            //通知关闭所有与游戏有关的页面
            Message msg = Message.obtain();
            msg.what = 6;
            EventBus.getDefault().post(msg);
            //关闭用户中心
            ModoUserCenterWebviewActivity.close(mActivity);
            // Invoked last, after the game pages and the user center have been told to close.
            ModoUtil.getSwithCallback().onSwith();
        }
    }

    @JavascriptInterface
    public void certification() {
        ModoRealNameAuthenActivity.open(mContext);
    }

    @JavascriptInterface
    public void close() {
        ModoUserCenterWebviewActivity.close(mActivity);
    }



}
