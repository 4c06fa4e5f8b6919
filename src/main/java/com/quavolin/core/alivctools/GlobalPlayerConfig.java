package com.quavolin.core.alivctools;

import android.app.Activity;

/**
 * Folders of the Aliyun player tools: where its downloader saves videos and where the encrypted
 * player key file lives.
 */
public class GlobalPlayerConfig {
    public static final String DOWNLOAD_DIR_NAME = "/aliyun_download/";
    public static final String ENCRYPT_DIR = "/aliyun_encrypt/";

    /**
     * A local file is for the Aliyun player when its own downloader saved it.
     */
    public static boolean isAlivcPlayable(Activity activity, String path) {
        return path != null && path.contains(DOWNLOAD_DIR_NAME);
    }
}
