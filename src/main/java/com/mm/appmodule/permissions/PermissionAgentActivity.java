/*
 * Reads the permission names from the launching intent's "permissions" string-array extra and asks
 * for them with request code 1. When the answer for that code arrives, it is passed to
 * PermissionHelper.dispatchResult and the activity closes with a fade. A new intent delivered to a
 * running instance starts a fresh request the same way.
 */
package com.mm.appmodule.permissions;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.mm.appmodule.R;

import app.helper.PermissionHelper;

/**
 * 用来发起权限请求，然后用回调分发权限请求结果的类
 */
@TargetApi(Build.VERSION_CODES.M)
public class PermissionAgentActivity extends Activity {

    /**
     * 请求权限，申请从Intent的Extra中获取
     *
     * @param intent 其extra中为要求的权限信息
     */
    public final void requestPermissionsFromIntent(Intent intent) {
        String[] permissions = intent.getStringArrayExtra("permissions");
        // Code 1 must match the only case handled in onRequestPermissionsResult.
        requestPermissions(permissions, 1);
    }

    @Override
    public void finish() {
        super.finish();
        // Set after super.finish() so the fade replaces the default closing animation.
        this.overridePendingTransition(R.anim.sa_anim_fade_in, R.anim.sa_anim_fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A recreated instance has a saved bundle and does not ask again.
        if (savedInstanceState == null) {
            requestPermissionsFromIntent(this.getIntent());
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // setIntent is not called, so getIntent() still returns the first intent.
        requestPermissionsFromIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        Log.d("permission", "onRequestPermissionsResult");
        // Any other request code is ignored, and the activity stays open.
        switch (requestCode) {
            case 1:
                PermissionHelper.dispatchResult(permissions, grantResults);
                finish();
                break;
        }
    }
}
