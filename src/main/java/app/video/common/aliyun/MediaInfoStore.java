package app.video.common.aliyun;

import com.quavolin.core.alivctools.download.AliyunDownloadMediaInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The Aliyun downloads known in this run; the download service starts it empty.
 */
public class MediaInfoStore {
    public static List<AliyunDownloadMediaInfo> mediaInfos = new ArrayList<>();
}
