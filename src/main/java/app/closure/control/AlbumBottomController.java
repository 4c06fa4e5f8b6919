/*
 * Runs the bottom control bar of the album player. It wires the play, volume, stream, full-screen
 * and episode buttons to per-button handlers through onClick, and sends seek bar touches and
 * gesture seeks to a replaceable SeekListener. Player callbacks inherited from ControlViewBase
 * keep the seek bar in seconds, switch button visibility between full and half screen, and place
 * the skip-begin and skip-end markers. Shared state includes the isSeeking flag, track widths
 * cached per screen mode for marker layout, and one lazily created episode fragment. Seek bar
 * listeners are bound only in onPrepared, so seek bar touches reach the SeekListener only after
 * the first prepare.
 */
package app.closure.control;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import app.user.UserPrefs;
import app.helper.CollectionUtils;
import app.helper.NetworkUtils;
import app.helper.TipUtils;
import app.helper.ToastUtils2;
import app.helper.VideoQuality;
import app.closure.control2.ControlViewBase;
import app.closure.control2.SeekBarController;
import app.closure.control2.SeekListener;
import app.player.info.PlayInfo;
import app.closure.view.ProgressView;
import app.main.player.closure.view.stream.StreamPopup;
import app.album.util.IdGenerator;

import com.quavolin.android.closureLib.ClosurePlayActivity;
import com.quavolin.android.closureLib.ClosurePlayFlow;
import com.quavolin.android.closureLib.R;
import com.quavolin.android.closureLib.controller.episode.ClosureEpisodeBaseController;
import com.quavolin.android.closureLib.player.ClosurePlayer;
import com.quavolin.android.closureLib.view.EpisodeExpandFragment;
import com.quavolin.core.BloomBaseApplication;
import com.quavolin.core.bean.PlayRecord;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 栏目底部控制控制
 */
public class AlbumBottomController extends ControlViewBase {
    public ImageView playButton;
    public ImageView volumeButton;
    public ProgressView seekBar;
    /**
     * Set by gesture seeks and cleared by endSeek, so only the first event of a gesture starts
     * tracking on the SeekListener.
     */
    public boolean isSeeking;
    public View bottomButtonFrame;
    public View skipBeginButton;
    public View skipEndButton;
    public TextView streamButton;
    public View fullButton;
    public TextView selectEpisodeButton;
    public FrameLayout fragmentContainer;
    public EpisodeExpandFragment episodeFragment;
    public StreamPopup streamPopup;
    public n.e.a.a.b.b_2 switchStreamGuide;
    /**
     * Measured seek track width in full screen; zero means it has not been measured yet, and the
     * layout is then deferred to a posted task.
     */
    public int landscapeWidth;
    /**
     * Measured seek track width outside full screen; zero has the same meaning as for
     * landscapeWidth.
     */
    public int portraitWidth;
    public SeekListener playController;
    public ImageView playNextButton;
    public long pendingSeekTime;
    public boolean controlsShown = true;

    public AlbumBottomController(ClosurePlayer player, PlayerControlsController controls, View view) {
        super(player, controls, view);

        bottomHeight = context.getResources().getDimensionPixelSize(R.dimen.album_media_controller_bottom_height);
        bottomView = view.findViewById(R.id.closure_media_controller_bottom);
        playButton = view.findViewById(R.id.media_controller_play);
        playNextButton = view.findViewById(R.id.media_controller_play_next);
        volumeButton = view.findViewById(R.id.media_controller_volumn);
        seekBar = new ProgressView(context, player);
        skipBeginButton = view.findViewById(R.id.media_controller_skip_begin);
        skipEndButton = view.findViewById(R.id.media_controller_skip_end);
        bottomButtonFrame = view.findViewById(R.id.media_controller_bottom_button_frame);
        streamButton = view.findViewById(R.id.media_controller_stream);
        fullButton = view.findViewById(R.id.media_controller_full);
        selectEpisodeButton = view.findViewById(R.id.media_controller_select_episode);

        // The SeekListener drives both the play button and the seek bar; resetPlayController swaps
        // in a new one built from the same views.
        playController = new SeekBarController(this, player, playButton, seekBar, controls);
        streamPopup = new StreamPopup(player);

        playButton.setOnClickListener(this);
        volumeButton.setOnClickListener(this);
        streamButton.setOnClickListener(this);
        fullButton.setOnClickListener(this);
        selectEpisodeButton.setOnClickListener(this);

        // While the stream popup is open, auto-hide is cancelled so the bar stays visible; on
        // dismiss the bar is shown for a while unless the screen controller blocks hiding.
        streamPopup.setOnShowListener(new StreamPopup.OnShowListener() {
            @Override
            public void onShowChanged(boolean isShowing) {
                if (isShowing) {
                    setViewSelected(streamButton, true);
                    controls.cancelAutoHide();   //禁止控制条消失
                } else {
                    setViewSelected(streamButton, false);
                    if (!player.getScreenController().isHideBlocked()) {
                        controls.showControlsTemporarily();
                    }
                }
            }
        });

        // The fragment is created here so the episode controller holds the same instance that
        // getEpisodeFragment returns later.
        getEpisodeFragment();
        episodeController.setEpisodeFragment(episodeFragment);
    }

