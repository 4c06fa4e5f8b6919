package app.base.dlna.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.quavolin.dlnahpplaylib.controller.HpPlayDeviceController;

/**
 * The device list on a phone: a light panel along the bottom of the screen. A tap outside or back
 * closes it.
 */
public class CastPopup extends PopupWindow {
    public Context context;
    public View rootView;
    public HpPlayDeviceController deviceController;

    public CastPopup(Context context, View rootView) {
        super(context);
        this.context = context;
        this.rootView = rootView;
        deviceController = new HpPlayDeviceController(context);
        deviceController.applyLightStyle();
        setContentView(deviceController);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public HpPlayDeviceController getDeviceController() {
        return deviceController;
    }

    public void show() {
        View anchor = getAnchor(context, rootView);
        if (!isShowing() && anchor != null) {
            showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        }
    }

    /** The given view, or without one the activity's window. */
    static View getAnchor(Context context, View rootView) {
        if (rootView != null) {
            return rootView;
        }
        return context instanceof Activity ? ((Activity) context).getWindow().getDecorView() : null;
    }
}
