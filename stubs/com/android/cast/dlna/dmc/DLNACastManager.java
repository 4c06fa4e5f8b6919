// Stand-in for the DLNA casting library's manager (not served by any registry): no network discovery; searching finds one simulated TV and connecting returns its simulated renderer.
package com.android.cast.dlna.dmc;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.cast.dlna.dmc.control.DeviceControl;
import com.android.cast.dlna.dmc.control.OnDeviceControlListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import m0.b.a.h.r.b_2;
import m0.b.a.h.r.c_2;

public final class DLNACastManager {
    public static final DLNACastManager INSTANCE = new DLNACastManager();

    static final String TAG = "DLNACastManager";
    /** Name of the one simulated TV the search finds. */
    static final String SIMULATED_DEVICE_NAME = "客厅电视 (模拟)";
    /** How long a search takes before the simulated TV is reported. */
    private static final long SEARCH_DELAY_MS = 500L;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnDeviceRegistryListener> listeners = new CopyOnWriteArrayList<>();
    private final List<b_2<?, ?, ?>> knownDevices = new CopyOnWriteArrayList<>();
    private final Map<b_2<?, ?, ?>, SimulatedRenderer> renderers = new HashMap<>();

    private DLNACastManager() {
    }

    /** Adds the listener; devices already found are reported to it on the main thread. */
    public void registerDeviceListener(final OnDeviceRegistryListener listener) {
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        final List<b_2<?, ?, ?>> snapshot = new ArrayList<>(knownDevices);
        if (snapshot.isEmpty()) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!listeners.contains(listener)) {
                    return;
                }
                for (b_2<?, ?, ?> device : snapshot) {
                    listener.onDeviceAdded(device);
                }
            }
        });
    }

    public void unregisterListener(OnDeviceRegistryListener listener) {
        listeners.remove(listener);
    }

    /**
     * Looks for renderers of the given type (null for any). The simulated TV is found once and
     * then reported to every registered listener on the main thread; later searches find no new
     * device, as a real registry reports each device only when it first appears.
     */
    public void search(String deviceType) {
        Log.i(TAG, "stand-in search, type=" + deviceType);
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!knownDevices.isEmpty()) {
                    return;
                }
                b_2<?, ?, ?> device = new b_2<Object, Object, Object>(new c_2(SIMULATED_DEVICE_NAME), SIMULATED_DEVICE_NAME);
                knownDevices.add(device);
                for (OnDeviceRegistryListener listener : listeners) {
                    listener.onDeviceAdded(device);
                }
            }
        }, SEARCH_DELAY_MS);
    }

    /**
     * Connects to the device's renderer (the same renderer and its state on every connect) and
     * reports onConnected on the main thread.
     */
    public DeviceControl connectDevice(final b_2<?, ?, ?> device, final OnDeviceControlListener listener) {
        SimulatedRenderer renderer;
        synchronized (renderers) {
            renderer = renderers.get(device);
            if (renderer == null) {
                renderer = new SimulatedRenderer(device, mainHandler);
                renderers.put(device, renderer);
            }
        }
        renderer.attach(listener);
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onConnected(device);
                }
            });
        }
        return renderer;
    }

    /** Drops the control listener of the device's renderer and reports onDisconnected to it. */
    public void disconnectDevice(b_2<?, ?, ?> device) {
        SimulatedRenderer renderer;
        synchronized (renderers) {
            renderer = renderers.get(device);
        }
        if (renderer != null) {
            renderer.detach();
        }
    }
}
