/*
 * Shows one line of text that scrolls sideways when it is too long; setData sets the text and
 * selects the view so the marquee runs, and stopScroll unselects it.
 */
package com.quavolin.android.client.component.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line text that scrolls (marquee) when it does not fit.
 */
public class ScrollTextView extends TextView {
    public ScrollTextView(Context context) {
        super(context);
        init();
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee without limit; TextView runs a marquee only while the view is
        // selected or focused, which is why setData calls setSelected(true).
        setMarqueeRepeatLimit(-1);
    }

    public void setData(String text) {
        setText(text);
        setSelected(true);
    }

    public void stopScroll() {
        setSelected(false);
    }
}
