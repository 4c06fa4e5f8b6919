package app.closure.control;

import com.quavolin.android.closureLib.ClosurePlayFlow;
import com.quavolin.android.closureLib.player.ClosurePlayer;
import com.quavolin.core.bean.VideoBean;

/**
 * Acts for the parts around the player: plays the next episode that the next-episode finder found,
 * and plays the current episode from the source chosen in the detail under the player.
 */
public class ClosureController {
    public ClosurePlayer player;

    public ClosureController(ClosurePlayer player) {
        this.player = player;
    }

    /** True when there was a next episode to play. */
    public boolean playNext() {
        ClosurePlayFlow flow = player.getFlow();
        NextEpisodeFinder finder = player.getNextEpisodeFinder();
        VideoBean next = finder != null ? finder.getNextVideoBean() : null;
        if (flow == null || next == null) {
            return false;
        }
        flow.playVideo(next);
        return true;
    }

    /** type is the chosen source; the episode goes on from that source. */
    public void onEvent(String type, String value) {
        ClosurePlayFlow flow = player.getFlow();
        if (flow == null || flow.videoBean == null || type == null || type.equals(flow.videoBean.source)) {
            return;
        }
        flow.switchSource(type, flow.videoBean.getTitleBySource(type));
    }
}
