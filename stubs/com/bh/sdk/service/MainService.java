// Stand-in for the BH ad SDK's download service (not served by any registry): starts no download.
package com.bh.sdk.service;

import android.content.Context;

public class MainService {
    public static void startDownload(Context context, int adId, String url) {
    }
}
