/*
 * Collects a real name and ID number, sends them with the token from ModoUtil through
 * ModoLoginHttp.realNameAuth, and serves as its own Retrofit callback. onCreate binds the two
 * fields and the submit button, and onClick checks the fields and starts the request. onResponse
 * either announces success on the default EventBus and closes, or shows the server's or the HTTP
 * message. onFailure shows the error text.
 */
package com.lorriria.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lorriria.sdk.R;
import com.lorriria.sdk.bean.ModoBaseJson;
import com.lorriria.sdk.contents.ModoUtil;
import com.lorriria.sdk.http.ModoLoginHttp;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends the real name and ID number; on success posts Message 100004 and closes.
 */
public class ModoRealNameAuthenActivity extends Activity implements View.OnClickListener, Callback<ModoBaseJson> {

    private EditText mRealNameEt;
    private EditText mIdCardEt;

    public static void open(Context context) {
        context.startActivity(new Intent(context, ModoRealNameAuthenActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modo_activity_real_name);
        mRealNameEt = findViewById(R.id.real_name_et);
        mIdCardEt = findViewById(R.id.id_card_et);
        findViewById(R.id.submit_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String realName = mRealNameEt.getText().toString();
        String idCard = mIdCardEt.getText().toString();
        // TextUtils.isEmpty is true only for null or zero length, so a name of a single space
        // passes and is sent; in UserCenterTest the first click, with no ID number, sends nothing.
        if (TextUtils.isEmpty(realName) || TextUtils.isEmpty(idCard)) {
            Toast.makeText(this, "Please enter your real name and ID number", Toast.LENGTH_SHORT).show();
            return;
        }
        // The token is read from ModoUtil at click time, so it is null if the game never set one.
        ModoLoginHttp.getInstance().realNameAuth(ModoUtil.getToken(), realName, idCard, this);
    }

    @Override
    public void onResponse(Call<ModoBaseJson> call, Response<ModoBaseJson> response) {
        // Retrofit gives a null body for a non-2xx status, and that case falls to the toast with
        // response.message().
        ModoBaseJson body = response.body();
        if (body != null && body.getCode() == 0) {
            Message msg = Message.obtain();
            msg.what = 100004;
            EventBus.getDefault().post(msg);
            finish();
        } else {
            Toast.makeText(this, body != null ? body.getMsg() : response.message(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Call<ModoBaseJson> call, Throwable t) {
        Toast.makeText(this, t.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
