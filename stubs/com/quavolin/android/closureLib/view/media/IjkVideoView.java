// Stand-in for the ijkplayer video view (not served by any registry): the MediaPlayer-backed VideoView with the ijk error, info and seek listeners.
package com.quavolin.android.closureLib.view.media;

import android.content.Context;

import app.lib.player.closure.view.media.VideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class IjkVideoView extends VideoView {

    public IjkVideoView(Context context) {
        super(context);
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener listener) {
        seekCompleteListener = listener;
    }
}
