package app.viewmodel;

import java.lang.ref.WeakReference;

/**
 * Base of the MVVM screens' view models: holds the screen it serves only weakly, from attachUi
 * until detachUi.
 */
public class DownloadAdder {
    private WeakReference<Object> ui;

    public void attachUi(Object ui) {
        this.ui = new WeakReference<>(ui);
    }

    public Object getUi() {
        return ui == null ? null : ui.get();
    }

    public boolean isUiAttached() {
        return getUi() != null;
    }

    public void detachUi() {
        if (ui != null) {
            ui.clear();
            ui = null;
        }
    }
}
