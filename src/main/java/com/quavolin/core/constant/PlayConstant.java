package com.quavolin.core.constant;

public class PlayConstant {

    /** Which player a part belongs to: the page's main player, or another (a preview). */
    public enum PlayerType {
        MAIN, OTHER
    }

    /**
     * What is being played. A temporary type (a trailer before the film) goes back to NORMAL when
     * the player is reset.
     */
    public enum VideoType {
        NORMAL, TRAILER;

        public static VideoType restoreType(VideoType type) {
            return type == null || type == TRAILER ? NORMAL : type;
        }
    }
}
