/*
 * Describes the dispatcher's register task. It reports the name "register", is enabled
 * unconditionally, and declares three delay tables of increasing values.
 */
package app.telemetry;

import org.json.JSONObject;

public class RegisterTask extends BaseTask
{
    /**
     * Eleven steps rising from 60000 to 540000; the first value occurs three times and later ones
     * in pairs.
     */
    public static final long[] RETRY_DELAYS = {60000L, 60000L, 60000L, 120000L, 120000L, 180000L, 180000L, 360000L, 360000L, 540000L, 540000L};

    /**
     * Eight steps, each value twice, from 180000 to 720000.
     */
    public static final long[] SLOW_RETRY_DELAYS = {180000L, 180000L, 360000L, 360000L, 540000L, 540000L, 720000L, 720000L};

    /**
     * Fourteen steps, each value twice, from 10000 up to 540000.
     */
    public static final long[] FAST_RETRY_DELAYS = {10000L, 10000L, 20000L, 20000L, 60000L, 60000L, 120000L, 120000L, 180000L, 180000L,
            360000L, 360000L, 540000L, 540000L};

    public RegisterTask(EventDispatcher eventDispatcher)
    {
        super(null);
        StatusInfo status = eventDispatcher.status;
        throw null;
    }
    
    @Override
    public boolean shouldRun()
    {
        new JSONObject();
        StatusInfo status = dispatcher.status;
        throw null;
    }

    @Override
    public long[] getDelays()
    {
        StatusInfo status = dispatcher.status;
        throw null;
    }

    @Override
    public long getTimeout()
    {
        EventPool eventPool = dispatcher.eventPool;
        throw null;
    }
    
    @Override
    public String getName()
    {
        return "register";
    }

    @Override
    public boolean isEnabled()
    {
        // always enabled
        return true;
    }
}
