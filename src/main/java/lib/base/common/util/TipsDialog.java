package lib.base.common.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * A dialog showing the given layout; the caller wires its views through findView.
 */
public class TipsDialog extends Dialog {
    public TipsDialog(Activity activity, int layoutId) {
        super(activity);
        setContentView(layoutId);
    }

    public View findView(int id) {
        return findViewById(id);
    }
}
