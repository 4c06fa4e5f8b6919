// Stand-in for the Calrizo ad SDK (not served by any registry): full-screen ad listener.
package com.calrizo.ad.listener;

public interface FullScreenAdListener extends BaseAdListener {
}
