package app.player.info;

/**
 * Figures of one play of one video. Times and positions are in milliseconds unless named in
 * seconds: skipBegin and skipEnd are seconds.
 */
public class PlayInfo {
    public String uuid;
    public String sessionUuid;
    public String playTypeName;
    public int retryCount;
    public int launchType;
    public boolean cvReported;
    public boolean hasBlocked;
    public boolean hasSeeked;
    public boolean isPauseAdShowing;
    public long flowStartTime = System.currentTimeMillis();
    public long launchTime;
    public long startTime;
    /** Position to resume at after a restart. */
    public long seekPosition;
    /** Current position, and the time played so far. */
    public long currTime;
    public long position;
    public long playedTime;
    public long playedDuration;
    public long duration;
    public long skipBegin;
    public long skipEnd;
}
