package app.player.protocol;

import com.quavolin.core.bean.AlbumInfo;
import com.quavolin.core.bean.VideoListBean;

/**
 * What the play page tells other modules about what it plays: the album, the current video and
 * the episodes that can be cached.
 */
public interface VideoDataProvider {
    AlbumInfo getAlbumInfo();

    String getClosureVid();

    String getEpisode();

    int getPlayType();

    String getCollectionId();

    String getAid();

    VideoListBean getVideoList();
}
