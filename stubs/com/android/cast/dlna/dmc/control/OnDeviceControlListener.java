// Stand-in for the DLNA casting library's device-control listener (not served by any registry): connection, event, transport-state and volume callbacks.
package com.android.cast.dlna.dmc.control;

import m0.b.a.h.r.b_2;

import org.fourthline.cling.support.model.TransportState;

public interface OnDeviceControlListener {
    void onConnected(b_2<?, ?, ?> device);

    void onDisconnected(b_2<?, ?, ?> device);

    void onEventChanged(m0.b.a.k.c.b_2<?> event);

    void onAvTransportStateChanged(TransportState state);

    void onRendererVolumeChanged(int volume);

    void onRendererVolumeMuteChanged(boolean isMute);
}
