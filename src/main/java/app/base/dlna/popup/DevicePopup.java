package app.base.dlna.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.quavolin.dlnahpplaylib.controller.HpPlayDeviceController;

/**
 * The device list on a TV: a dark panel over the whole screen. Back closes it.
 */
public class DevicePopup extends PopupWindow {
    public Context context;
    public View rootView;
    public HpPlayDeviceController deviceController;

    public DevicePopup(Context context, View rootView) {
        super(context);
        this.context = context;
        this.rootView = rootView;
        deviceController = new HpPlayDeviceController(context);
        deviceController.applyDarkStyle();
        deviceController.applySearchIconPadding();
        setContentView(deviceController);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
    }

    public HpPlayDeviceController getDeviceController() {
        return deviceController;
    }

    public void show() {
        View anchor = CastPopup.getAnchor(context, rootView);
        if (!isShowing() && anchor != null) {
            showAtLocation(anchor, Gravity.CENTER, 0, 0);
        }
    }
}
