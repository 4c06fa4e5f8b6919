/*
 * Casts the page's current video to a DLNA renderer through DLNACastManager and keeps the phone UI
 * in step with it. Discovered devices go into one shared list that feeds the controllers of two
 * popups. A chosen device is connected, and the play address is resolved in one of three ways:
 * used directly, fetched through fetchRealUrl, or, for "alivc" sources, looked up through a
 * play-info request; it is then sent with setAVTransportURI. The state field is changed both by
 * the playback calls and by the renderer's transport events, and updateDlnaState shows it in the
 * PlayingView. Two RxJava one-second timers run, one polling the renderer position and one
 * toggling the search display. Subclasses supply the video, the source kind, URL resolution and
 * the UI hooks.
 */
package com.quavolin.dlnahpplaylib.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.cast.dlna.dmc.DLNACastManager;
import com.android.cast.dlna.dmc.OnDeviceRegistryListener;
import com.android.cast.dlna.dmc.control.DeviceControl;
import com.android.cast.dlna.dmc.control.OnDeviceControlListener;
import com.android.cast.dlna.dmc.control.ServiceActionCallback;
import com.quavolin.core.BloomBaseApplication;
import com.quavolin.core.bean.VideoBean;
import com.quavolin.core.bean.alivc.PlayInfoBaseBean;
import com.quavolin.core.bean.alivc.VideoInfoBean;
import com.quavolin.dlnahpplaylib.R;
import com.umeng.analytics.MobclickAgent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.GetRequest;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import m0.b.a.h.r.b_2;
import m0.b.a.h.r.c_2;
import m0.b.a.k.e.v0_2;

import app.player.protocol.AlbumDlnaProtocol;
import app.base.media.dlna.DlnaDevice;
import app.album.parser.UrlParser;
import app.network.UrlConstants;
import app.helper.CollectionUtils;
import app.platform.common.util.JsonUtils;
import app.helper.Logger;
import app.base.common.util.ParseUtils;
import app.helper.ToastUtils;
import app.helper.ToastUtils2;
import dlna.playing.control.PlayingCallback;
import ext.media.core.support.model.MediaItem;
import dlna.playing.view.PlayingView;
import app.base.dlna.popup.CastPopup;
import app.base.dlna.popup.DevicePopup;

