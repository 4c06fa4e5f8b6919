// Stand-in for the UPnP library's AV transport state (not served by any registry): the states the app reacts to.
package org.fourthline.cling.support.model;

public enum TransportState {
    STOPPED,
    PLAYING,
    PAUSED_PLAYBACK
}
