package ads.render;

/**
 * Base of a tracker that tells its listener of each draw pass of a view; while paused or after
 * stop the passes are not handed on.
 */
public abstract class ViewLifecycle {
    public interface LifecycleListener {
        void onDrawPass();
    }

    public final LifecycleListener lifecycleListener;
    public boolean paused;
    private boolean stopped;

    public ViewLifecycle(LifecycleListener lifecycleListener) {
        this.lifecycleListener = lifecycleListener;
    }

    public void onDrawPass() {
        if (!paused) {
            lifecycleListener.onDrawPass();
        }
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = stopped;
    }

    public void stop() {
        stopped = true;
        paused = true;
    }

    public abstract void release();

    public abstract int getPriority();
}
