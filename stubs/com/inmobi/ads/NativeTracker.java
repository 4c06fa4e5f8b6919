// Stand-in for the InMobi ad SDK (not served by any registry): an ad event tracker, empty.
package com.inmobi.ads;

public class NativeTracker {
}
