package com.quavolin.android.closureLib;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.quavolin.android.client.component.activity.BBBaseActivity;
import com.quavolin.android.client.component.config.ClosurePlayActivityConfig;
import com.quavolin.android.closureLib.player.ClosurePlayer;
import com.quavolin.core.bean.AlbumInfo;

import app.helper.ToastUtils2;
import app.player.halfdetail.AlbumHalfDetailController;

/**
 * The play page: the player on top (full screen in landscape) and the album's detail under it in
 * half screen. Its extras are those of ClosurePlayActivityConfig. The screen turns without the
 * page being rebuilt (configChanges), and the player relays the turn to its controls.
 */
public class ClosurePlayActivity extends BBBaseActivity {
    /** The screen's width in portrait, for the episode lists. */
    public static int screenWidth;

    public ClosurePlayer player;
    public AlbumHalfDetailController halfDetailController;
    /** Keeps a prepared video paused instead of starting it. */
    public boolean pauseOnPrepare;
    /** Set once the first video has shown its first frame. */
    public boolean startHandled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The page is built again from its extras: its panels' fragments take their controllers
        // from it and are not restored.
        super.onCreate(null);
        setContentView(R.layout.closure_play_activity);
        screenWidth = Math.min(ToastUtils2.getScreenWidth(), ToastUtils2.getScreenHeight());
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        float brightness = extras.getFloat(ClosurePlayActivityConfig.BRIGHTNESS, -1f);
        if (brightness >= 0) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.screenBrightness = brightness;
            getWindow().setAttributes(attributes);
        }
        player = new ClosurePlayer(this, findViewById(R.id.play_album_root), extras);
        halfDetailController = new AlbumHalfDetailController(this, player.getFlow().albumInfo);
        player.halfDetailController = halfDetailController;
        halfDetailController.requestRefresh();
        refreshLayout();
        player.start();
    }

    public ClosurePlayer getClosurePlayer() {
        return player;
    }

    /** The detail under the player loaded the album: the flow takes it (cover and title for the record). */
    public void onAlbumInfoLoaded(AlbumInfo info) {
        if (player != null && player.getFlow() != null) {
            player.getFlow().setAlbumInfo(info);
        }
    }

    public ClosurePlayFlow getPlayFlow() {
        return player != null ? player.getFlow() : null;
    }

    public AlbumHalfDetailController getDetailController() {
        return halfDetailController;
    }

    public AlbumHalfDetailController getHalfDetailController() {
        return halfDetailController;
    }

    /** The first frame of the page's first video: the screen stays on while the page plays. */
    public void onPlayerReady(boolean show) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /** Sizes the player for the screen and shows the detail only in half screen. */
    public void refreshLayout() {
        player.playFragment.refreshLayout();
        findViewById(R.id.play_album_half_frame).setVisibility(ToastUtils2.isFullScreen() ? View.GONE : View.VISIBLE);
    }

    /** Back from the page's views: closes what is open, leaves full screen, or leaves the page. */
    public boolean handleBack(boolean fromUser, boolean fromPlayer) {
        return player.getControls().onBackPressed();
    }

    public void exitPlay(boolean fromUser, boolean fromPlayer) {
        player.exitPlay();
    }

    @Override
    public void onBackPressed() {
        handleBack(true, false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        refreshLayout();
        player.onScreenChanged(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        player.onWindowFocus(hasFocus);
    }

    @Override
    protected void onStart() {
        super.onStart();
        player.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        player.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        player.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        player.onStop();
    }

    @Override
    protected void onDestroy() {
        player.onDestroy();
        super.onDestroy();
    }
}
