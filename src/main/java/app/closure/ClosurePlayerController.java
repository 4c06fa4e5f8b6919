/*
 * Connects a ClosurePlayer to the rest of the app over the message bus. It builds a
 * VideoDataProvider that reads album, video and episode data from the player's album data, and an
 * AlbumDlnaProtocol callback that lets a DLNA cast session pause, resume, seek and query the local
 * player. The constructor creates both objects and then registers two message handlers that return
 * them on request. Both objects read the player's state on each call, so their answers follow
 * whatever the player holds at that moment.
 */
package app.closure;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.quavolin.android.closureLib.ClosurePlayFlow;
import com.quavolin.android.closureLib.R;
import com.quavolin.android.closureLib.player.ClosurePlayer;
import com.quavolin.core.BloomBaseApplication;
import com.quavolin.core.bean.AlbumCardList;
import com.quavolin.core.bean.AlbumInfo;
import com.quavolin.core.bean.VideoBean;
import com.quavolin.core.bean.VideoListBean;
import com.quavolin.core.messagebus.message.BBMessage;
import com.quavolin.core.messagebus.message.BBResponseMessage;

import java.util.List;
import java.util.Map;

import app.closure.stats.PlayErrorReporter;
import app.helper.CollectionUtils;
import app.helper.Logger;
import app.messagebus.bus.MessageBus;
import app.messagebus.handler.MessageTask;
import app.album.parser.UrlParser;
import app.player.protocol.AlbumDlnaProtocol;
import app.player.protocol.VideoDataProvider;
import app.network.UrlResultCallback;

public class ClosurePlayerController {

    public Activity activity;
    public ClosurePlayer player;
    public VideoDataProvider videoProvider;
    public AlbumDlnaProtocol playbackCallback;
    /**
     * Created by the first resolveUrl call that needs parsing and reused afterwards; update()
     * re-points it at the current flow on every such call.
     */
    public UrlParser urlParser;

    /**
     * Both callback objects are built before the handlers that hand them out are registered, so a
     * request arriving right after registration gets a built object rather than a null field.
     */
    public ClosurePlayerController(Activity activity, ClosurePlayer player) {
        this.activity = activity;
        this.player = player;
        initPlaybackCallback();
        initVideoProvider();
        registerVideoMessageHandler();
        registerRecommendMessageHandler();
    }

    /**
     * Every getter goes through player.getAlbumData() at call time, and the string getters return
     * an empty string rather than null when the current video or album info is missing.
     */
    public final void initVideoProvider() {
        videoProvider = new VideoDataProvider() {
            @Override
            public AlbumInfo getAlbumInfo() {
                return player.getAlbumData().getAlbumInfo();
            }

            @Override
            public String getClosureVid() {
                if (player.getAlbumData().getCurrentVideo() != null)
                    return player.getAlbumData().getCurrentVideo().closureVid;
                return "";
            }

            @Override
            public String getEpisode() {
                // The style falls back to 1 when the card list or its video list is missing, so an
                // episode is returned only for style 3 with a current video; style 1 with a
                // current video still yields an empty string.
                int style = (player.getAlbumData().getAlbumCardList() != null && player.getAlbumData().getAlbumCardList().videoList != null) ? player.getAlbumData().getAlbumCardList().videoList.style : 1;
                if (player.getAlbumData().getCurrentVideo() != null && style == 3) {
                    return player.getAlbumData().getCurrentVideo().episode;
                }
                return "";
            }

            @Override
            public int getPlayType() {
                return 0;
            }

            @Override
            public String getCollectionId() {
                if (getAlbumInfo() != null) {
                    return getAlbumInfo().collectionId;
                }
                return "";
            }

            @Override
            public String getAid() {
                if (getAlbumInfo() != null) {
                    return getAlbumInfo().pid;
                }
                return "";
            }

            // Returns null unless one of two cases gives a non-empty list: a non-album card list
            // with no topic albums and a non-empty video list, or an album whose bus flag is true,
            // that is a single video and that has recommendations.
            @Override
            public VideoListBean getVideoList() {
                AlbumCardList mAlbumCardList = player.getAlbumData().getAlbumCardList();
                if (mAlbumCardList == null)
                    return null;
                VideoListBean videoListBean = new VideoListBean();
                if (!mAlbumCardList.mIsAlbum) {
                    if (CollectionUtils.isEmpty(mAlbumCardList.topicAlbumList)) {
                        List<VideoBean> videoList = mAlbumCardList.videoList != null ? mAlbumCardList.videoList.videoList : null;
                        if (!CollectionUtils.isEmpty(videoList))
                            videoListBean.addAll(videoList);
                        else
                            return null;
                    } else
                        return null;
                } else {
                    // Asks the bus synchronously for a Boolean flag; a missing or non-Boolean
                    // response counts as false, which makes the method return null.
                    BBResponseMessage message = MessageBus.getInstance().dispatchMessage(BloomBaseApplication.getInstance(), new BBMessage(189));
                    boolean validity = BBResponseMessage.checkResponseMessageValidity(message, Boolean.class);
                    boolean isDownload = validity ? (Boolean) message.getData() : false;
                    if (isDownload) {
                        if (mAlbumCardList.isSingleVideo()) {
                            List<VideoBean> recList = mAlbumCardList.relateBean.recList;
                            if (!CollectionUtils.isEmpty(recList)) {
                                videoListBean.addAll(recList);
                            } else {
                                return null;
                            }
                        } else {
                            return null;
                        }
                    } else {
                        return null;
                    }
                }
                return videoListBean;
            }
        };
    }

