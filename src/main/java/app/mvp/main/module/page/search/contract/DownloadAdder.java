package app.mvp.main.module.page.search.contract;

import com.android.baselibrary.service.bean.home.DetailListBean;
import com.android.baselibrary.service.bean.search.SearchBean;

import java.util.List;

/**
 * The search page as its presenter sees it. Every call comes on the main thread.
 */
public interface DownloadAdder {

    /** The hot words; the data list is empty, never null, when they could not be had. */
    void onSearchNames(SearchBean searchBean);

    /** Suggestions for the typed word. */
    void onSuggestWords(List<String> words);

    /** A page of results; null when the request or its parsing failed. */
    void onSearchResults(DetailListBean detailListBean);
}
