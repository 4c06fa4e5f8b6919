/*
 * Contract for a view that renders video: it takes rotation and video size updates and reports its
 * Surface lifecycle through SurfaceCallback.
 */
package app.closure.video;

import android.view.Surface;
import android.view.View;

public interface VideoRenderer {

    void setRotation(float degree);

    void onVideoSizeChanged(int width ,int height);

    void setSurfaceCallback(SurfaceCallback callback);

    View getView();

    interface SurfaceCallback{
        void onSurfaceCreate(Surface surface);

        void onSurfaceChanged(int width, int height);

        void onSurfaceDestroyed();
    }
}
