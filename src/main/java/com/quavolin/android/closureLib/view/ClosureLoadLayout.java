package com.quavolin.android.closureLib.view;

import android.content.Context;

import com.quavolin.android.client.component.view.PlayLoadLayout;
import com.quavolin.android.closureLib.player.ClosurePlayer;

/**
 * The load layer of the play page's player; it knows the player it covers.
 */
public class ClosureLoadLayout extends PlayLoadLayout {
    public ClosurePlayer player;

    public ClosureLoadLayout(Context context) {
        super(context);
    }

    public void setPlayer(ClosurePlayer player) {
        this.player = player;
    }
}
