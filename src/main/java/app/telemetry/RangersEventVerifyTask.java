/*
 * Checks one event through the dispatcher's verifier on every run and turns verification off for
 * that event after repeated failures.
 */
package app.telemetry;

public class RangersEventVerifyTask extends BaseTask {

    public int failureCount = 0;
    public final String eventName;

    public RangersEventVerifyTask(EventDispatcher dispatcher, String event) {
        super(dispatcher);
        eventName = event;
    }

    @Override
    public boolean verifyEvent() {
        // A success resets the streak. The fourth failure in a row (count 4 > 3) calls
        // setEventVerifyEnabled(false, eventName), and each later failure calls it again.
        if (dispatcher.verifier.checkEvent(null, eventName)) {
            failureCount = 0;
        } else {
            failureCount = failureCount + 1;
        }
        if (failureCount > 3) {
            dispatcher.setEventVerifyEnabled(false, eventName);
        }
        return true;
    }

    @Override
    public long getPeriod() {
        return 1000L;
    }

    @Override
    public long[] getDelays() {
        return new long[]{1000L};
    }

    @Override
    public String getName() {
        return "RangersEventVerify";
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
