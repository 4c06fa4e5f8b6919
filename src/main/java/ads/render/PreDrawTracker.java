/*
 * Runs onDrawPass before each draw of an activity's decor view by registering a pre-draw listener
 * on that view's tree observer, while holding the view only weakly. pause and stop remove the
 * listener and resume adds it back. pause and resume act only when the inherited paused flag
 * allows, while stop always removes. Each add or remove first checks that the view still exists
 * and that its observer is alive.
 */
package ads.render;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

    /**
     * Tracks an activity's decor view through pre-draw callbacks.
     */
    public final class PreDrawTracker extends ViewLifecycle {
        @NonNull
        public final WeakReference<View> viewRef;

        @NonNull
        public ViewTreeObserver.OnPreDrawListener preDrawListener;

        public PreDrawTracker(
                @NonNull final LifecycleListener lifecycleListener,
                @NonNull Activity activity) {
            super(lifecycleListener);
            View root = activity.getWindow().getDecorView();
            // A weak reference lets the tracker avoid keeping the decor view from being collected.
            viewRef = new WeakReference<>(root);

            // Attaches to root view's tree observer for detecting layout changes
            ViewTreeObserver viewTreeObserver = root.getViewTreeObserver();
            // Using a ViewTreeObserver that is no longer alive throws, so registration is skipped
            // in that case and the listener field stays unset.
            if (viewTreeObserver.isAlive()) {
                preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public final boolean onPreDraw() {
                        onDrawPass();
                        // Returning true lets the pending draw go ahead.
                        return true;
                    }
                };
                viewTreeObserver.addOnPreDrawListener(preDrawListener);
            }
        }

        @Override
        public final void pause() {
            // Only the first pause detaches, so repeated calls do nothing.
            if (!paused) {
                detachPreDrawListener();
                super.pause();
            }
        }

        /**
         * There is nothing to free here, because the listener is removed by pause, stop or
         * detachPreDrawListener.
         */
        @Override
        public final void release() {
        }

        @Override
        public final void resume() {
            if (paused) {
                View v = viewRef.get();
                if (v != null) {
                    // The observer is fetched again because one obtained earlier may have died
                    // since.
                    ViewTreeObserver viewTreeObserver = v.getViewTreeObserver();
                    if (viewTreeObserver.isAlive()) {
                        viewTreeObserver.addOnPreDrawListener(preDrawListener);
                    }
                }
                super.resume();
            }
        }

        @Override
        public final int getPriority() {
            return 100;
        }

        @Override
        public final void stop() {
            // This detaches even when the tracker is already paused.
            detachPreDrawListener();
            super.stop();
        }

        public final void detachPreDrawListener() {
            // If the view has been collected, there is nothing to detach from.
            View v = viewRef.get();
            if (v != null) {
                ViewTreeObserver viewTreeObserver = v.getViewTreeObserver();
                if (viewTreeObserver.isAlive()) {
                    viewTreeObserver.removeOnPreDrawListener(preDrawListener);
                }
            }
        }
    }
