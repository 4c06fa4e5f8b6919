// Stand-in renderer behind the DLNA casting library's DeviceControl (not served by any registry): a simulated TV that keeps uri, play state, position and duration.
package com.android.cast.dlna.dmc;

import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import com.android.cast.dlna.dmc.control.DeviceControl;
import com.android.cast.dlna.dmc.control.OnDeviceControlListener;
import com.android.cast.dlna.dmc.control.ServiceActionCallback;

import org.fourthline.cling.support.model.TransportState;

import kotlin.Unit;
import m0.b.a.h.r.b_2;
import m0.b.a.k.e.v0_2;

/**
 * The TV plays nothing: it only keeps the transport state a real one would report. Media length
 * is unknown without reading the stream, so every URI is taken to run SIMULATED_DURATION_MS.
 * Position advances with the clock while playing and stops at the end (transport STOPPED).
 * Like many TVs, it starts playing as soon as a URI is set. All answers and transport-state
 * events arrive on the main thread; events go to the attached control listener only.
 */
final class SimulatedRenderer implements DeviceControl {
    static final long SIMULATED_DURATION_MS = 45L * 60L * 1000L;

    private final b_2<?, ?, ?> device;
    private final Handler mainHandler;

    private OnDeviceControlListener listener;
    private String uri;
    private boolean playing;
    private long positionMs;
    private long playStartedAt;
    private long durationMs;

    SimulatedRenderer(b_2<?, ?, ?> device, Handler mainHandler) {
        this.device = device;
        this.mainHandler = mainHandler;
    }

    synchronized void attach(OnDeviceControlListener listener) {
        this.listener = listener;
    }

    void detach() {
        final OnDeviceControlListener old;
        synchronized (this) {
            old = listener;
            listener = null;
        }
        if (old != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    old.onDisconnected(device);
                }
            });
        }
    }

    /**
     * The title is ignored here, whereas the library passes it to the TV as metadata along with
     * the URI.
     */
    @Override
    public void setAVTransportURI(String uri, String title, ServiceActionCallback<Unit> callback) {
        if (uri == null || uri.length() == 0) {
            fail(callback, "empty uri");
            return;
        }
        synchronized (this) {
            this.uri = uri;
            durationMs = SIMULATED_DURATION_MS;
            positionMs = 0L;
            playing = true;
            playStartedAt = SystemClock.elapsedRealtime();
        }
        Log.i(DLNACastManager.TAG, "renderer " + device + " set uri " + uri);
        succeed(callback);
        sendState(TransportState.PLAYING);
    }

    /**
     * The speed argument is ignored here, whereas the library sends it as the Play action's Speed
     * argument.
     */
    @Override
    public void play(String speed, ServiceActionCallback<Unit> callback) {
        synchronized (this) {
            if (uri == null) {
                fail(callback, "no media set");
                return;
            }
            if (!playing) {
                if (positionMs >= durationMs) {
                    positionMs = 0L;
                }
                playing = true;
                playStartedAt = SystemClock.elapsedRealtime();
            }
        }
        succeed(callback);
        sendState(TransportState.PLAYING);
    }

    @Override
    public void pause(ServiceActionCallback<Unit> callback) {
        boolean changed;
        synchronized (this) {
            changed = playing;
            if (playing) {
                positionMs = currentPositionLocked();
                playing = false;
            }
        }
        succeed(callback);
        if (changed) {
            sendState(TransportState.PAUSED_PLAYBACK);
        }
    }

    @Override
    public void stop(ServiceActionCallback<Unit> callback) {
        synchronized (this) {
            playing = false;
            positionMs = 0L;
        }
        succeed(callback);
        sendState(TransportState.STOPPED);
    }

    @Override
    public void seek(long millis, ServiceActionCallback<Unit> callback) {
        synchronized (this) {
            long target = Math.max(0L, millis);
            if (durationMs > 0L) {
                target = Math.min(target, durationMs);
            }
            positionMs = target;
            if (playing) {
                playStartedAt = SystemClock.elapsedRealtime();
            }
        }
        succeed(callback);
    }

    /**
     * The end of the media is noticed only when this is called, so STOPPED follows a poll past the
     * end, while a real TV reports it unprompted.
     */
    @Override
    public void getPositionInfo(final ServiceActionCallback<v0_2> callback) {
        final v0_2 info;
        boolean ended = false;
        synchronized (this) {
            long position = currentPositionLocked();
            if (playing && durationMs > 0L && position >= durationMs) {
                playing = false;
                positionMs = durationMs;
                position = durationMs;
                ended = true;
            }
            info = new v0_2(durationMs / 1000L, position / 1000L);
        }
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(info);
                }
            });
        }
        if (ended) {
            sendState(TransportState.STOPPED);
        }
    }

    private long currentPositionLocked() {
        if (!playing) {
            return positionMs;
        }
        long position = positionMs + (SystemClock.elapsedRealtime() - playStartedAt);
        return durationMs > 0L ? Math.min(position, durationMs) : position;
    }

    private void succeed(final ServiceActionCallback<Unit> callback) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(null);
            }
        });
    }

    private void fail(final ServiceActionCallback<?> callback, final String msg) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(msg);
            }
        });
    }

    private void sendState(final TransportState state) {
        final OnDeviceControlListener target;
        synchronized (this) {
            target = listener;
        }
        if (target == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                target.onAvTransportStateChanged(state);
            }
        });
    }
}
