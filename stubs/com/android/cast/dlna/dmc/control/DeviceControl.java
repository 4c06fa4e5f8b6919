// Stand-in for the DLNA casting library's device control (not served by any registry): the AV-transport actions sent to a connected renderer.
package com.android.cast.dlna.dmc.control;

import kotlin.Unit;
import m0.b.a.k.e.v0_2;

public interface DeviceControl {
    void setAVTransportURI(String uri, String title, ServiceActionCallback<Unit> callback);

    void play(String speed, ServiceActionCallback<Unit> callback);

    void pause(ServiceActionCallback<Unit> callback);

    void stop(ServiceActionCallback<Unit> callback);

    /** Seeks to an absolute position in milliseconds. */
    void seek(long millis, ServiceActionCallback<Unit> callback);

    void getPositionInfo(ServiceActionCallback<v0_2> callback);
}