    public SeekListener getPlayController() {
        return playController;
    }

    /**
     * One fragment per controller: the first call creates it and every later call returns that
     * instance.
     */
    public EpisodeExpandFragment getEpisodeFragment() {
        if (episodeFragment == null) {
            episodeFragment = new EpisodeExpandFragment(player);
        }
        return episodeFragment;
    }

    public StreamPopup getStreamPopup() {
        return streamPopup;
    }

    public TextView getStreamView() {
        return streamButton;
    }

    /**
     * The new SeekListener starts with none of the old one's tracking state; the full or half
     * screen layout is then applied again through controls.
     */
    public void resetPlayController() {
        playController = new SeekBarController(this, player, playButton, seekBar, controls);
        controls.showControlsTemporarily();
        if (ToastUtils2.isFullScreen()) {
            controls.onFullScreen();
        } else {
            controls.onHalfScreen();
        }
    }

    // 码流切换引导
    public final void showSwitchStreamGuide() {
        // The guide is built only once; later calls keep the existing instance.
        if (switchStreamGuide == null) {
            switchStreamGuide = new n.e.a.a.b.b_2(n.e.a.a.a_2.a(player.activity).b("switch_steam_guide")
                    .a(n.e.a.a.e.a_2.l().a(streamButton).m(0).n(R.layout.switch_steam_guide)));
        }
    }

