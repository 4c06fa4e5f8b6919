/*
 * Declares static accessors for a tracker's exposed-view map, check task and Handler, plus a
 * static exposure check that takes a view and an event.
 */
package n.j.app.exposure;

import android.os.Handler;
import android.view.View;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.WeakHashMap;

public final class ExposureTracker {
    public static final DefaultMarker Companion = new DefaultMarker(null);
    /**
     * Mask 2 replaces only visualDiagnosis, so the default keeps area ratio 1.0 and sets
     * visualDiagnosis to false.
     */
    public static final ViewExposureConfig DEFAULT_CONFIG = new ViewExposureConfig(Float.valueOf(1.0f), null, 2, null);

    /**
     * A WeakHashMap holds its keys weakly, so views used as keys can still be garbage-collected.
     */
    public static final WeakHashMap getExposedViews(ExposureTracker tracker) {
        throw null;
    }

    public static final Runnable getCheckTask(ExposureTracker tracker) {
        throw null;
    }

    public static final Handler getHandler(ExposureTracker tracker) {
        throw null;
    }

    public static final void checkExposure(ExposureTracker tracker, View view, ExposureEvent event) {
        throw null;
    }

    public static final class DefaultMarker {
        public DefaultMarker(DefaultConstructorMarker marker) {
        }
    }
}
