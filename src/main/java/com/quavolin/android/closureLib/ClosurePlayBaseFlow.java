package com.quavolin.android.closureLib;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quavolin.android.client.component.config.ClosurePlayActivityConfig;
import com.quavolin.android.closureLib.player.ClosurePlayer;
import com.quavolin.core.bean.AlbumInfo;
import com.quavolin.core.bean.DownloadDBListBean;
import com.quavolin.core.constant.PlayConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.helper.Logger;
import app.helper.NetworkUtils;
import app.player.info.PlayInfo;
import app.user.UserPrefs;

/**
 * State of one player page's play flow: the ids and address of what plays, retry and seek state,
 * and the figures of the current play. The extras of ClosurePlayActivityConfig fill the ids;
 * flowType 0..2 is launch mode 1..3. Times are in milliseconds.
 */
public abstract class ClosurePlayBaseFlow {

    public enum PlayErrorState {
        NORMAL, DATA_ERROR, PLAY_ERROR
    }

    /** How a stream (quality) change is played: by reopening, or in one player without a break. */
    public enum SwitchStreamType {
        Reopen, SinglePlayerSmooth
    }

    /** The address to play and the headers to play it with. */
    public static class UrlInfo {
        public String url;
        public Map<String, String> headers;
    }

    /** The streams the server offers: stream key to name. */
    public static class DefinitionInfo {
        public Map<String, String> streamNames = new HashMap<>();

        public void update(Map<String, String> definitions) {
            streamNames.clear();
            if (definitions == null) return;
            for (Map.Entry<String, String> entry : definitions.entrySet()) {
                if (!"current".equals(entry.getKey())) streamNames.put(entry.getKey(), entry.getValue());
            }
        }
    }

    /** Times of the current play: elapsedTime since the flow began, startTime when the film was asked for. */
    public class Timing {
        public long totalDuration;
        public long startTime;
        public long bufferTime;
        public long elapsedTime;
    }

    public interface NextHandler {
        void playNext();
    }

    public Context context;
    public ClosurePlayer closurePlayer;
    public Handler handler = new Handler(Looper.getMainLooper());
    public int launchMode;
    public int from;

    public String collectionId;
    public String albumId;
    public String aid;
    public String pid;
    public String vid;
    public String closureVid;
    public String cid;
    public String episode;
    public String source;
    public String defaultSource;
    public String sourceType;
    public String sourceName;
    public String playUrl;
    public String title;
    public String videoTitle;
    public String showUrl;
    public String flowId;
    public String playFrom;
    public AlbumInfo albumInfo = new AlbumInfo();

    public PlayInfo playInfo = new PlayInfo();
    public Timing timing = new Timing();
    public UrlInfo urlInfo = new UrlInfo();
    public DefinitionInfo definitionInfo = new DefinitionInfo();
    /** The same object as definitionInfo, as the stream controls read it. */
    public DefinitionInfo streamInfo = definitionInfo;
    public String currentDefinition;
    public int definition = UserPrefs.getInstance().getDefinition();
    public int localDefinition;
    public int streamLevel = definition;
    public SwitchStreamType switchStreamType = SwitchStreamType.Reopen;
    public PlayConstant.VideoType videoType = PlayConstant.VideoType.NORMAL;
    public PlayErrorState errorState = PlayErrorState.NORMAL;
    public NextHandler nextHandler;

    /** Seek asked for in ms; restorePosition (ms) wins over the record when above 0. */
    public long seek;
    public int restorePosition = -1;
    public int retryClickCount;
    public int retryCount;
    public int bufferIndex;
    /** The network type last handled; the one at the start counts as handled. */
    public int netType = NetworkUtils.getNetworkType();
    public int parseParams;
    /** 2 plays without ads. */
    public int playMode;

    public boolean isRetry;
    public boolean isOffline;
    public boolean isImSeek;
    public boolean isStarted;
    public boolean isCompleted;
    public boolean isPlayingUrl;
    public boolean isPlayAttempt;
    public boolean playImmediately;
    public boolean canReplay = true;
    public boolean playStarted;
    public boolean firstFrameShown;
    public boolean adPending;
    public boolean adShowing;
    public boolean pauseAdShowing;

