/*
 * Finds the video to play after the current one and drives a "play next" control in the player UI.
 * findNextVideo picks the source by network state: offline, it builds a VideoBean from downloaded
 * items of the same collection sorted by ord; online, it finds the current episode in the given
 * list and takes the entry after it. Each result goes through setNextVideo, which stores it,
 * reports it to the registered callback and updates the control's enabled state. As an Observer it
 * also shows or hides the control on screen notifications in landscape or portrait.
 */
package app.closure.control;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.quavolin.android.closureLib.ClosurePlayActivity;
import com.quavolin.android.closureLib.R;
import com.quavolin.android.closureLib.flow.PlayObservable;
import com.quavolin.android.closureLib.player.ClosurePlayer;
import com.quavolin.android.closureLib.utils.ClosureTask;
import com.quavolin.android.download.bean.DownloadVideo;
import com.quavolin.core.BloomBaseApplication;
import com.quavolin.core.bean.AlbumInfo;
import com.quavolin.core.bean.AlbumPageCard;
import com.quavolin.core.bean.VideoBean;
import com.quavolin.core.bean.VideoListBean;
import com.quavolin.core.constant.PlayConstant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Observable;
import java.util.Observer;

import app.download.DownloadManager;
import app.helper.TipUtils;
import app.helper.CollectionUtils;
import app.helper.Logger;
import app.helper.NetworkUtils;
import app.helper.RxBus;
import app.helper.ToastUtils;
import app.helper.ToastUtils2;
import app.player.callback.NextVideoCallback;
import app.player.event.PlayNextEvent;

public class NextEpisodeFinder implements Observer, ClosureTask.ClosurePlayNexProtocol {

    public static final String TAG = NextEpisodeFinder.class.getSimpleName();

    /**
     * Built once in the constructor; every availability change and show/hide request goes through
     * it.
     */
    public PlayNextControl nextControl;
    public Context context;
    public ClosurePlayer player;
    /**
     * Last value passed to setNextVideo; cleared by resetAndSearch and returned by
     * getNextVideoBean.
     */
    public VideoBean nextVideo;
    public VideoBean pendingVideo;
    public AlbumInfo albumInfo;
    public NextVideoCallback nextCallback;
    public static final String episodeNextTag = TAG + "request_episode_next_page";
    public static final String periodsNextTag = TAG + "request_periods_next_page";
    public static final String recommendTag = TAG + "request_play_recommend";

    public PlayConstant.PlayerType playerType = PlayConstant.PlayerType.MAIN;

    /**
     * List position of the chosen next entry, or -1 when no next entry was chosen in the current
     * search.
     */
    public int nextIndex = -1;

    public NextEpisodeFinder(Context context, PlayConstant.PlayerType playerType, ClosurePlayer player) {
        this.context = context;
        this.player = player;
        this.playerType = playerType;
        nextControl = PlayNextControl.create(context, playerType, player);
    }

    public static abstract class PlayNextControl {
        public ImageView button;

        public static PlayNextControl create(Context context, PlayConstant.PlayerType playerType, ClosurePlayer player) {
            // Both checks are needed because PlayNextButton casts the context to
            // ClosurePlayActivity; any other player type or context gets the no-op control below.
            if (playerType == PlayConstant.PlayerType.MAIN && context instanceof ClosurePlayActivity) {
                return new PlayNextButton(context, player);
            }
            return new PlayNextControl(context) {

                @Override
                public void show() {

                }

                @Override
                public void hide() {

                }

                @Override
                public void updateAvailability(String nextCollectionId) {

                }

                @Override
                public void onPlayEvent() {

                }
            };
        }

        /**
         * The context is not used here; subclasses keep what they need themselves.
         */
        public PlayNextControl(Context context) {

        }

        public abstract void show();

        public abstract void hide();

        public abstract void updateAvailability(String nextCollectionId);

        public abstract void onPlayEvent();
    }

    public static class PlayNextButton extends PlayNextControl {

        public ClosurePlayActivity activity;
        public ClosurePlayer player;

