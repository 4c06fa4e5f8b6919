/*
 * Generated binding that holds one typed reference per identified view in the user_auth layout,
 * filled once by bind and never reassigned.
 */
package com.rentero.app.mymv.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.idianVideo.app.android.R;

/**
 * Binding of layout user_auth: one field for each view with an id.
 */
public class UserAuthBinding extends ViewDataBinding {
    public final CheckBox agreeCheckBox;
    public final TextView agreementText;
    public final ImageView backView;
    public final EditText identityEdit;
    public final EditText nameEdit;
    public final Button submitButton;

    /**
     * Called only from bind here; it passes the root to ViewDataBinding and keeps each view as a
     * final field.
     */
    protected UserAuthBinding(Object bindingComponent, View root, int localFieldCount,
            CheckBox agreeCheckBox, TextView agreementText, ImageView backView, EditText identityEdit,
            EditText nameEdit, Button submitButton) {
        super(bindingComponent, root, localFieldCount);
        this.agreeCheckBox = agreeCheckBox;
        this.agreementText = agreementText;
        this.backView = backView;
        this.identityEdit = identityEdit;
        this.nameEdit = nameEdit;
        this.submitButton = submitButton;
    }

    /**
     * Looks up each view by id under the given root and casts it to its widget type; an id absent
     * from that subtree leaves its field null.
     */
    public static UserAuthBinding bind(View view) {
        // A null binding component and zero local fields mean this binding observes no variables.
        return new UserAuthBinding(null, view, 0,
                (CheckBox) view.findViewById(R.id.agree_check_box),
                (TextView) view.findViewById(R.id.agreement_text),
                (ImageView) view.findViewById(R.id.back_view),
                (EditText) view.findViewById(R.id.identity_edit),
                (EditText) view.findViewById(R.id.name_edit),
                (Button) view.findViewById(R.id.submit_button));
    }
}
