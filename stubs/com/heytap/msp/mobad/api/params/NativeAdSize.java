// Stand-in for the Heytap mobile ad SDK (not served by any registry): a template ad size in dp.
package com.heytap.msp.mobad.api.params;

public class NativeAdSize {
    public int widthInDp;
    public int heightInDp;

    @Override
    public String toString() {
        return "NativeAdSize{" + widthInDp + "x" + heightInDp + "}";
    }

    public static class Builder {
        private final NativeAdSize size = new NativeAdSize();

        public Builder setWidthInDp(int widthInDp) {
            size.widthInDp = widthInDp;
            return this;
        }

        public Builder setHeightInDp(int heightInDp) {
            size.heightInDp = heightInDp;
            return this;
        }

        public NativeAdSize build() {
            return size;
        }
    }
}
