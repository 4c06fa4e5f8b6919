/*
 * Shows a bottom dialog built from the dialog_adolescent_model layout through the given activity's
 * support fragment manager. When the base class passes its view to w0, the cancel, close and open
 * views get click handlers. All three handlers call H0, and only the open handler then starts
 * AdolescentModelPasswrodActivity.
 */
package com.rentero.app.mymv.modules;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.idianVideo.app.android.R;
import com.pedaily.yc.ycdialoglib.fragment.BottomDialogFragment;

public class AdolescentModelNewDialogFragment extends BottomDialogFragment {

    /**
     * K0, J0 and I0 run before G0 receives the fragment manager. The layout given to K0 must
     * contain the tvClose, tvOpen and dialog_cancel ids, because w0 calls setOnClickListener on
     * each of them without a null check.
     */
    public void showFromActivity(FragmentActivity fragmentActivity) {
        K0(R.layout.dialog_adolescent_model);
        J0(0.0F);
        I0(true);
        G0(fragmentActivity.getSupportFragmentManager());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void onCancelClick(View v){
        H0();
    }

    private void onCloseClick(View v){
        H0();
    }

    private void onOpenClick(View v){
        H0();
        startActivity(new Intent(getActivity(),AdolescentModelPasswrodActivity.class));
    }

    @Override
    public void w0(View view) {
        // A null view skips both the listener wiring and the super.w0 call.
        if (view == null) {
            return;
        }
        TextView closeView = view.findViewById(R.id.tvClose);
        TextView openView = view.findViewById(R.id.tvOpen);
        view.findViewById(R.id.dialog_cancel).setOnClickListener(this::onCancelClick);
        closeView.setOnClickListener(this::onCloseClick);
        openView.setOnClickListener(this::onOpenClick);
        super.w0(view);
    }
}
