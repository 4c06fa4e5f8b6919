// Stand-in for the GDT (Tencent) ad SDK (not served by any registry): a loaded ad's data.
package com.qq.e.comm.pi;

public interface AdData {
    int getAdPatternType();

    String getTitle();

    String getDesc();

    int getECPM();
}
