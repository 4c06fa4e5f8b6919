// Stand-in for the GroMore mediation SDK (not served by any registry): an ad request's settings, kept but unused.
package com.bytedance.msdk.api;

public class AdSlot {
    public static class Builder {
        public Builder setImageAdSize(int width, int height) {
            return this;
        }

        public Builder setSplashButtonType(int type) {
            return this;
        }

        public Builder setDownloadType(int type) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot();
        }
    }
}
