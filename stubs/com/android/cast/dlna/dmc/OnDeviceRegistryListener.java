// Stand-in for the DLNA casting library's device-registry listener (not served by any registry): devices found and lost.
package com.android.cast.dlna.dmc;

import m0.b.a.h.r.b_2;

public interface OnDeviceRegistryListener {
    void onDeviceAdded(b_2<?, ?, ?> device);

    void onDeviceRemoved(b_2<?, ?, ?> device);
}