    /**
     * The methods act on the player's play fragment, media controller and flow manager, and most
     * of them do nothing when the piece they need is null.
     */
    public final void initPlaybackCallback() {
        playbackCallback = new AlbumDlnaProtocol() {
            // Sets the casting flag and the DLNA state together before pausing local playback;
            // onDlnaResume clears both, so the two stay in step.
            @Override
            public void pauseForDlna() {
                player.isDlnaPlaying = true;
                player.getDlnaState().setDlnaMode(true);
                if (player.playFragment != null)
                    player.playFragment.pause();
                if (player.flowManager != null)
                    player.flowManager.onDlnaStart();
                if (player.getMediaController() != null) {
                    player.getMediaController().enterDlnaMode();
                }
            }

            @Override
            public void onDlnaResume(boolean isResumePlay, int position) {
                player.isDlnaPlaying = false;
                player.getDlnaState().setDlnaMode(false);
                if (player.getMediaController() != null) {
                    player.getMediaController().exitDlnaMode();
                }
                if (player.playFragment != null && player.playFragment.getVideoView() != null) {
                    player.playFragment.restartPlayback();
                    player.getPlayFlow();
                    // The resume position is multiplied by 1000 before seeking, so 12 seeks to
                    // 12000, and the seek runs only after restartPlayback.
                    player.playFragment.seekTo(position * 1000, false);
                }
            }

            @Override
            public long getCurrentPosition() {
                if (player.playFragment != null && player.playFragment.getVideoView() != null) {
                    return player.playFragment.getCurrentPosition();
                }
                return 0;
            }

            @Override
            public void updateSeekBar(int position) {
                if (player.getMediaController() != null) {
                    Log.d("hpplayer", "update seekbar position:" + position + " from dlna");
                    player.getMediaController().updateProgress(position, 0);
                }
            }

            @Override
            public boolean isPlayEnd(int currentPosition) {
                ClosurePlayFlow playFlow = player.getPlayFlow();
                if (playFlow != null) {
                    VideoBean bean = playFlow.videoBean;
                    if (bean != null) {
                        // The cast counts as finished when the position is within 3 of the
                        // duration but not equal to it: with a duration of 120, positions 117 to
                        // 119 and 121 to 123 return true, while 116 and 120 return false.
                        int diff = Math.abs(currentPosition - CollectionUtils.toInt(bean.duration));
                        if (diff <= 3 && currentPosition != CollectionUtils.toInt(bean.duration)) {
                            Logger.log("dlna", "续播：播放结束");
                            return true;
                        }
                    }
                    return false;
                }
                return false;
            }

            @Override
            public VideoBean getVideoBean() {
                VideoBean bean = null;
                if (player.getPlayFlow() != null)
                    bean = player.getPlayFlow().videoBean;
                return bean;
            }

            @Override
            public void onPlayEnd() {
                player.flowManager.onPlayComplete();
            }

            @Override
            public void onPause() {
                if (player.getMediaController() != null)
                    player.getMediaController().pause();
            }

            @Override
            public void onStart() {
                if (player.getMediaController() != null)
                    player.getMediaController().start(true);
            }

            @Override
            public void pause() {
                if (player.getMediaController() != null && player.getMediaController().getPlayerHost().getPlayer() != null)
                    player.getMediaController().getPlayerHost().getPlayer().pause();
            }


            @Override
            public boolean isPlaying() {
                boolean isPlaying = player.getMediaController().getPlayState().isPlaying();
                return isPlaying;
            }

            // The callback receives null values when there is no play flow or parsing fails, the
            // raw play URL when no parsing is needed, or the parsed URL with its first option map.
            @Override
            public void resolveUrl(final UrlParser.ParseCallback callback) {
                ClosurePlayFlow flow = player.getPlayFlow();
                if (flow == null) {
                    callback.getRealUrl(null, null);
                    return;
                }
                String playUrl = flow.playUrl;
                // Page URLs have to be parsed into a real stream URL first
                Boolean isVideoUrl = !TextUtils.isEmpty(playUrl) && playUrl.endsWith("html") ? true : false;
                // Besides URLs ending in html, URLs containing any of the three listed hosts are
                // also sent through the parser.
                if (!TextUtils.isEmpty(playUrl) && (playUrl.contains("ixigua.com") || playUrl.contains("bilibili.com") || playUrl.contains("migu.com")))
                    isVideoUrl = true;
                if (isVideoUrl) {
                    if (urlParser == null)
                        urlParser = new UrlParser(flow.vid, flow.aid, flow.videoBean.parserType, flow.playUrl, 0, flow.sourceType);
                    urlParser.update(flow.vid, flow.aid, flow.videoBean.parserType, flow.playUrl, 0, flow.sourceType);
                    urlParser.parse(new UrlResultCallback() {
                        @Override
                        public void getRealUrl(String playurl, Map<String, String> option1, Map<String, String> option2, Map<String, String> headers) {
                            // Only the first option map reaches the caller; the second map and the
                            // headers are dropped here.
                            callback.getRealUrl(playurl, option1);
                        }

                        @Override
                        public void onGetUrlError(String code, String msg) {
                            callback.getRealUrl(null, null);
                            // The failure is reported with a fixed error code after the caller has
                            // already been given null values.
                            PlayErrorReporter.reportPlayError("6302", player.getPlayFlow());
                        }
                    }, flow.playUrl, flow.parseParams);
                } else {
                    callback.getRealUrl(flow.playUrl, null);
                }
            }

            @Override
            public View getPlayRootView() {
                // findViewById returns null if the player's root view contains no view with this
                // id.
                View view = player.rootView.findViewById(R.id.play_album_root);
                return view;
            }
        };
    }

    /**
     * Answers message 197 with the videoProvider field as it stands when a message is processed,
     * not when the task is registered.
     */
    public final void registerVideoMessageHandler() {
        MessageTask task = new MessageTask(197,
                new MessageTask.MessageProcessor() {
                    @Override
                    public BBResponseMessage process(BBMessage msg) {
                        return new BBResponseMessage(197, videoProvider);
                    }
                });
        MessageBus.getInstance().registerTask(task);
    }

    /**
     * Answers message 404 with the playbackCallback field, read each time a message is processed.
     */
    public final void registerRecommendMessageHandler() {
        MessageTask task = new MessageTask(404,
                new MessageTask.MessageProcessor() {
                    @Override
                    public BBResponseMessage process(BBMessage msg) {
                        return new BBResponseMessage(404, playbackCallback);
                    }
                });
        MessageBus.getInstance().registerTask(task);
    }

}
