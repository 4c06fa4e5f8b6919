/*
 * Declares an item that can be started, muted, drawn at a position on a Canvas and sized, with a
 * Callback2 told when it finishes.
 */
package ads.render;

import android.graphics.Canvas;

public interface Renderable {
    boolean isVisible();

    void setMuted(boolean muted);

    void setCallback(Callback2 callback);

    void start();

    void draw(Canvas canvas, float x, float y);

    void invalidate();

    int getWidth();

    int getHeight();

    interface Callback2 {
        void onFinished();
    }
}
