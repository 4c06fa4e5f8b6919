package com.quavolin.android.closureLib.half.detail;

import android.os.Bundle;

import com.quavolin.android.client.component.activity.BBBaseActivity;
import com.quavolin.android.client.component.config.ClosurePlayActivityConfig;
import com.quavolin.android.closureLib.R;
import com.quavolin.core.bean.AlbumInfo;

import app.player.halfdetail.AlbumHalfDetailController;

/**
 * An album's detail page without a player: the half-screen detail of the album given by its
 * collection id (extra ClosurePlayActivityConfig.COLLECTION_ID), whose cover and play button open
 * the player.
 */
public class ThirdVideoDetailActivity extends BBBaseActivity {
    public AlbumHalfDetailController detailController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.third_video_detail_activity);
        AlbumInfo info = new AlbumInfo();
        info.collectionId = getIntent().getStringExtra(ClosurePlayActivityConfig.COLLECTION_ID);
        detailController = new AlbumHalfDetailController(this, info);
    }
}