        public PlayNextButton(Context context, ClosurePlayer player) {
            super(context);
            activity = (ClosurePlayActivity) context;
            this.player = player;
            // Runs in the constructor so that button is set before show or updateAvailability
            // dereference it; it requires player.rootView to contain the play-next view.
            bindClickListener();
        }

        @Override
        public void show() {
            // hide and onPlayEvent leave the button unchanged, so only visibility to VISIBLE is
            // ever applied here.
            button.setVisibility(View.VISIBLE);
        }

        @Override
        public void hide() {
        }

        @Override
        public void onPlayEvent() {
        }

        @Override
        public void updateAvailability(String nextCollectionId) {
            // Null or empty disables; findNextVideo passes null first, so the button stays
            // disabled until a next video is found.
            boolean enable = !TextUtils.isEmpty(nextCollectionId);
            button.setEnabled(enable);
            if (!enable) {
                button.setAlpha(0.4F);
                // -1 tells listeners there is no next video.
                RxBus.getInstance().post(new PlayNextEvent(-1));
            } else {
                button.setAlpha(1.0F);
                if (player != null && player.getCurrentVideo() != null) {
                    //判断是否是当前播放的片段
                    PlayNextEvent event;
                    // Compared as strings: with next id "42" and current collectionid 42, the
                    // event is 1 (same collection); any other id gives 0.
                    if (nextCollectionId.equals("" + player.getCurrentVideo().collectionid)) {
                        event = new PlayNextEvent(1);
                    } else {
                        event = new PlayNextEvent(0);
                    }
                    RxBus.getInstance().post(event);
                }

            }
        }

