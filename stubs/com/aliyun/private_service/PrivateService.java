// Stand-in for the Aliyun private (encrypted-playback) service (not served by any registry): logs the key file path, decrypts nothing.
package com.aliyun.private_service;

import android.content.Context;
import android.util.Log;

public class PrivateService {
    public static void initService(Context context, String path) {
        Log.i("PrivateService", "stand-in initService, key file: " + path);
    }
}
