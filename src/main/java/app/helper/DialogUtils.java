/*
 * Builds and shows CommonDialog instances: a one-button dialog, a two-button dialog, and a guard
 * that warns before downloading over mobile data. The call overloads resolve string resource ids
 * through the activity and return early for a null activity. They then hand off to showDialog (one
 * button) or to showTwoButtonDialog, which wraps createDialog. Both showDialog and createDialog
 * build the dialog but call show() only while the activity is neither finishing nor restricted.
 */
package app.helper;

import android.app.Activity;
import android.content.DialogInterface;

import app.user.UserPrefs;

import com.quavolin.core.R;
import com.quavolin.core.utils.CommonDialog;

public class DialogUtils {

    /**
     * Returns false and shows a one-button notice when the device is on mobile data, has no Wi-Fi
     * and UserPrefs.isAllowed() is false. Otherwise it returns true. A null activity always gets
     * true.
     */
    public static boolean checkDownloadNetwork(Activity activity) {
        if ((null != activity) && NetworkUtils.isMobileConnected() && !NetworkUtils.isWifiConnected() && !UserPrefs.getInstance().isAllowed()) {
            DialogUtils.call(activity, activity.getResources().getString(R.string.dialog_3g_download), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The button only dismisses the dialog; the caller learns the outcome only
                    // from the false return value.
                    dialog.dismiss();
                }
            });
            return false;
        }
        return true;
    }

    public static CommonDialog createDialog(final Activity activity, final CharSequence title,
                                            final CharSequence message, final CharSequence okButtonText,
                                            final CharSequence cancelButtonText, final DialogInterface.OnClickListener OnClickListener,
                                            final DialogInterface.OnClickListener cancelClickListener) {

        // message must not be null because toString() is called on it. showTwoButtonDialog passes
        // an empty string here.
        final CommonDialog dialog = new CommonDialog(activity);
        dialog.setTitle(title);
        dialog.f(message.toString());

        dialog.d(okButtonText, cancelButtonText);
        // Null listeners are skipped rather than handed to the dialog.
        if (OnClickListener != null) {
            dialog.g(OnClickListener);
        }

        if (cancelClickListener != null) {
            dialog.h(cancelClickListener);
        }

        // The dialog is returned whether or not it was shown, so the caller still holds it when
        // the activity is finishing or restricted.
        if (!activity.isFinishing() && !activity.isRestricted()) {
            dialog.show();
        }
        return dialog;
    }

    public static void showDialog(final Activity activity, final CharSequence title,
                                  final CharSequence okButtonText,
                                  final DialogInterface.OnClickListener okOnClickListener) {
        // This dialog has no message: the title carries the text. That is how call(activity,
        // message, listener) shows its message.
        final CommonDialog dialog = new CommonDialog(activity);
        dialog.setTitle(title);
        dialog.b(okButtonText);
        if (okOnClickListener != null) {
            dialog.e(okOnClickListener);
        }
        if (!activity.isFinishing() && !activity.isRestricted()) {
            // Exceptions from show() are swallowed here, unlike in createDialog. A failed show is
            // silent, and the method returns nothing.
            try {
                dialog.show();
            } catch (Exception e) {

            }
        }
    }

    public static void call(Activity activity, String message, DialogInterface.OnClickListener listener) {
        if (null == activity) {
            return;
        }
        DialogUtils.showDialog(activity, message, activity.getResources().getString(
                R.string.dialog_default_ok), listener);
    }

    public static void showTwoButtonDialog(final Activity activity, final CharSequence title,
                                           final CharSequence okButtonText, final CharSequence cancelButtonText,
                                           final DialogInterface.OnClickListener okOnClickListener, final DialogInterface.OnClickListener cancelClickListener) {
        createDialog(activity, title, "", okButtonText, cancelButtonText, okOnClickListener,
                cancelClickListener);
    }

    /**
     * title and okButtonText are string resource ids. They are resolved through the activity's
     * resources before being passed to showDialog.
     */
    public static void call(Activity activity, int title,
                            int okButtonText, DialogInterface.OnClickListener okOnClickListener,
                            boolean isCommunicationAction) {
        if (null == activity) {
            return;
        }
        DialogUtils.showDialog(activity, activity.getResources()
                        .getString(title), activity.getResources().getString(okButtonText),
                okOnClickListener);
    }

    /**
     * The title is already text, while both button labels are resource ids. The result is a
     * two-button dialog with an empty message.
     */
    public static void call(final Activity activity, final String title,
                            final int okButtonText, final int cancelButtonText,
                            final DialogInterface.OnClickListener okOnClickListener, final DialogInterface.OnClickListener cancelClickListener) {
        if (null == activity) {
            return;
        }
        showTwoButtonDialog(activity, title, activity.getResources().getString(okButtonText),
                activity.getResources().getString(cancelButtonText), okOnClickListener,
                cancelClickListener);
    }

}
