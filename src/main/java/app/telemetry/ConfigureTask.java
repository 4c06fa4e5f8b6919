/*
 * Defines a repeatable task named "Configure" that retries on the same backoff intervals as
 * RegisterTask. EventDispatcher creates it only when the app source reports a non-empty secondary
 * identifier.
 */
package app.telemetry;

public class ConfigureTask extends BaseTask {
    @Override
    public boolean isBlocked() {
        LaunchEvent launchEvent = dispatcher.launchEvent;
        throw null;
    }

    @Override
    public String getName() {
        return "Configure";
    }

    @Override
    public long[] getIntervals() {
        // This returns the shared static array itself, so changing it affects RegisterTask's
        // intervals too.
        return RegisterTask.REGISTER_BACKOFF;
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }

    @Override
    public long getTimeout() {
        RemoteConfig config = dispatcher.config;
        throw null;
    }

    public ConfigureTask(final EventDispatcher dispatcher) {
        super(dispatcher);
        RemoteConfig config = dispatcher.config;
        throw null;
    }
}
