/*
 * Declares accessors for an exposure event's JSON payload, its key and its view exposure config.
 */
package n.j.app.exposure;

import org.json.JSONObject;

public final class ExposureEvent {

    public final JSONObject getPayload() {
        throw null;
    }

    public final String getExposureKey() {
        throw null;
    }

    public final ViewExposureConfig getConfig() {
        throw null;
    }
}
