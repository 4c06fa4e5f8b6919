package lib.base.client.component.dialog.callback;

/**
 * Told when the user has picked the download path.
 */
public interface PathSelectCallback {
    void onPathSelected();
}
