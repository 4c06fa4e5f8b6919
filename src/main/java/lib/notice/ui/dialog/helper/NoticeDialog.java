package lib.notice.ui.dialog.helper;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * The config's notice, shown as a dialog with its title and content.
 */
public class NoticeDialog {
    public static void show(Activity activity, String title, String content) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton("知道了", null)
                .show();
    }
}