import org.fourthline.cling.support.model.TransportState;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public abstract class HpPlayController implements PlayingCallback, DlnaDevice {

    /**
     * Static, so it is shared by every instance. Device-registry and control callbacks post to it,
     * so the device list, the views and the subclass hooks are changed on the main thread.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    public View rootView;
    public DevicePopup devicePopup;
    /**
     * Both controllers receive the same devices list. showSearchPopup shows the DevicePopup in TV
     * mode and the CastPopup otherwise, so only one of the two is visible at a time.
     */
    public HpPlayDeviceController firstDeviceController;
    public HpPlayDeviceController secondDeviceController;
    public PlayingView playingView;
    public DeviceControl deviceControl;
    /**
     * seekTo sends nothing while this is false.
     */
    public boolean transportReady = false;
    public String currentUrl = "";
    public b_2 castDevice;
    public Context context;
    /**
     * Additions change this list in place, while removals replace it with a new list. Both paths
     * hand the current reference to both controllers.
     */
    public List<b_2> devices = new ArrayList<>();
    public AlbumDlnaProtocol player;
    /**
     * Comes from the optional Runnable given to stop. It runs once on the main thread when the
     * renderer reports STOPPED, and is then cleared.
     */
    public Runnable pendingAction;
    /**
     * play(b_2) sets this. A successful setAVTransportURI clears it. A failure while it is still
     * true shows the retry-failed toast.
     */
    public boolean replaying;
    public Subscription searchTimer, positionTimer;
    /**
     * Seconds. doPlay's success seeks to seekPosition * 1000 and then resets it to 0. The field is
     * also refilled from currentPosition when the renderer stops while the state is PLAYING.
     */
    public int seekPosition;
    public boolean quitting;
    /**
     * Each poll in startPositionTimer fills these with ParseUtils.parseLong of the position info's
     * d() and b() values.
     */
    public long duration, currentPosition;
    public Subscription quitSubscription;
    public int startOffset;
    /**
     * Holds IDLE, SEARCHING, CONNECTING, PLAYING or PAUSE. updateDlnaState changes only the view,
     * so callers set this field separately.
     */
    public DLNAState state = DLNAState.IDLE;
    /**
     * Milliseconds since the epoch, recorded on connect and again when setAVTransportURI succeeds.
     */
    public long connectTime = 0;
    /**
     * Set true when play starts or a PLAYING event arrives, and false on PAUSED_PLAYBACK and
     * STOPPED events.
     */
    public boolean castConnected = false;

    public HpPlayController(Context context) {
        this(context, null);
    }

    public HpPlayController(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;
        logInfo("HpPlayController init");

        logInfo("HpPlayController setOnBrowseListener");

        devicePopup = new DevicePopup(context, rootView);
        firstDeviceController = devicePopup.getDeviceController();
        firstDeviceController.setPlayController(this);

        castPopup = new CastPopup(context, rootView);
        secondDeviceController = castPopup.getDeviceController();
        secondDeviceController.setPlayController(this);
        // The context must be an Activity that contains R.id.dlna_playing_root, because of this
        // cast and lookup. Any other Context type throws ClassCastException here.
        playingView = new PlayingView(((Activity) context).findViewById(R.id.dlna_playing_root), this);

        logInfo("mHpplayLinkPlayer setPlayerListener");
        // Registered here. stopSearchDevice unregisters it and the next search registers it
        // again; only clearListeners drops it for good.
        DLNACastManager.INSTANCE.registerDeviceListener(deviceListener);
    }

    /**
     * Field initializers run before the constructor body, so this listener is already non-null
     * when the constructor registers it.
     */
    public OnDeviceRegistryListener deviceListener = new OnDeviceRegistryListener() {

        @Override
        public void onDeviceAdded(final b_2<?, ?, ?> device) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // contains relies on b_2.equals, so a device the registry reports twice is
                    // added only once.
                    if (devices != null && !devices.contains(device))
                        devices.add(device);
                    firstDeviceController.updateDevices(devices);
                    secondDeviceController.updateDevices(devices);
                }
            });
        }

        @Override
        public void onDeviceRemoved(final b_2<?, ?, ?> device) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The code copies the list, walks the original and removes matches from the
                    // copy, so the list being iterated is never modified. Entries match when their
                    // m().d() string is non-empty and equal to the removed device's. Example:
                    // [A("x"), B("y")] with a removal of "x" becomes [B]. A removed device with a
                    // null m() yields "", so nothing is removed.
                    if (devices != null && !CollectionUtils.isEmpty(devices)) {
                        List<b_2> tempList = new ArrayList<b_2>();
                        tempList.addAll(devices);
                        for (b_2 dev : devices) {
                            String udn = dev.m() != null ? dev.m().d() : "";
                            String devUdn = device != null && device.m() != null ? device.m().d() : "";
                            if (!TextUtils.isEmpty(udn) && udn.equals(devUdn)) {
                                tempList.remove(dev);
                            }
                        }
                        // A new list object replaces the old one. Holders of the previous
                        // reference keep the old contents.
                        devices = tempList;
                        firstDeviceController.updateDevices(devices);
                        secondDeviceController.updateDevices(devices);
                    }
                }
            });
        }
    };

    /**
     * Built in the constructor. updateLayout calls it without a null check.
     */
    public CastPopup castPopup;

    /**
     * After this call, switchDevice no longer re-registers for device events, and stopSearchDevice
     * skips unregistering. With deviceControl null, pause, resume and seek send nothing to the
     * renderer. A later connectAndPlay passes the null controlListener to connectDevice.
     */
    public void clearListeners() {
        deviceListener = null;
        deviceControl = null;
        controlListener = null;
    }

    @Override
    public boolean isBusy() {
        // Without a player, the controller reports not busy.
        if (player != null) {
            return player.isBusy();
        }
        return false;
    }

    @Override
    public void show() {
        // true switches the state to SEARCHING before the popup and the search start.
        switchDevice(true);
    }

    public void pausePlayback() {
        // Only PAUSE returns early. From any other state, including IDLE, the state ends as PAUSE.
        if (state == DLNAState.PAUSE) {
            return;
        }
        "alivc".equals(getPlaySource());
        // The hook, the timer cancel and the state change still happen when no DeviceControl
        // exists.
        if (deviceControl != null) {
            deviceControl.pause(null);
        }
        onPaused();
        cancelPositionTimer();
        state = DLNAState.PAUSE;
    }

    @Override
    public void nextEpisode() {
        playNext();
    }

    public void playOnCastDevice(b_2 device) {
        connectAndPlay(device, false, false);
    }

    @Override
    public void release() {
        stop(true, false);
        clearListeners();
    }

    /**
     * Only connects. Playback starts later in controlListener.onConnected, after the address has
     * been resolved.
     */
    public void connectAndPlay(b_2 device, boolean replay, boolean onlySetUrl) {
        if (device == null) {
            return;
        }
        Logger.debug("hpplayer", "play cast device:" + device.o());
        // With replay false, choosing the device that is already playing (same m().d() string)
        // only shows a toast. Any other device, or any state but PLAYING, goes on to connect.
        if (!replay && getCastDevice() != null && state == DLNAState.PLAYING
                && isSameDevice(getCastDevice(), device)) {
            ToastUtils2.showToast(R.string.dlna_has_played_with_same_device);
            return;
        }
        setLoading(false);
        // false cancels the search timer and hides the popups but leaves deviceListener
        // registered.
        stopSearch(false);
        // With onlySetUrl, the current transport is stopped before the new connection replaces
        // deviceControl.
        if (onlySetUrl && deviceControl != null) {
            deviceControl.stop(null);
        }
        castDevice = device;
        state = DLNAState.CONNECTING;
        updateDlnaState(state);
        // The returned DeviceControl becomes the one used by every later pause, seek, play and
        // position call.
        deviceControl = DLNACastManager.INSTANCE.connectDevice(device, controlListener);
    }

    @Override
    public void playAt(int position) {
        // Kept so that the seek after a successful doPlay starts at this position, in seconds.
        seekPosition = position;
        logInfo("protocolStart,seek=" + position);
        String playSource = getPlaySource();
        // For the "alivc" source, or for "migu" when the video has an alivc source, the address
        // comes from loadPlayInfo.
        if ("alivc".equals(playSource) || ("migu".equals(playSource) && getCurrentVideo() != null && getCurrentVideo().hasAlivcSource())) {
            fetchRealUrl(new UrlParser.ParseCallback() {
                @Override
                public void getRealUrl(String source, Map<String, String> headers) {
                    final String jsonData = JSON.toJSONString(headers);
                    String playUrl = source;
                    if ("migu".equals(playSource) && getCurrentVideo() != null) {
                        String alivcUrl = getCurrentVideo().getPlayUrlBySource(VideoBean.ALiSource);
                        if (!TextUtils.isEmpty(alivcUrl)) {
                            playUrl = alivcUrl;
                        }
                    }
                    loadPlayInfo(playUrl);
                }
            });
        } else {
            // The non-alivc branch needs a live connection. Without one, the call does nothing.
            if (deviceControl == null || getCastDevice() == null) {
                return;
            }

            // Direct URLs are sent without headers. Resolved ones pass their headers to doPlay as
            // a JSON string.
            if (isDirectUrl()) {
                final String url = getSourceUrl();
                if (!TextUtils.isEmpty(url)) {
                    doPlay(url, null);
                }
            } else {
                fetchRealUrl(new UrlParser.ParseCallback() {
                    @Override
                    public void getRealUrl(String url, Map<String, String> headers) {
                        final String jsonData = JSON.toJSONString(headers);
                        doPlay(url, jsonData);
                    }
                });
            }
        }
    }

    /**
     * deviceControl must be non-null, because it is called without a check. An empty URL returns
     * before any request. The empty second argument leaves the transport metadata blank.
     */
    public final void doPlay(final String url, final String jsonData) {
        Logger.debug("hpplayer", "call doPlay");
        if (TextUtils.isEmpty(url)) {
            return;
        }

        deviceControl.setAVTransportURI(url, "", new ServiceActionCallback<Unit>() {
            @Override
            public void onSuccess(Unit result) {
                Logger.debug("hpplayer", "CastDLNA play start");
                // Polling starts on the callback thread. The state is also set there, before the
                // posted UI work runs.
                startPositionTimer();
                connectTime = System.currentTimeMillis();
                state = DLNAState.PLAYING;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateDlnaState(DLNAState.PLAYING);
                        onPlaying();
                        // Example: seekPosition 90 seeks to 90000 and then resets to 0. Otherwise
                        // the renderer catches up to the local player: 125400 from
                        // getCurrentPosition becomes 125 by integer division, and the seek goes to
                        // 125000. That path needs player to be non-null.
                        if (seekPosition > 0) {
                            Logger.debug("hpplayer", "sync current position from position " + seekPosition);
                            deviceControl.seek(seekPosition * 1000, null);
                            seekPosition = 0;
                        } else {
                            int currPosition = (int) (player.getCurrentPosition() / 1000);
                            Logger.debug("hpplayer", "sync current position from player " + currPosition);
                            deviceControl.seek(currPosition * 1000, null);
                        }
                        // Analytics event "dlna_play" with state "onStart". The failure path sends
                        // "onError", and pause events send "onPause".
                        Map<String, String> map = new HashMap<>();
                        map.put("state", "onStart");
                        MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "dlna_play", map);
                    }
                });
                castConnected = true;
                replaying = false;
            }

            @Override
            public void onFailure(String msg) {
                Logger.debug("hpplayer", "CastDLNA play onError,msg:" + msg);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // replaying is cleared only on success, so a failed replay still sees true
                        // here.
                        if (replaying) {
                            Toast.makeText(context, R.string.dlna_retry_fail, Toast.LENGTH_SHORT).show();
                        }
                        updateDlnaState(DLNAState.ERROR);
                        Map<String, String> map = new HashMap<>();
                        map.put("state", "onError");
                        MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "dlna_play", map);
                    }
                });
            }
        });

        logInfo("mHpplayLinkPlayer setUrl:" + url);
        logInfo("mHpplayLinkPlayer call start");
    }

    /**
     * Resolves the play address asynchronously and calls back with the URL and its request
     * headers. It is used whenever isDirectUrl is false, and for alivc or migu sources.
     */
    public abstract void fetchRealUrl(UrlParser.ParseCallback callback);

    /**
     * When true, getSourceUrl is sent to the renderer as is, with no headers.
     */
    public abstract boolean isDirectUrl();

    public abstract String getSourceUrl();

    /**
     * Logs only. It is reached through nextEpisode and from the position poll near the end of the
     * video, so subclasses that override it decide what "next" means.
     */
    public void playNext() {
        logInfo("call playNext");
    }

    @Override
    public b_2 getCastDevice() {
        return castDevice;
    }

    /**
     * Resets the seek and offset state, ends the search (unregistering deviceListener), and hides
     * the playing view. Only needStopTV reaches the renderer. deviceControl and castDevice keep
     * their values afterwards.
     */
    public void quitCast(boolean needStopTV) {
        resetPlaybackState();
        Logger.debug("hpplayer", "call quit , needStopTV:" + needStopTV);
        stopSearch(true);
        if (playingView != null)
            playingView.hide();
        if (needStopTV) {
            try {
                if (deviceControl != null) {
                    if (getCastDevice() != null) {
                        // The device is disconnected before its transport is stopped. Any
                        // exception is logged, and quitSubscription is cancelled in every case.
                        DLNACastManager.INSTANCE.disconnectDevice(getCastDevice());
                    }
                    deviceControl.stop(null);
                }
            } catch (Exception e) {
                logInfo(e.getLocalizedMessage());
            } finally {
                if (quitSubscription != null && !quitSubscription.isUnsubscribed()) {
                    quitSubscription.unsubscribe();
                }
            }
        }
    }

    @Override
    public void seekProtocol(int seek) {
        logInfo("protocolSeek:" + seek);
        seekPosition = seek;
        seekTo(seek);
    }

    public final void resetPlaybackState() {
        // The chained assignment zeroes both fields.
        seekPosition = startOffset = 0;
        quitting = false;
    }

    @Override
    public void togglePlay() {
        // Every state other than PLAYING resumes, including IDLE, PAUSE and ERROR.
        if (state == DLNAState.PLAYING) {
            pausePlayback();
        } else {
            resumePlayback();
        }
    }

    /**
     * A no-op while PLAYING. Otherwise it resumes the renderer at normal speed ("1.0") and the
     * position polling that pausePlayback stopped; the state is PLAYING even when no DeviceControl
     * exists.
     */
    public final void resumePlayback() {
        // The hook runs and the state changes before any command is sent, so the view shows
        // playing even without a connection.
        if (state == DLNAState.PLAYING) {
            return;
        }
        onPlaying();
        state = DLNAState.PLAYING;

        if (deviceControl != null) {
            deviceControl.play("1.0", null);
            startPositionTimer();
        }

        logInfo("call resume");
    }

    /**
     * @param isActive  这个是用户点击手机上的关闭按钮的行为，关闭后，后续无投屏状态更新等，退出整个流程
     */
    @Override
    public void stop(boolean isActive, boolean needStopTV, Runnable... runnable) {

        // The order matters: the state is IDLE and polling is cancelled before onStopped runs.
        // Only the first Runnable is kept; an empty varargs array leaves any earlier pendingAction
        // in place. With isActive false, needStopTV has no effect, because quitCast is skipped.
        Logger.debug("hpplayer", "call stop,isActive:" + isActive + " needStopTV:" + needStopTV);
        state = DLNAState.IDLE;
        cancelPositionTimer();

        if (player != null) {
            // The local player is paused whether or not casting continues.
            player.pause();
        }
        onStopped(isActive);
        if (runnable.length > 0) {
            pendingAction = runnable[0];
        }
        if (isActive)
            quitCast(needStopTV);
    }

    public void seekTo(int seek) {
        // seek is in seconds. Example: 30 is sent as 30000.
        if (!transportReady) {
            return;
        }

        "alivc".equals(getPlaySource());
        if (deviceControl != null) {
            deviceControl.seek(seek * 1000, null);
        }
    }

    /**
     * Receives currentPosition cast to int, on the main thread, for every poll tick except those
     * while CONNECTING.
     */
    public abstract void onPositionChanged(int position);

    @Override
    public void playOther() {
        // isActive false, so quitCast does not run and the device stays connected. The state
        // becomes IDLE until play succeeds again.
        stop(false, true);
        if (getCurrentVideo() != null) {
            Logger.debug("hpplayer", "protocolPlayOther vid:" + getCurrentVideo().closureVid + " name: " + getCurrentVideo().title);
        }
        String playSource = getPlaySource();
        // The same address selection as playAt, except that the non-alivc branch goes ahead
        // without checking deviceControl or the cast device.
        if ("alivc".equals(playSource) || ("migu".equals(playSource) && getCurrentVideo() != null && getCurrentVideo().hasAlivcSource())) {
            fetchRealUrl(new UrlParser.ParseCallback() {
                @Override
                public void getRealUrl(String source, Map<String, String> headers) {
                    final String jsonData = JSON.toJSONString(headers);
                    String playUrl = source;
                    if ("migu".equals(playSource) && getCurrentVideo() != null) {
                        String alivcUrl = getCurrentVideo().getPlayUrlBySource(VideoBean.ALiSource);
                        if (!TextUtils.isEmpty(alivcUrl)) {
                            playUrl = alivcUrl;
                        }
                    }
                    loadPlayInfo(playUrl);
                }
            });
        } else {
            if (isDirectUrl()) {
                String url = getSourceUrl();
                if (!TextUtils.isEmpty(url)) {
                    doPlay(url, null);
                }
            } else {
                fetchRealUrl(new UrlParser.ParseCallback() {
                    @Override
                    public void getRealUrl(String url, Map<String, String> headers) {
                        final String jsonData = JSON.toJSONString(headers);
                        doPlay(url, jsonData);
                    }
                });
            }
        }
    }

    public abstract String getPlaySource();

    public void onIdle() {

    }

    public abstract void onStopped(boolean isActive);

    public abstract void onPlaying();

    public abstract void onPaused();

    /**
     * The parameter shadows the state field, and only the view changes.
     */
    public final void updateDlnaState(final DLNAState state) {
        if (playingView != null) {
            playingView.showPlaying(state);
        }
    }

    /**
     * 当前播放器是否正在播放阿里云视频
     */
    public boolean isAlivcSource() {
        return "alivc".equals(getPlaySource());
    }

    public abstract void setLoading(boolean show);

    @Override
    public void stopAll(boolean isActive, boolean needStopTV) {
        stop(isActive, needStopTV);
    }

    /**
     * When the mode changes, the wrong popup may be open. In TV mode an open CastPopup is replaced
     * through hide and show by the DevicePopup, and in the other mode an open DevicePopup is
     * replaced by the CastPopup.
     */
    @Override
    public void updateLayout() {
        if (playingView != null) {
            if (ToastUtils2.isTvMode()) {
                playingView.applyLargeLayout();
                if (castPopup.isShowing()) {
                    hideSearchPopup();
                    showSearchPopup();
                }
            } else {
                playingView.applySmallLayout();
                if (devicePopup.isShowing()) {
                    hideSearchPopup();
                    showSearchPopup();
                }
            }
        }
    }

    public final void showSearchPopup() {
        Logger.debug("hpplayer", "showSearchPop");
        // Exactly one popup opens: the DevicePopup in TV mode and the CastPopup otherwise.
        if (devicePopup != null && ToastUtils2.isTvMode()) {
            devicePopup.show();
        }
        if (castPopup != null && !ToastUtils2.isTvMode()) {
            castPopup.show();
        }
    }

    public final void hideSearchPopup() {
        Logger.debug("hpplayer", "hideSearchPop");
        if (devicePopup != null)
            devicePopup.dismiss();
        if (castPopup != null)
            castPopup.dismiss();
    }

    @Override
    public boolean handleBack() {
        return false;
    }

    @Override
    public void onNetworkLost() {
        // Only an active cast is ended. The flow quits, but the TV is not told to stop.
        if (state == DLNAState.PLAYING) {
            Logger.debug("hpplayer", "DLNA正在播放中，网络WLAN断开了");
            ToastUtils.showToastText(context.getString(R.string.dlna_phone_network_disconnected));
            stop(true, false);
        }
    }

    public final void startPositionTimer() {
        Logger.debug("hpplayer", "startSearchTimer");
        // Cancelling first keeps a single polling subscription even when play starts several
        // times.
        cancelPositionTimer();
        positionTimer = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // interval emits 0, 1, 2 and so on, one per second, delivered on the main
                        // thread.
                        if (aLong < 0) {
                            return;
                        }
                        if (deviceControl != null) {
                            deviceControl.getPositionInfo(new ServiceActionCallback<v0_2>() {
                                @Override
                                public void onSuccess(v0_2 positionInfo) {
                                    duration = ParseUtils.parseLong(positionInfo.d());
                                    currentPosition = ParseUtils.parseLong(positionInfo.b());
                                    Logger.debug("hpplayer", "duration:" + duration + " position:" + currentPosition);
                                    // When the duration is positive and g() is below 5, playNext
                                    // is called. It is called on every tick for which this holds.
                                    if (duration > 0 && positionInfo.g() < 5) {
                                        playNext();
                                        Logger.debug("hpplayer", "准备播放下一集");
                                    }

                                    // Ticks that arrive while connecting do not reach
                                    // onPositionChanged. The fields are still updated.
                                    if (state != DLNAState.CONNECTING) {
                                        mainHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                onPositionChanged((int)currentPosition);
                                            }
                                        });
                                    }

                                }

                                // A failed position query is ignored, and the next tick tries
                                // again.
                                @Override
                                public void onFailure(String msg) {

                                }
                            });
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    public final void startSearchTimer() {
        Logger.debug("hpplayer", "startSearchTimer");
        // As with the position timer, only one search subscription exists at a time.
        cancelSearchTimer();
        searchTimer = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (aLong < 0) {
                            return;
                        }
                        // every 15 seconds, alternate between stopping the device search and searching again
                        long remainder = aLong % 15;
                        logInfo("searching idle...." + remainder);
                        // Trace: tick 0 gives quotient 0 (even), so both controllers show
                        // searching, but only if deviceControl is non-null. Tick 15 gives 1 (odd),
                        // which unregisters the listener. Tick 30 is even again, and tick 45 is
                        // odd. The even branch changes only the controllers' display; it neither
                        // calls search nor re-registers the listener.
                        if (remainder == 0) {
                            if (aLong / 15 % 2 == 1) {
                                logInfo("stop search");
                                stopSearchDevice();
                            } else if (deviceControl != null) {
                                logInfo("call search");
                                if (firstDeviceController != null)
                                    firstDeviceController.showSearching();
                                if (secondDeviceController != null)
                                    secondDeviceController.showSearching();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    public static void logInfo(String msg) {
        // Null or empty messages are dropped.
        if (!TextUtils.isEmpty(msg)) {
            Logger.debug("hpplayer", msg);
        }
    }

    @Override
    public void play(b_2 castDevice) {
        // Marks a replay, so a failed play shows the retry-failed toast. Because playOnCastDevice
        // passes replay false, replaying on the device that is already playing is still rejected
        // with a toast.
        replaying = true;
        logInfo("call replay");
        playOnCastDevice(castDevice);
    }

    /**
     * The playing view's item is the current episode; its title heads the view.
     */
    @Override
    public MediaItem getCurrentItem() {
        VideoBean video = getCurrentVideo();
        // Without a current video there is no item.
        return video != null ? new MediaItem(video.title) : null;
    }

    /**
     * Replay and retry in the playing view cast the current episode again to the same device.
     */
    @Override
    public void play(MediaItem mediaItem) {
        // The given item is ignored.
        play(castDevice);
    }

    public void cancelPositionTimer() {
        // With no timer, or one already cancelled, this does nothing.
        if (positionTimer != null && !positionTimer.isUnsubscribed()) {
            positionTimer.unsubscribe();
        }
    }

    public void stopSearch(boolean needStopDevice) {
        Logger.debug("hpplayer", "stopSearch");
        cancelSearchTimer();
        // false keeps deviceListener registered, so the device list keeps updating after the
        // popups close.
        if (needStopDevice) {
            stopSearchDevice();
        }
        hideSearchPopup();
    }

    @Override
    public void switchDevice(boolean needChangeState) {
        Logger.debug("hpplayer", "startSearch");

        // show passes true. Other callers can search without leaving the current state.
        if (needChangeState) {
            state = DLNAState.SEARCHING;
        }
        showSearchPopup();
        if (firstDeviceController != null)
            firstDeviceController.showSearching();
        if (secondDeviceController != null)
            secondDeviceController.showSearching();
        String playSource = getPlaySource();

        // Registration is repeated here because stopSearchDevice removes the listener, including
        // from the search timer's odd ticks.
        if (deviceListener != null) {
            DLNACastManager.INSTANCE.registerDeviceListener(deviceListener);
        }
        DLNACastManager.INSTANCE.search(null);
        // search(null) starts discovery, and the timer then toggles the display every 15 seconds.
        startSearchTimer();
    }

    /**
     * Unregisters deviceListener, so device additions and removals stop updating the list until
     * the next search. The controllers switch back to the search icon.
     */
    public final void stopSearchDevice() {
        Logger.debug("hpplayer", "stopSearchDevice");
        if (deviceListener != null) {
            DLNACastManager.INSTANCE.unregisterListener(deviceListener);
        }

        if (firstDeviceController != null)
            firstDeviceController.showSearchIcon();
        if (secondDeviceController != null)
            secondDeviceController.showSearchIcon();
    }

    public final void cancelSearchTimer() {
        Logger.debug("hpplayer", "stopSearchTimer");
        if (searchTimer != null && !searchTimer.isUnsubscribed()) {
            searchTimer.unsubscribe();
        }
    }

    public boolean isSameDevice(b_2 d1, b_2 d2) {
        // Devices match only on equal, non-empty m().d() strings. Two devices that both lack the
        // string never count as the same.
        if (d1 == null || d2 == null) {
            return false;
        }
        c_2 m1 = d1.m();
        c_2 m2 = d2.m();
        String udn1 = m1 != null ? m1.d() : null;
        String udn2 = m2 != null ? m2.d() : null;
        if (TextUtils.isEmpty(udn1) || TextUtils.isEmpty(udn2)) {
            return false;
        }

        if (udn1.equals(udn2)) {
            return true;
        }
        return false;
    }

    /**
     * The local video's view in the page. player must be set before this is called.
     */
    public View getPlayerView() {
        return player.getPlayRootView().findViewById(R.id.closure_video_container);
    }

    /**
     * Receives connection and transport events for the DeviceControl that connectAndPlay creates.
     */
    public OnDeviceControlListener controlListener = new OnDeviceControlListener() {
        @Override
        public void onConnected(b_2<?, ?, ?> device) {
            Logger.debug("hpplayer", "Cast device onConnected");
            // Playback begins here rather than in connectAndPlay. The state stays CONNECTING until
            // setAVTransportURI succeeds or the renderer reports PLAYING.
            castDevice = device;
            state = DLNAState.CONNECTING;
            updateDlnaState(state);
            connectTime = System.currentTimeMillis();

            if (isDirectUrl()) {
                String url = getSourceUrl();
                if (!TextUtils.isEmpty(url)) {
                    doPlay(url, null);
                }
            } else {
                fetchRealUrl(new UrlParser.ParseCallback() {
                    @Override
                    public void getRealUrl(String source, Map<String, String> headers) {
                        final String jsonData = JSON.toJSONString(headers);
                        String playUrl = source;
                        String playSource = getPlaySource();
                        // Unlike playAt, the source kind is checked only after fetchRealUrl
                        // returns. An alivc or migu-with-alivc video then goes through
                        // loadPlayInfo, and the fetched headers are not used.
                        if ("alivc".equals(playSource) || ("migu".equals(playSource) && getCurrentVideo() != null && getCurrentVideo().hasAlivcSource())) {
                            if ("migu".equals(playSource) && getCurrentVideo() != null) {
                                String alivcUrl = getCurrentVideo().getPlayUrlBySource(VideoBean.ALiSource);
                                if (!TextUtils.isEmpty(alivcUrl)) {
                                    playUrl = alivcUrl;
                                }
                            }
                            loadPlayInfo(playUrl);
                        } else {
                            doPlay(playUrl, jsonData);
                        }
                    }
                });
            }

        }

        // A disconnect changes neither the state nor the view.
        @Override
        public void onDisconnected(b_2<?, ?, ?> device) {
        }

        @Override
        public void onEventChanged(m0.b.a.k.c.b_2<?> event) {
        }

        @Override
        public void onAvTransportStateChanged(TransportState state) {
            // The parameter shadows the state field, so the controller's own state is written as
            // HpPlayController.this.state. Transport states other than these three are ignored.
            if (state == TransportState.PLAYING) {
                Logger.debug("hpplayer", "CastDLNAPlayer onPlaying");
                HpPlayController.this.state = DLNAState.PLAYING;
                castConnected = true;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateDlnaState(DLNAState.PLAYING);
                        onPlaying();
                        Map<String, String> map = new HashMap<>();
                        map.put("state", "onStart");
                        MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "dlna_play", map);
                    }

                });
            } else if (state == TransportState.PAUSED_PLAYBACK) {
                Logger.debug("hpplayer", "CastDLNAPlayer onPlayPause");
                HpPlayController.this.state = DLNAState.PAUSE;
                castConnected = false;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateDlnaState(DLNAState.PAUSE);
                        onPaused();
                        Map<String, String> map = new HashMap<>();
                        map.put("state", "onPause");
                        MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "dlna_play", map);
                    }
                });
            } else if (state == TransportState.STOPPED) {
                Logger.debug("hpplayer", "CastDLNAPlayer onPlayStop");
                // The stop event does not change the state. It runs any action handed to stop
                // exactly once.
                castConnected = false;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (pendingAction != null) {
                            pendingAction.run();
                            pendingAction = null;
                        }
                    }
                });
                // stop sets IDLE first, so this applies only when the renderer stops on its own
                // during play. Example: currentPosition 300 makes the next successful doPlay seek
                // to 300000.
                if (HpPlayController.this.state == DLNAState.PLAYING) {
                    seekPosition = (int) currentPosition;
                }
            }
        }

        @Override
        public void onRendererVolumeChanged(int volume) {
        }

        @Override
        public void onRendererVolumeMuteChanged(boolean isMute) {

        }
    };

    /**
     * The current episode's vid, the videoId the player also looks up (vid only without an
     * episode), is sent with caching disabled. Only the first play-info entry
     * is used. If the response has no data, no list or no base info, nothing plays, and a request
     * error shows the error state.
     */
    public final void loadPlayInfo(String vid) {
        GetRequest request = EasyHttp.get(UrlConstants.PLAY_INFO_URL)
                .params("videoId", getCurrentVideo() != null && !TextUtils.isEmpty(getCurrentVideo().closureVid) ? getCurrentVideo().closureVid : vid)
                .cacheMode(CacheMode.NO_CACHE);
        // Response callbacks call doPlay, which needs deviceControl to be non-null.
        request.execute(new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String o) {
                PlayInfoBaseBean playInfoBase = JsonUtils.parse(o, PlayInfoBaseBean.class);
                if (playInfoBase != null) {
                    VideoInfoBean videoInfoBean = playInfoBase.getData();
                    if (videoInfoBean != null && videoInfoBean.getPlayInfoList() != null && videoInfoBean.getVideoBase() != null) {
                        List<VideoInfoBean.PlayInfoBean> playInfoBeans = videoInfoBean.getPlayInfoList().getPlayInfo();
                        if (playInfoBeans != null && playInfoBeans.size() > 0) {
                            // An empty play URL ends in doPlay's early return.
                            String url = playInfoBeans.get(0).getPlayURL();
                            // String.replace swaps every occurrence of the first host for the
                            // second.
                            if (!TextUtils.isEmpty(url) && url.contains("aliyun.cdn.example")) {
                                url = url.replace("aliyun.cdn.example", "alivc.cdn.example");
                            }
                            doPlay(url, null);
                        }
                    }
                }

            }

            @Override
            public void onError(ApiException e) {
                // The view shows the error, but the state field keeps its value.
                updateDlnaState(DLNAState.ERROR);
            }
        });
    }

    public abstract VideoBean getCurrentVideo();

    /**
     * The state field takes IDLE, SEARCHING, CONNECTING, PLAYING and PAUSE. ERROR reaches only the
     * view, through updateDlnaState.
     */
    public enum DLNAState {
        IDLE,
        SEARCHING,
        CONNECTING,
        PLAYING,
        PAUSE,
        ERROR,
        DISCONNECT
    }

}
