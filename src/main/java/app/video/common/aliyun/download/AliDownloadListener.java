package app.video.common.aliyun.download;

import com.aliyun.player.bean.ErrorCode;
import com.quavolin.core.alivctools.download.AliyunDownloadMediaInfo;

import java.util.List;

/**
 * What the Aliyun download manager tells about its downloads: prepared (the url is known), started,
 * progress, stopped, finished, waiting, failed and deleted; it asks for the number downloading.
 */
public interface AliDownloadListener {
    void onPrepared(List<AliyunDownloadMediaInfo> infos);

    void onStart(AliyunDownloadMediaInfo info);

    void onProgress(AliyunDownloadMediaInfo info, int percent);

    void onFileProgress(AliyunDownloadMediaInfo info);

    void onStop(AliyunDownloadMediaInfo info);

    void onCompletion(AliyunDownloadMediaInfo info);

    void onWait(AliyunDownloadMediaInfo info);

    void onError(AliyunDownloadMediaInfo info, ErrorCode code, String msg, String requestId);

    void onDelete(AliyunDownloadMediaInfo info);

    int getAllDownloadingNum();
}
