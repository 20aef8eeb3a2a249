/*
 * Shows a draggable floating button over other apps and opens the user center when it is tapped.
 * The constructor sets up the window parameters, inflates the button, adds it to the WindowManager
 * and attaches listeners, in that order, because addView and the listeners need the view and
 * params to exist. pause and resume hide and show the button without removing it, and onDestroy
 * removes it from the window.
 */
package com.lorriria.sdk.widget;

import android.app.Activity;
import android.app.Application;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lorriria.sdk.R;
import com.lorriria.sdk.activity.ModoUserCenterWebviewActivity;
import com.lorriria.sdk.contents.ModoUtil;

public class WindowUtil {

    // 获取WindowManager 和 WindowManager参数
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams wmParams;

    private ImageView mWindowIv;
    private Activity mContext;

    private int mStartX;
    private int mStartY;
    private int mEndX;
    private int mEndY;

    private final String TAG = getClass().getSimpleName();

    private View mWindowView;

    /**
     * Adding an overlay window needs the overlay permission; without it addView can throw during
     * construction.
     */
    public WindowUtil(Activity context) {
        mContext = context;
        initWindowParams();
        initView();
        addWindowView2Window();
        initClick();
    }

    public void resume() {
        mWindowView.setVisibility(View.VISIBLE);
    }

    public void pause() {
        mWindowView.setVisibility(View.GONE);
    }

    private void initWindowParams() {
        Application application = mContext.getApplication();
        mWindowManager = (WindowManager) application.getSystemService(Application.WINDOW_SERVICE);
        wmParams = new WindowManager.LayoutParams();

        // Android 8.0 and later reject the old system alert type for apps, so the overlay type is
        // chosen by API level.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }else {
            wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }

        wmParams.format = PixelFormat.TRANSLUCENT;

        // The window is not focusable, so key input stays with the game while the button floats
        // over it.
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        // With left and top gravity, x and y are offsets from the top-left corner, so raw screen
        // coordinates can be used directly while dragging.
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    private void initView() {
        // Inflated with the application context and no parent, since the view lives in its own
        // window rather than inside the activity's layout.
        mWindowView = LayoutInflater.from(mContext.getApplication()).inflate(R.layout.modo_layout_window, null);
        mWindowIv = mWindowView.findViewById(R.id.window_iv);
    }

    private void addWindowView2Window() {
        mWindowManager.addView(mWindowView, wmParams);
    }
    private void initClick() {
        mWindowIv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean intercept = false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mStartX = (int) event.getRawX();
                        mStartY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mEndX = (int) event.getRawX();
                        mEndY = (int) event.getRawY();

                        // Dragging starts only past the threshold, and while it lasts the button's
                        // centre follows the finger. For a raw x of 500 and a width of 100, x
                        // becomes 450.
                        if (needIntercept()) {
                            intercept = true;
                            wmParams.x = (int) event.getRawX() - mWindowView.getMeasuredWidth() / 2;
                            wmParams.y = (int) event.getRawY() - mWindowView.getMeasuredHeight() / 2;
                            mWindowManager.updateViewLayout(mWindowView, wmParams);
                        }

                        break;
                    case MotionEvent.ACTION_UP:
                        mEndX = (int) event.getRawX();
                        mEndY = (int) event.getRawY();
                        // Returning true after a real move consumes the up event, so the click
                        // listener does not fire at the end of a drag.
                        if (needIntercept()) {
                            intercept = true;
                        }
                        break;
                    default:
                        break;
                }
                // Returning false lets the ImageView handle the event itself, which is how a tap
                // reaches onClick.
                return intercept;
            }
        });

        mWindowIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the token from ModoUtil at tap time, so the page opens for whichever user
                // is logged in at that moment.
                ModoUserCenterWebviewActivity.open(mContext, ModoUtil.getBaseUrl() + "usercenter/to/page?appid=" + ModoUtil.getAppid() + "&token=" + ModoUtil.getToken() +
                        "&platform=Android&clid=" + ModoUtil.getClid() +
                        "&version=1.0.1&area=1");
            }
        });
    }

    /**
     * 如果移动距离比较小，不拦截
     */
    private boolean needIntercept() {
        // The threshold is 30 pixels on either axis. Down at (100,100) and up at (120,125) counts
        // as a tap; up at (140,100) counts as a drag.
        if (Math.abs(mStartX - mEndX) > 30 || Math.abs(mStartY - mEndY) > 30) {
            return true;
        }
        return false;
    }

    public void onDestroy() {
        if (mWindowView != null) {
            Log.i(TAG, "removeView");
            mWindowManager.removeView(mWindowView);
            // The manager reference is cleared after the removal, but the view itself is kept.
            mWindowManager = null;
        }
    }

}
