/*
 * Looks up eight views under a root view by id and keeps each one, cast to its type, in a final
 * field. bind does the lookups and passes the views to the constructor.
 */
package com.rentero.app.mymv.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.idianVideo.app.android.R;
import com.wynsbin.vciv.VerificationCodeInputView;

/**
 * Binding of layout user_adolescent_mode_password: one field for each view with an id.
 */
public class UserAdolescentModePasswordBinding extends ViewDataBinding {
    public final ImageView backView;
    public final LinearLayout verifyActionLayout;
    public final TextView forgetPasswordView;
    public final TextView changePasswordView;
    public final TextView forgetPasswordHintView;
    public final VerificationCodeInputView codeInputView;
    public final TextView titleView;
    public final TextView subtitleView;

    /**
     * The parameter order differs from the order the fields are declared in, so a call must follow
     * this list.
     */
    protected UserAdolescentModePasswordBinding(Object bindingComponent, View root, int localFieldCount,
            ImageView backView, VerificationCodeInputView codeInputView, TextView changePasswordView,
            TextView forgetPasswordHintView, TextView forgetPasswordView, TextView subtitleView,
            TextView titleView, LinearLayout verifyActionLayout) {
        super(bindingComponent, root, localFieldCount);
        this.backView = backView;
        this.codeInputView = codeInputView;
        this.changePasswordView = changePasswordView;
        this.forgetPasswordHintView = forgetPasswordHintView;
        this.forgetPasswordView = forgetPasswordView;
        this.subtitleView = subtitleView;
        this.titleView = titleView;
        this.verifyActionLayout = verifyActionLayout;
    }

    public static UserAdolescentModePasswordBinding bind(View view) {
        // Passes no binding component and zero local fields, so the binding tracks no observable
        // variables. Each cast assumes the layout's view has that type, and findViewById gives
        // null for an id not found under view.
        return new UserAdolescentModePasswordBinding(null, view, 0,
                (ImageView) view.findViewById(R.id.back_view),
                (VerificationCodeInputView) view.findViewById(R.id.code_input_view),
                (TextView) view.findViewById(R.id.change_password_view),
                (TextView) view.findViewById(R.id.forget_password_hint_view),
                (TextView) view.findViewById(R.id.forget_password_view),
                (TextView) view.findViewById(R.id.subtitle_view),
                (TextView) view.findViewById(R.id.title_view),
                (LinearLayout) view.findViewById(R.id.verify_action_layout));
    }
}
