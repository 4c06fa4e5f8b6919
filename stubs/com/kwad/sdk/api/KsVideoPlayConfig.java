// Stand-in for the Kuaishou ad SDK (not served by any registry): playback settings, unused.
package com.kwad.sdk.api;

public class KsVideoPlayConfig {
    public static class Builder {
        public KsVideoPlayConfig build() {
            return new KsVideoPlayConfig();
        }
    }
}