        public final void bindClickListener() {
            this.button = (ImageView) player.rootView.findViewById(R.id.media_controller_play_next);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleClick(PlayNextButton.this);
                }
            });
        }

        public static void handleClick(PlayNextButton button) {
            button.playNext();
        }

        /**
         * A disabled button only shows the network hint, and only when offline; a disabled button
         * while online does nothing.
         */
        public final void playNext() {
            if (!button.isEnabled()) {
                String network_disable_hint = TipUtils.getTipMessageOrDefault("100008", activity.getString(R.string.network_unavailable));
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtils.showToastText(network_disable_hint);
                }
            } else {
                // In flow mode the flow's own next handler takes precedence; otherwise the
                // player's controller handles it, and nothing happens if neither exists.
                if (player.flowMode && player.getFlow() != null && player.getFlow().nextHandler != null) {
                    player.getFlow().nextHandler.playNext();
                } else {
                    ClosureController controller = player.controller;
                    if (controller != null) {
                        controller.playNext();
                    }
                }
            }
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        if (arg instanceof String) {
            String action = (String) arg;
            // Landscape shows the control; any other orientation hides it.
            if (TextUtils.equals("ScreenObservable1", action)) {
                if (ToastUtils2.isLandscape(BloomBaseApplication.getInstance())) {
                    this.nextControl.show();
                } else {
                    this.nextControl.hide();
                }
            } else if (TextUtils.equals(PlayObservable.PLAY_EVENT, action)) {
                this.nextControl.onPlayEvent();
            }
        }

    }


    @Override
    public void findNextVideo(VideoListBean videoListBean, VideoBean videoBean, AlbumPageCard albumPageCard, NextVideoCallback nextCallback) {
        // Stored before searching so that setNextVideo can report the result to this caller.
        this.nextCallback = nextCallback;
        // Disables the control up front so a previous result is not offered while the new search
        // runs.
        this.nextControl.updateAvailability(null);
        if (!NetworkUtils.isNetworkAvailable()) {
            // May pass null; the callback still receives it, but the control stays disabled.
            setNextVideo(findCachedNextVideo(videoBean));
            Logger.debug(TAG, "查找已缓存下一集视频");
        } else {
            Logger.debug(TAG, "查找点播下一集视频");
            resetAndSearch(videoListBean, videoBean, albumPageCard);
        }
    }


    /**
     * Needs at least two downloads in the collection: with none or one there is no next item, so
     * null is returned before sorting.
     */
    public final VideoBean findCachedNextVideo(VideoBean videoBean) {
        if (videoBean == null || TextUtils.isEmpty(videoBean.collectionid)) {
            return null;
        }
        ArrayList<DownloadVideo> videos = DownloadManager.getDownloadsByCollection(videoBean.collectionid);
        if (CollectionUtils.isEmpty(videos) || videos.size() == 1) {
            return null;
        }
        final int size = videos.size();
        //排序片段
        Collections.sort(videos, new Comparator<DownloadVideo>() {
            @Override
            public int compare(DownloadVideo o1, DownloadVideo o2) {
                return o1.ord - o2.ord;
            }
        });
        for (int i = 0; i < size; i++) {
            DownloadVideo bean = videos.get(i);
            if (bean != null) {
                // i < size - 1 excludes the last item, which has no successor, so a match there
                // ends with null.
                if (i < size - 1 && videoBean.episode.equals(String.valueOf(bean.episode))) {
                    //获取下一集
                    DownloadVideo nextBean = CollectionUtils.get(videos, i + 1);
                    if (nextBean != null) {
                        VideoBean videoBean1 = new VideoBean();
                        videoBean1.closureVid = nextBean.vid;
                        videoBean1.episodeid = nextBean.episodeId;
                        videoBean1.episode = nextBean.episode + "";
                        videoBean1.cid = nextBean.cid;
                        videoBean1.closurePid = nextBean.pid;
                        videoBean1.title = nextBean.title;
                        videoBean1.duration = nextBean.duration;
                        // Taken from the current video because every download came from the lookup
                        // by that collection id.
                        videoBean1.collectionid = videoBean.collectionid;
                        return videoBean1;
                    }
                }
            }
        }

        return null;
    }

    public final void resetAndSearch(VideoListBean videoListBean, VideoBean videoBean, AlbumPageCard albumPageCard) {
        // Clears previous results so a failed or skipped search leaves no stale next video.
        this.nextVideo = null;
        this.pendingVideo = null;
        this.albumInfo = null;
        // With a null list or bean nothing is searched, the callback is not called and the control
        // stays disabled.
        if (videoListBean != null && videoBean != null) {
            String closureVid = videoBean.closureVid;
            String episode = videoBean.episode;
            resetIndex();
            selectNextInList(videoListBean, videoBean);
            // Restores the current bean's closureVid and episode so the caller sees them unchanged
            // after the search.
            videoBean.closureVid = closureVid;
            videoBean.episode = episode;
        }
    }

    /**
     * Returns true when the current episode is in the list, even if it is the last one. E.g. with
     * 5 entries, index 4 gives true with no next video and nextIndex still -1, while index 2
     * selects index 3.
     */
    public final boolean selectNextInList(VideoListBean videoListBean, VideoBean videoBean) {
        boolean done = false;
        int index = -1;
        for (int i = 0; i < videoListBean.size(); i++) {
            // The first entry with an equal episode string wins; later duplicates are ignored.
            if (videoListBean.get(i).episode.equals(videoBean.episode)) {
                index = i;
                break;
            }
        }
        if (index != -1 && !CollectionUtils.isEmpty(videoListBean)) {
            int nextIndex = videoListBean.size();
            done = true;
            if (index < nextIndex - 1) {
                this.setNextVideo(CollectionUtils.get(videoListBean, index + 1));
                this.nextIndex = index + 1;
            }

        }
        return done;
    }

    public final void resetIndex() {
        this.nextIndex = -1;
    }

    public final void setNextVideo(VideoBean videoBean) {
        this.nextVideo = videoBean;
        if (this.nextCallback != null) {
            // The callback is called for every value, null included, always with false as the
            // second argument.
            this.nextCallback.onNextVideo(videoBean, false);
        }

        // A null result leaves the control in whatever state it already had.
        if (videoBean != null) {
            this.nextControl.updateAvailability("" + videoBean.collectionid);
        }
    }

    @Override
    public VideoBean getNextVideoBean() {
        return nextVideo;
    }
}
