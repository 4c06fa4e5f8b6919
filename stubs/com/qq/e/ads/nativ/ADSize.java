// Stand-in for the GDT (Tencent) ad SDK (not served by any registry): an ad size, zero.
package com.qq.e.ads.nativ;

public class ADSize {
    private int width;
    private int height;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
