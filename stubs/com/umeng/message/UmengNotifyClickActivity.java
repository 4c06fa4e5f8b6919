// Stand-in for the Umeng push SDK's notification-click activity (not served by any registry): onCreate hands the
// opening intent (its "body" extra carries the push message) to onMessage; no push service behind it.
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UmengNotifyClickActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("body")) {
            onMessage(intent);
        }
    }

    /** Called with the notification intent; its string extra "body" is the message body. */
    public void onMessage(Intent intent) {
    }
}
