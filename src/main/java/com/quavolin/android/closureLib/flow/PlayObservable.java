package com.quavolin.android.closureLib.flow;

import app.helper.BaseModel;

/**
 * The player's events for its parts: a network change, a play-state change and a play event.
 */
public class PlayObservable extends BaseModel {
    public static final String NETWORK_CHANGED = "PlayObservable1";
    public static final String PLAY_STATE_CHANGED = "PlayObservable2";
    public static final String PLAY_EVENT = "PlayObservable3";
}
