// Stand-in for the Aliyun downloader SDK's config (not served by any registry): connect and network timeouts.
package com.aliyun.downloader;

public class DownloaderConfig {
    public int mConnectTimeoutS;
    public long mNetworkTimeoutMs;
}
