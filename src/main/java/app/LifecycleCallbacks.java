package app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.quavolin.core.BloomBaseApplication;

import java.lang.ref.WeakReference;

/**
 * Keeps the application's reference to the activity on screen and its count of started activities.
 */
public class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        BloomBaseApplication.getInstance().mVisibleActivityCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        BloomBaseApplication.getInstance().mCurShowActivityReference = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        BloomBaseApplication.getInstance().mVisibleActivityCount--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
