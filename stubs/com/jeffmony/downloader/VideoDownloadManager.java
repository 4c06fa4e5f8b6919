// Stand-in for the video downloader library's manager (not served by any registry): holds the
// config that the app builds at start.
package com.jeffmony.downloader;

import android.content.Context;

import n.x.a.j_2;

public class VideoDownloadManager {
    private static final VideoDownloadManager INSTANCE = new VideoDownloadManager();
    private j_2 config;

    public static VideoDownloadManager getInstance() {
        return INSTANCE;
    }

    public void initConfig(j_2 config) {
        this.config = config;
    }

    public static class Build {
        private final j_2 config = new j_2();

        public Build(Context context) {
        }

        public Build setCacheRoot(String cacheRoot) {
            config.cacheRoot = cacheRoot;
            return this;
        }

        public Build setTimeOut(int readTimeout, int connTimeout) {
            config.readTimeout = readTimeout;
            config.connTimeout = connTimeout;
            return this;
        }

        public Build setConcurrentCount(int count) {
            config.concurrentCount = count;
            return this;
        }

        /** Ignore certificate errors. */
        public Build d(boolean ignore) {
            config.ignoreCertErrors = ignore;
            return this;
        }

        /** Merge M3U8 segments into one file. */
        public Build e(boolean merge) {
            config.shouldM3U8Merged = merge;
            return this;
        }

        public j_2 buildConfig() {
            return config;
        }
    }
}
