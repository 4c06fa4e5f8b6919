/*
 * Turns messages into screen orientation requests on the held activity. The message's what code
 * picks reverse landscape, landscape or portrait, and handleMessage runs on the thread of the
 * looper the handler is bound to.
 */
package app.helper;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;

public class OrientationHandler extends Handler {

    public Activity activity;
    public OrientationHandler(Activity activity) {
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        // Codes 2 and 4 both request portrait, and any code outside 1 to 4 is ignored.
        switch (msg.what) {
            case 1:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                break;
            case 2:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case 3:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case 4:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            default:
                break;
        }
    }
}
