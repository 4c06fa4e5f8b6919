// Stand-in for the video downloader library's config (not served by any registry): the values the
// app's Build sets, read back by the downloader stand-in.
package com.jeffmony.downloader;

public class VideoDownloadConfig {
    public String cacheRoot;
    public int readTimeout;
    public int connTimeout;
    public int concurrentCount;
    public boolean ignoreCertErrors;
    public boolean shouldM3U8Merged;
}
