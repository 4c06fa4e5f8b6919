/*
 * Builds the play flow for a launch mode after logging the mode, giving the flow the same context,
 * saved state and player. Any mode outside 1 to 3 returns null, so callers must handle a missing
 * flow.
 */
package app.closure.factory;

import android.content.Context;
import android.os.Bundle;

import com.quavolin.android.closureLib.ClosurePlayFlow;
import com.quavolin.android.closureLib.player.ClosurePlayer;

import app.helper.Logger;

public class ClosureFlowFactory {

    public static ClosurePlayFlow createFlow(Context context, int launchMode, Bundle savedInstanceState, ClosurePlayer player) {
        Logger.debug("Corvin", "launchMode:" + launchMode);
        // launch modes 1..3 map to flow types 0..2
        if (launchMode == 1) {
            return new ClosurePlayFlow(context, 0, savedInstanceState, player);
        } else if (launchMode == 2) {
            return new ClosurePlayFlow(context, 1, savedInstanceState, player);
        } else if (launchMode == 3) {
            return new ClosurePlayFlow(context, 2, savedInstanceState, player);
        }
        return null;
    }

}
