package app.album.util;

import app.helper.VideoQuality;

/**
 * Turns a quality level (VideoQuality's 0..7) into the stream key the parser and the stream names
 * use, e.g. 1 gives "normal". An unknown level gives "".
 */
public class IdGenerator {

    public static String generate(int level) {
        return getStreamKey(level);
    }

    public static String getStreamKey(int level) {
        String key = VideoQuality.streamNames.get(level);
        return key == null ? "" : key;
    }
}
