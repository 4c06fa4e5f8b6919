package app.player.callback;

import com.quavolin.core.bean.VideoBean;

/**
 * Told which video plays after the current one; null when none does.
 */
public interface NextVideoCallback {
    void onNextVideo(VideoBean next, boolean isAuto);
}
