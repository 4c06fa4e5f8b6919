package com.quavolin.android.closureLib.utils;

/**
 * How the picture is fitted: 0 fits the whole video into the player, anything else fills the player.
 */
public class MediaUtils {
    public static int VIDEO_IMAGE_DISPLAY_TYPE = 0;
}
