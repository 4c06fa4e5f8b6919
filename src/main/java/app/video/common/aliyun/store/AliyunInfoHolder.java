/*
 * Gives callers copies of the shared MediaInfoStore download list and picks out the downloads that
 * are not yet finished. getMediaInfos copies the list while holding the MediaInfoStore class lock,
 * so callers iterate a snapshot that later store changes don't touch. getDownloadingInfos filters
 * that snapshot by state.
 */
package app.video.common.aliyun.store;

import android.content.Context;

import com.quavolin.core.alivctools.download.AliyunDownloadMediaInfo;

import java.util.ArrayList;
import java.util.List;

import app.video.common.aliyun.MediaInfoStore;

/**
 * Looks up the Aliyun downloads of this run (MediaInfoStore) for the service it is attached to.
 */
public class AliyunInfoHolder {
    private static final AliyunInfoHolder INSTANCE = new AliyunInfoHolder();
    private Context context;

    public static AliyunInfoHolder getInstance() {
        return INSTANCE;
    }

    public void attach(Context context) {
        this.context = context;
    }

    public List<AliyunDownloadMediaInfo> getMediaInfos() {
        synchronized (MediaInfoStore.class) {
            // The copy is consistent only against writers that also lock MediaInfoStore.class.
            return new ArrayList<>(MediaInfoStore.mediaInfos);
        }
    }

    /** The downloads preparing, waiting or running. */
    public List<AliyunDownloadMediaInfo> getDownloadingInfos() {
        List<AliyunDownloadMediaInfo> list = new ArrayList<>();
        for (AliyunDownloadMediaInfo info : getMediaInfos()) {
            AliyunDownloadMediaInfo.Status s = info.getState();
            if (s == AliyunDownloadMediaInfo.Status.Start || s == AliyunDownloadMediaInfo.Status.Wait || s == AliyunDownloadMediaInfo.Status.Prepare) {
                list.add(info);
            }
        }
        return list;
    }
}
