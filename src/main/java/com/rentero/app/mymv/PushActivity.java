/*
 * Handles Umeng notification clicks by opening MainActivity with the parsed push payload.
 * onMessage posts a non-empty body string to messageHandler, which parses the body's extra object
 * into a PushInfoBean, starts MainActivity in a new task carrying it under PUSHDATA, and finishes
 * this activity. A body that is not valid JSON still opens MainActivity, only without the payload.
 */
package com.rentero.app.mymv;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.quavolin.android.client.component.bean.PushInfoBean;
import com.rentero.app.mymv.modules.home.MainActivity;
import com.umeng.message.UmengNotifyClickActivity;

import lib.common.base.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PushActivity extends UmengNotifyClickActivity {

    /**
     * The no-argument Handler binds to the constructing thread's looper, the main thread for an
     * activity, so parsing and startActivity run there.
     */
    @SuppressLint("HandlerLeak")
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String body = (String) msg.obj;

            try {
                JSONObject json = new JSONObject(body);
                // optJSONObject returns null when extra is missing or not an object, and that null
                // is passed straight to PushInfoBean.
                JSONObject data = json.optJSONObject("extra");
                PushInfoBean pushing = new PushInfoBean(data);
                LogUtil.print(pushing.toString());

                Intent skipUrl = new Intent(PushActivity.this, MainActivity.class);
                // Added so MainActivity starts in a new task, since this activity finishes right
                // after.
                skipUrl.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                skipUrl.putExtra("PUSHDATA", pushing);
                startActivity(skipUrl);
                finish();
            } catch (JSONException e) {
                e.printStackTrace();
                // Malformed JSON still opens MainActivity, just without PUSHDATA.
                startActivity(new Intent(PushActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                finish();
            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.printWithTag("PushDebug", "push activity init start");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onMessage(Intent intent) {
        String body = intent.getStringExtra("body");
        // A null or empty body posts nothing, so no MainActivity is started from this method.
        if (!TextUtils.isEmpty(body)) {
            Message message = Message.obtain();
            message.obj = body;
            messageHandler.sendMessage(message);
        }
    }
}
