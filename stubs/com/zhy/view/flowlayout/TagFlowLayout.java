// Stand-in for the FlowLayout library's tag layout (not served by any registry): a FlowLayout filled from a
// TagAdapter, one view per tag, that reports tag clicks to its OnTagClickListener.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.count(); i++) {
            Object item = adapter.item(i);
            final View tagView = adapter.getView(this, i, item);
            if (tagView == null) {
                continue;
            }
            tagView.setSelected(adapter.setSelected(i, item));
            final int position = i;
            tagView.setClickable(true);
            // A click here only reports the tag. The library's TagFlowLayout also toggles the
            // tag's selection within its max_select limit, and it wraps each tag in a container
            // view.
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    OnTagClickListener listener = onTagClickListener;
                    if (listener != null) {
                        listener.onTagClick(tagView, position, TagFlowLayout.this);
                    }
                }
            });
            addView(tagView);
        }
    }
}