    public String localFilePath;
    public DownloadDBListBean.DownloadDBBean downloadBean;
    public List<String> urlList = new ArrayList<>();
    public int urlIndex;

    public ClosurePlayBaseFlow(Context context, int flowType, Bundle bundle, ClosurePlayer player) {
        this.context = context;
        this.closurePlayer = player;
        this.launchMode = flowType + 1;
        if (bundle != null) {
            collectionId = bundle.getString(ClosurePlayActivityConfig.COLLECTION_ID);
            albumId = bundle.getString(ClosurePlayActivityConfig.ALBUM_ID);
            pid = bundle.getString(ClosurePlayActivityConfig.PID);
            vid = closureVid = bundle.getString(ClosurePlayActivityConfig.VID);
            episode = bundle.getString(ClosurePlayActivityConfig.EPISODE);
            from = bundle.getInt(ClosurePlayActivityConfig.FROM);
            source = bundle.containsKey(ClosurePlayActivityConfig.SOURCE) ? String.valueOf(bundle.getInt(ClosurePlayActivityConfig.SOURCE)) : "";
            title = videoTitle = bundle.getString(ClosurePlayActivityConfig.TITLE);
        }
        // A download is opened by its album id; the collection then is that album.
        if (TextUtils.isEmpty(collectionId)) collectionId = albumId;
        aid = albumId = TextUtils.isEmpty(albumId) ? pid : albumId;
        defaultSource = source;
        albumInfo.collectionId = collectionId;
        albumInfo.pid = pid;
        albumInfo.vid = vid;
        albumInfo.title = title;
        albumInfo.source = TextUtils.isEmpty(source) ? 0 : Integer.parseInt(source);
    }

    public abstract void requestPlayFlow();

    public abstract void startPlayerIfReady();

    public abstract void restartPlay(boolean isReplay, boolean isImSeek);

    public abstract boolean hasNextSource();

    public abstract boolean isNetworkAllowed();

    public abstract void seekAndRestart(boolean isReplay, boolean isImSeek, long mseek);

    /** Logs a step of the flow. */
    public void handleNetworkLoss(String step, String info) {
        addRecord(step, info);
    }

    public void addRecord(String step, String info) {
        timing.elapsedTime = System.currentTimeMillis() - playInfo.flowStartTime;
        Logger.log("playFlow", step + " " + info);
    }

    public void addEvent(String event, String info) {
        addRecord(event, info);
    }

    public boolean isLocalPlaying() {
        return isOffline && !TextUtils.isEmpty(localFilePath);
    }

    /** After a play error on a source that has a next one: moves to it; true when it did. */
    public boolean canRetry() {
        if (!hasNextSource()) {
            return false;
        }
        retryCount++;
        return isNetworkAllowed();
    }

    public boolean isAdShowing() {
        return adShowing;
    }

    /** A resumed play (a seek from the record) shows where it resumes. */
    public boolean isNeedShowHint() {
        return seek > 0;
    }

    /**
     * The user chose to play on mobile data from the non-Wi-Fi tip: the consent is kept for
     * playback, the tip hides and the flow goes on where the tip stopped it.
     */
    public void continuePlay() {
        UserPrefs.getInstance().setMobilePlayAllowed(true);
        closurePlayer.noticeModel.notifyObservers("PlayClosureFlowObservable11");
        closurePlayer.getLoadState().showLoading();
        if (isPlayAttempt && !TextUtils.isEmpty(urlInfo.url)) {
            startPlayerIfReady();
        } else {
            requestPlayFlow();
        }
    }

    public void restartPlay() {
        restartPlay(true, false);
    }

    public SwitchStreamType getSwitchStreamType() {
        return switchStreamType;
    }

    /** Marks that the resolved address is now being played. */
    public void switchPlayState() {
        isPlayingUrl = true;
    }

    public void updateStream() {
        streamLevel = definition;
    }

    /** Plays the chosen stream from the current position. */
    public void switchStream(int level) {
        definition = streamLevel = level;
        seekAndRestart(true, false, closurePlayer.playFragment.getCurrentPosition());
    }
}
