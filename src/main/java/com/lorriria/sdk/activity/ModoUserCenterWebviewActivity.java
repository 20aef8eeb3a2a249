/*
 * Shows a WebView created in code and loads the URL passed in the "url" extra. It hands the page a
 * UserCenterJs that gets this activity and the WebView, so page scripts can close the screen or
 * have results loaded back into the page. onDestroy takes that object off the default EventBus.
 */
package com.lorriria.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorriria.sdk.javascript.UserCenterJs;

import org.greenrobot.eventbus.EventBus;

/**
 * The web user center. Its page reaches the SDK through the JavaScript interface "modo".
 */
public class ModoUserCenterWebviewActivity extends Activity {

    private UserCenterJs mUserCenterJs;

    public static void open(Activity activity, String url) {
        Intent intent = new Intent(activity, ModoUserCenterWebviewActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    public static void close(Activity activity) {
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        mUserCenterJs = new UserCenterJs(this, this, webView);
        // Added before loadUrl, so the first page loaded already has the interface.
        webView.addJavascriptInterface(mUserCenterJs, "modo");
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(mUserCenterJs);
        super.onDestroy();
    }
}
