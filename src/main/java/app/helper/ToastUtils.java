/*
 * Shows short toasts from string resources or plain text through one shared BBToast kept in a
 * static field. Each call cancels the previous toast first, so only the newest message stays
 * visible, and then builds a new BBToast from an application context. showToastRes and
 * showToastText also centre the toast; the two From variants keep the default position.
 */
package app.helper;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.quavolin.core.BloomBaseApplication;
import com.quavolin.core.utils.BBToast;

public class ToastUtils {
    public static BBToast toast;

    public static void showToastRes(int msg) {
        if (toast != null) {
            toast.cancel();
        }

        if (BloomBaseApplication.getInstance() != null) {
            toast = new BBToast(BloomBaseApplication.getInstance());
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.b(msg);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
    /**
     * 区分来源的toast
     *
     * @param context
     * @param msg
     */
    public static void showToastResFrom(Context context, int msg) {
        if (toast != null) {
            toast.cancel();
        }

        // Uses the caller's application context rather than the application instance.
        if (context != null) {
            toast = new BBToast(context.getApplicationContext());
            toast.setDuration(Toast.LENGTH_SHORT);
            // The resource id is resolved through the given context. With a null context nothing
            // is shown, but the previous toast has still been cancelled.
            toast.a(context.getString(msg));
            toast.show();
        }
    }

    public static void showToastTextFrom(Context context, String msg) {
        if (toast != null) {
            toast.cancel();
        }

        // Built from the application instance, like showToastText, but without centring.
        BloomBaseApplication instance = BloomBaseApplication.getInstance();
        if (instance != null) {
            toast = new BBToast(instance);
            toast.setDuration(Toast.LENGTH_SHORT);
        }

        toast.a(msg);
        toast.show();
    }

    public static void showToastText(String msg) {
        if (toast != null) {
            toast.cancel();
        }

        if (BloomBaseApplication.getInstance() != null) {
            toast = new BBToast(BloomBaseApplication.getInstance());
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.a(msg);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

}
