/*
 * Sends events and settings to the records in AppLogInstance.instances. A RecordMatcher chooses
 * which records receive an event, and each receiving record gets its own clone, so no two records
 * share one Event object. Lookup by appId and an event-name suffix helper serve the same
 * multi-instance setup.
 */
package app.telemetry;

import android.text.TextUtils;

import app.core.AppInfo;
import app.core.AppProvider;

public final class ConfigUpdater {
    public static RecordMatcher matchBody;
    public static RecordMatcher matchNever;

    static {
        RecordMatcher matchAny = new RecordMatcher() {
            @Override
            public boolean matches(AppLogInstance record) {
                return record.isSessionActive();
            }
        };
        RecordMatcher matchNonDebug = new RecordMatcher() {
            @Override
            public boolean matches(AppLogInstance record) {
                return record.isDebugMode();
            }
        };
        // Selects the records for which isRunning returns true.
        matchBody = new RecordMatcher() {
            @Override
            public boolean matches(AppLogInstance record) {
                return record.isRunning();
            }
        };
        matchNever = new RecordMatcher() {
            @Override
            public boolean matches(AppLogInstance record) {
                // A non-null config always ends in a NullPointerException here
                if (record.getConfig() != null) {
                    record.getConfig();
                    throw null;
                }
                return false;
            }
        };
    }

    public interface ConfigSupplier {
        Event supply();
    }

    public interface RecordMatcher {
        boolean matches(AppLogInstance record);
    }

    /**
     * Returns the first record whose appId equals name, or null when name is null or empty or when
     * no record matches.
     */
    public static AppLogInstance findRecordByName(String name) {
        if (TextUtils.isEmpty(name)) return null;

        for (AppLogInstance inst : AppLogInstance.instances) {
            if (name.equals(inst.appId)) return inst;
        }
        return null;
    }

    /**
     * Compares the info with the current provider by identity. For the current provider "launch"
     * stays "launch"; for another whose appId is "42" it becomes "launch_42".
     */
    public static String suffixWithAppId(AppInfo info, String eventName) {
        final boolean current = AppProvider.getProvider() == info;
        return current ? eventName : eventName + "_" + info.getAppId();
    }

    /**
     * The supplier is called at most once, and only after the first record matches. With no
     * matching record it is never called.
     */
    public static void applyToMatching(ConfigSupplier supplier, RecordMatcher matcher) {
        Event payload = null;
        for (AppLogInstance inst : AppLogInstance.instances) {
            if (matcher.matches(inst)) {
                // Build the payload only once some instance matches.
                if (payload == null) {
                    payload = supplier.supply();
                }
                Event evt = payload.clone();
                inst.sendEvent(evt);
            }
        }
    }

    public static void applyPayloadToMatching(Event payload, RecordMatcher matcher) {
        for (AppLogInstance inst : AppLogInstance.instances) {
            if (matcher.matches(inst)) {
                Event evt = payload.clone();
                inst.sendEvent(evt);
            }
        }
    }

    /**
     * Each record gets its own copy of the array, so a change to one record's array does not reach
     * the others.
     */
    public static void setAllNames(String[] blockedEvents) {
        for (AppLogInstance inst : AppLogInstance.instances) {
            inst.setBlockedEvents(blockedEvents.clone());
        }
    }
}
