/*
 * Lifecycle callbacks for player parts; onVideoChanged is optional, and its default does nothing.
 */
package app.player.control;

/*
 *  生命周期事件监听
 */
public interface LifecycleListener {
    void onWindowFocus(boolean hasFocus);

    void onStart();

    void onPause();

    void onStop();

    void onDestroy();

    void onResume();

    default void onVideoChanged() {}
}
