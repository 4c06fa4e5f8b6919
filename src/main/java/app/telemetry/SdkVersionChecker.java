/*
 * Reports availability only when the device API level exceeds 28, that is Android 10 or newer.
 */
package app.telemetry;

import android.content.Context;
import android.os.Build;

public final class SdkVersionChecker implements AvailabilityChecker
{
    @Override
    public boolean isAvailable(Context context)
    {
        return (Build.VERSION.SDK_INT > 28);
    }
}
