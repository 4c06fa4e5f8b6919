package com.quavolin.android.client.component.config;

import android.content.Context;
import android.text.TextUtils;

import com.quavolin.core.bean.AlbumInfo;
import com.quavolin.core.messagebus.config.BBIntentConfig;

/**
 * Opens the play page. Extras: collectionId, albumId, pid, vid, episode (String); source, from
 * (int); title (String); brightness (float). An extra a create method does not take is absent.
 */
public class ClosurePlayActivityConfig extends BBIntentConfig {
    public static final String COLLECTION_ID = "collectionId";
    public static final String ALBUM_ID = "albumId";
    public static final String PID = "pid";
    public static final String VID = "vid";
    public static final String EPISODE = "episode";
    public static final String SOURCE = "source";
    public static final String FROM = "from";
    public static final String TITLE = "title";
    public static final String BRIGHTNESS = "brightness";

    public ClosurePlayActivityConfig(Context context) {
        super(context);
    }

    /**
     * Plays an album; pid is the album's closurePid, or its pid when that is empty.
     */
    public ClosurePlayActivityConfig create(AlbumInfo info) {
        if (info == null) {
            return this;
        }
        getIntent().putExtra(COLLECTION_ID, info.collectionId);
        getIntent().putExtra(PID, TextUtils.isEmpty(info.closurePid) ? info.pid : info.closurePid);
        getIntent().putExtra(VID, info.vid);
        getIntent().putExtra(SOURCE, info.source);
        getIntent().putExtra(TITLE, info.title);
        return this;
    }

    /**
     * Plays an album and keeps the screen brightness of the calling page.
     */
    public ClosurePlayActivityConfig create(AlbumInfo info, float brightness) {
        create(info);
        getIntent().putExtra(BRIGHTNESS, brightness);
        return this;
    }

    /**
     * Plays one episode of an album, as from a play record.
     */
    public ClosurePlayActivityConfig create(String pid, String vid, String episode, int from,
                                            int source, String title, String collectionId) {
        getIntent().putExtra(PID, pid);
        getIntent().putExtra(VID, vid);
        getIntent().putExtra(EPISODE, episode);
        getIntent().putExtra(FROM, from);
        getIntent().putExtra(SOURCE, source);
        getIntent().putExtra(TITLE, title);
        getIntent().putExtra(COLLECTION_ID, collectionId);
        return this;
    }

    public ClosurePlayActivityConfig createForDownload(String albumId, String vid, String episode,
                                                      String collectionId, int from) {
        getIntent().putExtra(ALBUM_ID, albumId);
        getIntent().putExtra(VID, vid);
        getIntent().putExtra(EPISODE, episode);
        getIntent().putExtra(COLLECTION_ID, collectionId);
        getIntent().putExtra(FROM, from);
        return this;
    }
}
