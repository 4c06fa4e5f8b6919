package core.view.callback;

/**
 * A view told when it is attached to and detached from its window.
 */
public interface WindowAttachCallback {

    void onAttachedToWindow();

    void onDetachedFromWindow();
}
