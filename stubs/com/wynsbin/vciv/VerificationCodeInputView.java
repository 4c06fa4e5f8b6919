// Stand-in for the VerificationCodeInputView library (not served by any registry): a numeric EditText limited to
// the digit count (XML attribute vciv_et_number, 4 by default); its listener's a(code) fires when all digits are in,
// b() on any other change; c() clears the code (names as the app's code uses them).
package com.wynsbin.vciv;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

public class VerificationCodeInputView extends LinearLayout {

    /** Input listener: a(code) when the code is complete, b() on any other input. */
    public interface c_2 {
        void a(String code);

        void b();
    }

    private static final String APP_NS = "http://schemas.android.com/apk/res-auto";

    private final EditText editText;
    private final int digits;
    private c_2 listener;

    public VerificationCodeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int number = attrs == null ? 4 : attrs.getAttributeIntValue(APP_NS, "vciv_et_number", 4);
        digits = number > 0 ? number : 4;
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(digits)});
        editText.setSingleLine(true);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                c_2 l = listener;
                if (l == null) {
                    return;
                }
                if (s.length() == digits) {
                    l.a(s.toString());
                } else {
                    l.b();
                }
            }
        });
        addView(editText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setOnInputListener(c_2 listener) {
        this.listener = listener;
    }

    /** Clears the code typed so far. */
    public void c() {
        editText.setText("");
    }
}
