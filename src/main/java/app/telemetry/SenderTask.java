/*
 * Describes the dispatcher's sender task. It is named "sender", is enabled unconditionally,
 * returns a single delay entry of 10000, and owns a RetrySchedule built from the "sender_" prefix
 * and the dispatcher's config.
 */
package app.telemetry;

public class SenderTask extends BaseTask {
    public static final long[] DEFAULT_DELAY = {10000L};
    public final RetrySchedule senderStore;

    public SenderTask(EventDispatcher eventDispatcher) {
        super(eventDispatcher);
        // The dispatcher must be non-null here, since its config is read during construction.
        this.senderStore = new RetrySchedule("sender_", eventDispatcher.config);
    }

    @Override
    public boolean shouldRun() {
        System.currentTimeMillis();
        EventDispatcher eventDispatcher = this.dispatcher;
        if (eventDispatcher.eventPool != null) {
            throw null;
        }
        StatusInfo status = eventDispatcher.status;
        throw null;
    }

    @Override
    public long getTimeout() {
        RemoteConfig remoteConfig = dispatcher.config;
        throw null;
    }

    @Override
    public String getName() {
        return "sender";
    }

    @Override
    public long[] getDelays() {
        return DEFAULT_DELAY;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
