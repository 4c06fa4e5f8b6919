// Stand-in for the YCDialog library's BottomDialogFragment (not served by any registry): a platform DialogFragment that shows
// the layout set by K0 at the bottom of the screen. J0 sets the dim, I0 whether a touch outside cancels, G0 shows it, H0
// dismisses it, and w0 is handed the inflated view (names as the app's code uses them).
package com.pedaily.yc.ycdialoglib.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;

public class BottomDialogFragment extends DialogFragment {
    private static final String TAG = "bottom_dialog";

    private int layoutRes;
    private float dimAmount = 0.2F;
    private boolean cancelOutside = true;

    /** Layout resource of the dialog's content. */
    public void K0(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    /** How much the screen behind is dimmed, 0 to 1. */
    public void J0(float dimAmount) {
        this.dimAmount = dimAmount;
    }

    /** Whether a touch outside the dialog cancels it. */
    public void I0(boolean cancelOutside) {
        this.cancelOutside = cancelOutside;
    }

    /** Shows the dialog. */
    public void G0(FragmentManager fragmentManager) {
        fragmentManager.beginTransaction().add(this, TAG).commitAllowingStateLoss();
    }

    /** Dismisses the dialog. */
    public void H0() {
        dismissAllowingStateLoss();
    }

    /** Hands the inflated content to the subclass to bind its views. */
    public void w0(View view) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        if (savedInstanceState != null) {
            layoutRes = savedInstanceState.getInt("layoutRes");
            dimAmount = savedInstanceState.getFloat("dimAmount");
            cancelOutside = savedInstanceState.getBoolean("cancelOutside");
        }
    }

    /** Keeps the settings, so a dialog that the system restores on a recreated screen shows its layout again. */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("layoutRes", layoutRes);
        outState.putFloat("dimAmount", dimAmount);
        outState.putBoolean("cancelOutside", cancelOutside);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(cancelOutside);
        }
        View view = inflater.inflate(layoutRes, container, false);
        w0(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = dimAmount;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
    }
}
