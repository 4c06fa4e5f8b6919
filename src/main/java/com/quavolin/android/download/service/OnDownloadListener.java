package com.quavolin.android.download.service;

/**
 * What a ConcatDownloadTask reports: the start, a veto check on the list's segment count and
 * whole seconds, progress (bytes so far, segment count, segment type, estimated total size),
 * a segment error and the joined result.
 */
public interface OnDownloadListener {
    void onStart();

    boolean onStartCheck(int total, int duration);

    void onDownloading(long downloaded, int totalTs, int type, long totalFileSize, int speed);

    void onSegmentError(Throwable e);

    void onSuccess();
}
