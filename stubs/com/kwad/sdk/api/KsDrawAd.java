// Stand-in for the Kuaishou ad SDK (not served by any registry): a loaded draw ad; none is ever made.
package com.kwad.sdk.api;

public interface KsDrawAd {
}
