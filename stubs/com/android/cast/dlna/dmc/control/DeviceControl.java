// Stand-in for the DLNA casting library's device control (not served by any registry): the AV-transport actions sent to a connected renderer.
package com.android.cast.dlna.dmc.control;

import h0.p_2;
import m0.b.a.k.e.v0_2;

public interface DeviceControl {
    void setAVTransportURI(String uri, String title, ServiceActionCallback<p_2> callback);

    void play(String speed, ServiceActionCallback<p_2> callback);

    void pause(ServiceActionCallback<p_2> callback);

    void stop(ServiceActionCallback<p_2> callback);

    /** Seeks to an absolute position in milliseconds. */
    void seek(long millis, ServiceActionCallback<p_2> callback);

    void getPositionInfo(ServiceActionCallback<v0_2> callback);
}