    public final void bindSeekBarListeners() {
        // Each handler reads playController when the event fires, so a listener swapped in by
        // resetPlayController receives events without rebinding.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                playController.onProgressChanged(seekBar, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                playController.onStartTrackingTouch(seekBar);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The pause ad is removed before the stop is forwarded, so it does not stay over
                // the video once playback moves.
                removePauseAd();
                playController.onStopTrackingTouch(seekBar);
            }
        });

        seekBar.setCallback(new ProgressView.Callback() {});
    }


    public void updateStreamText() {
        if (player.getFlow() == null) {
            return;
        }

        ClosurePlayFlow playFlow = player.getFlow();
        // The label starts as the generic quality label for streamLevel. It is then replaced by
        // the entry in streamInfo.streamNames under the IdGenerator key, but only when the map is
        // non-empty and the entry is non-empty.
        String quality = VideoQuality.getQualityLabel(playFlow.streamLevel);
        Map<String, String> map = new HashMap<>();
        if (playFlow.streamInfo != null) {
            map = playFlow.streamInfo.streamNames;
        }
        if (!CollectionUtils.isEmpty(map)) {
            String qualityStr = CollectionUtils.getValue(map, IdGenerator.getStreamKey(playFlow.streamLevel));
            if (!TextUtils.isEmpty(qualityStr)) {
                quality = qualityStr;
            }
        }
        streamButton.setText(quality);

        // The button is hidden here; onBottomBarChanged(false) is where it is shown again unless
        // the stream-hidden preference is set.
        streamButton.setVisibility(View.GONE);

        // After the label, the flow's stream is refreshed and the popup is synced to the current
        // level, anchored to the stream button.
        playFlow.updateStream();
        streamPopup.setCurrentStream(playFlow.streamLevel);
        streamPopup.setAnchor(streamButton);
    }

    /**
     * The seek bar is always disabled. The stop-tracking and play-state refresh run only while a
     * gesture seek is in progress, so a second call does nothing more.
     */
    public void endSeek() {
        controls.showControlsTemporarily();

        setSeekBarEnabled(false);
        if (isSeeking) {
            isSeeking = false;
            removePauseAd();
            playController.onStopTrackingTouch(seekBar.getSeekBar());
            updatePlayState(false);
        }
    }

    public void setSeekBarEnabled(boolean enabled) {
        if (seekBar != null) {
            seekBar.setSeekEnabled(enabled);
        }
    }

    public void toggleEpisodeFragment(@NonNull EpisodeExpandFragment.OnViewCreatedListener listener) {
        // If the fragment view already exists, the listener runs at once and the stored listener
        // is cleared. Otherwise the fragment is committed into the container and given the
        // listener.
        adjustFragmentLayout();
        //判断总栏目弹窗是否已经存在
        if (getEpisodeFragment().isViewCreated()) {
            listener.onReady();
            getEpisodeFragment().setViewCreatedListener(null);
        } else {
            showEpisodeFragmentTransaction();
            getEpisodeFragment().setViewCreatedListener(listener);//弹窗初始化
        }
    }

    public void postPlaybackState(boolean playWhenReady) {
        //更新播放暂停
        controls.hideHandler.post(new Runnable() {
            @Override
            public void run() {
                seekBar.setPlaying(playWhenReady);
            }
        });
    }

    public final void setLoadingState(boolean loading) {
    }


    //总栏目布局位置,宽高
    public final void adjustFragmentLayout() {
        Activity activity = (ClosurePlayActivity) player.activity;
        // Both sizes are -1 (MATCH_PARENT). In landscape the width becomes the screen width plus
        // the landscape navigation bar width when a bar exists, centered; for example 1920 + 126
        // gives 2046.
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(-1, -1);
        if (ToastUtils2.isLandscape(activity)) { //横屏宽度处理
            int navWidth = BloomBaseApplication.getInstance().hasNavigationBar() ? BloomBaseApplication.getInstance().getNavigationBarLandscapeWidth() : 0;
            layout.width = ToastUtils2.getScreenWidth() + navWidth;
            layout.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        // The container is looked up once and then reused.
        if (fragmentContainer == null) {
            fragmentContainer = activity.findViewById(R.id.closure_album_fragment_contain);
        }
        fragmentContainer.setLayoutParams(layout);
    }

    //跳过片头片尾标记位置
    public void layoutSkipMarkers(int totalWidth) {
        // Without a flow there is no skip data, so the markers are left as they are.
        if (player.getFlow() == null) {
            return;
        }

        ClosurePlayFlow playFlow = player.getFlow();
        PlayRecord playRecord = playFlow.playRecord;
        PlayInfo searchResultInfo = playFlow.playInfo;
        long start = searchResultInfo.skipBegin;
        long end = searchResultInfo.skipEnd;

        // A width of zero asks for a measurement: the seek bar layout width minus the seekbar
        // padding on both sides. The result is cached in the landscape or portrait slot, chosen by
        // full-screen state.
        if (totalWidth == 0) {
            totalWidth = seekBar.getLayout().getWidth() - context.getResources().getDimensionPixelSize(R.dimen.seekbar_padding) * 2;

            if (ToastUtils2.isFullScreen()) {
                landscapeWidth = totalWidth;
            } else {
                portraitWidth = totalWidth;
            }
        }

        int SKIP_DOT_WIDTH = context.getResources().getDimensionPixelSize(R.dimen.skip_dot_width);

        // Markers appear only in listen mode with a play record; in every other case both are
        // hidden.
        if (UserPrefs.getInstance().isListenMode() && playRecord != null) {
            int duration;
            int left;
            if (start > 0) {
                // Position = start × track width ÷ total length. The total is
                // playRecord.totalDuration when positive, else playInfo.duration / 1000. For
                // example start 90, width 1000 and total 1800 give 50, and a 10 px dot gives
                // leftMargin 45, centering the dot on the point.
                duration = (int) (start * totalWidth * 1.0 / (CollectionUtils.toInt(playRecord.totalDuration) > 0 ? CollectionUtils.toInt(playRecord.totalDuration) : (searchResultInfo.duration / 1000)));
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) skipBeginButton.getLayoutParams();
                left = duration - SKIP_DOT_WIDTH / 2;
                layoutParams.leftMargin = left;
                skipBeginButton.setLayoutParams(layoutParams);
                skipBeginButton.setVisibility(View.VISIBLE);
            } else {
                skipBeginButton.setVisibility(View.GONE);
            }

            if (end > 0) {
                duration = (int) (end * totalWidth * 1.0 / (CollectionUtils.toInt(playRecord.totalDuration) > 0 ? CollectionUtils.toInt(playRecord.totalDuration) : (searchResultInfo.duration / 1000)));
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) skipEndButton.getLayoutParams();
                // The end marker is placed from the right. For example end 120, width 1000 and
                // total 1800 give (int)66.67 = 66, so rightMargin = 1000 − 66 − 5 = 929.
                left = totalWidth - duration - SKIP_DOT_WIDTH / 2;
                layoutParams.rightMargin = left;
                skipEndButton.setLayoutParams(layoutParams);
                skipEndButton.setVisibility(View.VISIBLE);

            } else {
                skipEndButton.setVisibility(View.GONE);
            }
        } else {
            skipBeginButton.setVisibility(View.GONE);
            skipEndButton.setVisibility(View.GONE);
        }
    }

    /**
     * Ignored when the player disables seeking. Positions arrive in milliseconds and are divided
     * by 1000 for the seek bar. Auto-hide is cancelled for the gesture, and the play button shows
     * a forward or backward icon by direction. The seek is marked as user-made.
     */
    @Override
    public void onGestureSeek(int pos, int duration, boolean toSeek) {
        if (player.seekDisabled) {
            return;
        }
        seekBar.setProgress(pos / 1000);
        seekBar.setDuration(duration / 1000);
        controls.cancelAutoHide();

        if (!isSeeking) {
            playController.onStartTrackingTouch(seekBar.getSeekBar());
        }

        isSeeking = true;

        this.playButton.setImageResource(toSeek ? R.drawable.album_forward_btn : R.drawable.album_backward_btn);
        player.seekState.seekedByUser = true;
    }

    /**
     * Asks the play fragment for the real state: playing calls onPlayerReady with isChange,
     * otherwise the SeekListener is paused.
     */
    @Override
    public void updatePlayState(boolean isChange) {
        if (player.playFragment.isPlaying()) playController.onPlayerReady(isChange); else playController.pause();
    }

    @Override
    public void onVolumeChanged() {
        volumeButton.setImageResource(R.drawable.hot_volume_selector);
    }

    /**
     * After a reset the bottom button row is visible only in full screen.
     */
    @Override
    public void onPlayerReset() {
        resetPlayController();
        bottomButtonFrame.setVisibility(ToastUtils2.isFullScreen() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFullScreen() {
        bottomButtonFrame.setVisibility(View.VISIBLE);
        fullButton.setVisibility(View.GONE);
        // A cached landscape width is used at once. Otherwise the layout is posted so the seek bar
        // has been measured before layoutSkipMarkers(0) reads its width.
        if (this.landscapeWidth > 0) {
            layoutSkipMarkers(landscapeWidth);
        } else {
            // 宽度未知时等布局完成后再计算
            controls.hideHandler.post(new Runnable() {
                @Override
                public void run() {
                    layoutSkipMarkers(0);
                }
            });
        }

        // Compact mode keeps only the play button of this group.
        if (isCompactMode()) {
            playButton.setVisibility(View.VISIBLE);
            playNextButton.setVisibility(View.GONE);
            volumeButton.setVisibility(View.GONE);
            selectEpisodeButton.setVisibility(View.GONE);
        }
        bottomView.setPadding(0, ToastUtils2.dipToPx(20), 0, ToastUtils2.dipToPx(5));

        // The tip is made visible only when a flow exists.
        if (player.getFlow() == null) {
            return;
        }

        controls.setTipVisible(true);
    }

    @Override
    public void onNetworkChanged() {
        // The stream button is disabled when getNetType returns 0 and enabled for any other value.
        if (NetworkUtils.getNetType() == 0) {
            setViewEnabled(streamButton, false);
        } else {
            setViewEnabled(streamButton, true);
        }
    }

    @Override
    public void onHalfScreen() {
        bottomButtonFrame.setVisibility(View.GONE);
        fullButton.setVisibility(View.VISIBLE);
        setLoadingState(false);
        playNextButton.setVisibility(View.GONE);
        // In compact mode half screen also hides the play, volume and full-screen buttons, so the
        // bar keeps only the seek bar.
        if (isCompactMode()) {
            playButton.setVisibility(View.GONE);
            volumeButton.setVisibility(View.GONE);
            fullButton.setVisibility(View.GONE);
        }

        // Same cached-or-posted marker layout as onFullScreen, using the portrait width.
        if (this.portraitWidth > 0) {
            layoutSkipMarkers(portraitWidth);
        } else {
            controls.hideHandler.post(new Runnable() {
                @Override
                public void run() {
                    layoutSkipMarkers(0);
                }
            });
        }

        // Leaving full screen closes the episode fragment and the stream popup, so neither stays
        // open over the smaller player.
        hideEpisodeFragment();
        hideStreamPopupIfShown();
        bottomView.setPadding(0, ToastUtils2.dipToPx(20), 0, ToastUtils2.dipToPx(3));

        if (switchStreamGuide != null) {
            switchStreamGuide.a();
        }
    }

    /**
     * The episode fragment is checked before the stream popup; true means one of them consumed the
     * back press.
     */
    @Override
    public boolean onBackPressed() {
        if (episodeFragment != null && episodeFragment.isOpen()) {
            hideEpisodeFragment();
            return true;
        } else if (streamPopup != null && streamPopup.isShowing()) {
            streamPopup.dismiss();
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDataChanged(int right) {
        // Only the value 1 refreshes the stream label; any other value is ignored.
        if (right == 1) {
            updateStreamText();
        }
    }

    /** Each position update gives the seek bar its length, so a changed episode, cast or local, has its own. */
    @Override
    public void onProgressUpdate(int currentPlayedTime, int totalPlayTime, boolean isOpenOrPure) {
        seekBar.setDuration(totalPlayTime / 1000);
    }

    /**
     * Runs only while the bar is showing. The first argument becomes the primary progress and the
     * second the secondary progress, which is skipped when negative. Both are passed unconverted,
     * unlike the millisecond values divided by 1000 elsewhere.
     */
    @Override
    public void onProgressUpdate(int totalDuration, int currentDuration) {
        if (isShowing()) {
            seekBar.setProgress(totalDuration);
            if (currentDuration >= 0) {
                seekBar.setSecondaryProgress(currentDuration);
            }
        }
    }

    //底部总栏目按钮
    public final void onSelectEpisodeClick() {
        // Works only inside ClosurePlayActivity. It opens the selector, hides the controls and
        // removes any pause ad.
        if (!(context instanceof ClosurePlayActivity)) return;

        showEpisodeSelector(episodeController);
        controls.setControlsVisible(false);
        removePauseAd();
    }

    @Override
    public void onVideoChanged() {
        // The cast applies before the division, so a duration of 5400000 gives a max of 5400
        // seconds.
        resetPlayController();
        bottomButtonFrame.setVisibility(View.GONE);
        seekBar.setMax((int) player.getFlow().playInfo.duration / 1000);
    }

    public void onPlayClick() {
        removePauseAd();
        //播放行为   播放暂停
        MobclickAgent.onEvent(player.activity, "play_action_pause");
        playController.onPlayClick();
    }

    @Override
    public void onPrepared() {
        // Duration and position are milliseconds converted to seconds. The seek bar is reset to
        // playing, its secondary progress is cleared, and its listeners are bound here.
        int totalDuration = (int) player.getFlow().playInfo.duration / 1000;
        int currentDuration = (int) player.getFlow().playInfo.position / 1000;
        seekBar.setPlaying(true);
        seekBar.setProgress(currentDuration);
        seekBar.setSecondaryProgress(0);
        seekBar.setMax(totalDuration);
        bindSeekBarListeners();

        // A videoType equal to 4 hides the episode button.
        if (CollectionUtils.toInt(player.getFlow().videoType) == 4) {
            selectEpisodeButton.setVisibility(View.GONE);
        }

        updateStreamText();
        showSwitchStreamGuide();
    }

    public final void onStreamClick() {
        // Guards run in order: no network shows a tip toast, and a missing or empty stream name
        // map shows a toast. Otherwise the popup is toggled, with hideStreamPopup clearing the
        // button's selected state before showing it.
        controls.showControlsTemporarily();
        controls.setTipVisible(false);

        if (!NetworkUtils.isNetAvailable()) {
            ToastUtils2.showToast(TipUtils.getTipMessageOrRes("100008", R.string.load_data_no_net));
            return;
        }

        if (player.getFlow().streamInfo == null || CollectionUtils.isEmpty(player.getFlow().streamInfo.streamNames)) {
            ToastUtils2.showToast("无可选码流");
            return;
        }

        if (streamPopup != null && streamPopup.isShowing()) {
            streamPopup.dismiss();
        } else {
            hideStreamPopup();
            if (streamButton != null) {
                streamPopup.show(streamButton);
            }
        }
    }

    @Override
    public void onBottomOffset(float percent) {
        // The bottom margin is bottomHeight scaled by percent; for example 120 px at 0.5 gives a
        // 60 px margin.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomView.getLayoutParams();
        params.bottomMargin = (int) (bottomHeight * percent);
        bottomView.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by identity against the stored views; clicks from any other view are
        // ignored.
        if (v == playButton) {
            onPlayClick();
        } else if (v == streamButton) {
            onStreamClick();
        } else if (v == fullButton) {
            onFullClick();
        } else if (v == volumeButton) {
            onVolumeClick();
        } else if (v == selectEpisodeButton) {
            onSelectEpisodeClick();
        }
    }

    public final void onFullClick() {
        player.getScreenController().toggleFullScreen();
    }

    @Override
    public void onOperationStateChanged(boolean hasOperState) {

    }

    @Override
    public void pause() {
        playController.pause();
    }

    // 移除暂停广告
    public void removePauseAd() {
        if (player.getFlow() != null && player.getPauseAdController() != null && player.getFlow().pauseAdShowing) {
            player.getPauseAdController().hide();
        }
        if (player.getFlow() != null && player.getFlow().pauseAdShowing) {
            View pauseAdView = player.playerView.findViewWithTag("pause_ad");
            if (pauseAdView != null) {
                player.playerView.removeView(pauseAdView);
            }
            player.getFlow().pauseAdShowing = false;
        }
    }

    @Override
    public void onControlsToggle(boolean show, boolean isLandscape) {
        // Any toggle of the controls closes the seek preview and the stream popup.
        seekBar.dismissPreview();
        hideStreamPopup();
    }

    /**
     * Dismisses without checking isShowing and always clears the button's selected state, unlike
     * hideStreamPopupIfShown.
     */
    public void hideStreamPopup() {
        streamPopup.dismiss();
        setViewSelected(streamButton, false);
    }

    //底部栏显示
    @Override
    public void onBottomBarChanged(boolean show) {
        // Showing the bar closes the popup. Hiding it, when seeking is allowed, syncs the progress
        // to the flow position in seconds and shows or hides the stream button by preference.
        if (show) {
            hideStreamPopup();
        } else {
            if (!player.seekDisabled) {
                seekBar.setProgress((int) (player.getFlow().playInfo.position / 1000));

                streamButton.setVisibility((UserPrefs.getInstance().isStreamHidden()) ? View.GONE : View.VISIBLE);
            }
        }
    }

    @Override
    public void onRelease() {

    }

    /**
     * A null controller does nothing. When the fragment is ready, the poster and album and video
     * JSON are read from the controller and loaded into the fragment.
     */
    public void showEpisodeSelector(final ClosureEpisodeBaseController episodeController) {
        if (episodeController == null) {
            return;
        }
        toggleEpisodeFragment(new EpisodeExpandFragment.OnViewCreatedListener() {
            @Override
            public void onReady() {
                View posterView = episodeController.getPosterView();
                String albumJson = episodeController.getAlbumJson();
                String videoJson = episodeController.getVideoJson();
                episodeController.setEpisodeFragment(getEpisodeFragment());
                getEpisodeFragment().setContent(posterView, null, albumJson, videoJson);
            }
        });
    }

    public boolean hideEpisodeFragment() {
        // Outside ClosurePlayActivity nothing happens. An open fragment is slid away and the
        // controls are shown; the return value says whether anything was closed.
        if (!(context instanceof ClosurePlayActivity)) return false;

        if (episodeFragment != null && episodeFragment.isOpen()) {
            episodeFragment.slideTo(true);
            controls.showControlsTemporarily();
            return true;
        }
        return false;
    }

    public final void hideStreamPopupIfShown() {
        if (streamPopup != null && streamPopup.isShowing()) {
            streamPopup.dismiss();
        }
    }

    public final void showEpisodeFragmentTransaction() {
        ClosurePlayActivity activity = (ClosurePlayActivity) player.activity;
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.closure_album_fragment_contain, getEpisodeFragment());
        // commitAllowingStateLoss lets the commit run after the activity state is saved, at the
        // cost of losing the change if that state is restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onAttach() {

    }
}
