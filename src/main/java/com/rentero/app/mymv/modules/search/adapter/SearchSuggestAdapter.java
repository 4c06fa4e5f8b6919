/*
 * Binds suggestion strings into rows and colours every non-overlapping occurrence of the current
 * keyword with main_color_bar; setKeyword changes the keyword used by later binds.
 */
package com.rentero.app.mymv.modules.search.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.baselibrary.recycleradapter.BaseQuickAdapter;
import com.android.baselibrary.recycleradapter.BaseViewHolder;
import com.idianVideo.app.android.R;

import java.util.List;

/**
 * Suggestion rows: each word with the typed keyword marked in the app's colour wherever it
 * occurs in it.
 */
public class SearchSuggestAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Null or empty means no highlighting.
     */
    private String keyword;

    public SearchSuggestAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    /** Takes effect on the rows bound next. */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        TextView textView = helper.getView(R.id.search_suggest_text_view);
        SpannableString text = new SpannableString(item);
        if (!TextUtils.isEmpty(keyword)) {
            int color = mContext.getResources().getColor(R.color.main_color_bar);
            // Each search resumes just past the previous match, so matches never overlap: for item
            // "aaa" and keyword "aa" only index 0 is coloured, and the loop ends when indexOf
            // returns -1.
            for (int start = item.indexOf(keyword); start >= 0; start = item.indexOf(keyword, start + keyword.length())) {
                // EXCLUSIVE_EXCLUSIVE keeps the span from growing over text inserted at either
                // edge.
                text.setSpan(new ForegroundColorSpan(color), start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(text);
    }
}
