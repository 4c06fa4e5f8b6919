/*
 * Declares what an app exposes: its Android context, its display name and its identifier.
 */
package app.core;

import android.content.Context;

public interface AppInfo {

    Context getContext();

    String getAppName();

    String getAppId();

}
