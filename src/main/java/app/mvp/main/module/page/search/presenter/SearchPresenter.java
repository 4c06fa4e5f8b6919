package app.mvp.main.module.page.search.presenter;

import com.android.baselibrary.service.bean.home.DetailListBean;
import com.android.baselibrary.service.bean.search.SearchBean;
import com.google.gson.Gson;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.mvp.main.module.page.search.contract.DownloadAdder;
import app.network.UrlConstants;
import io.reactivex.disposables.Disposable;

/**
 * Loads the search page's data from the server: the hot words, suggestions for a typed word and
 * the result pages of a search. A new request of a kind cancels the one still running, and a
 * search also cancels pending suggestions, so a late answer never covers a newer one.
 */
public class SearchPresenter {
    public static final int PAGE_SIZE = 20;

    private final DownloadAdder view;
    private final Gson gson = new Gson();
    private Disposable suggestDisposable;
    private Disposable searchDisposable;

    public SearchPresenter(DownloadAdder view) {
        this.view = view;
    }

    /**
     * Loads the hot words. A failed request still answers, with no words, so the page builds its
     * tags (the history ones too).
     */
    public void start() {
        EasyHttp.get(UrlConstants.SEARCH_KEYWORDS_URL).cacheKey("searchKeywords").execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                view.onSearchNames(hotWords(null));
            }

            @Override
            public void onSuccess(String s) {
                view.onSearchNames(hotWords(s));
            }
        });
    }

    public void suggest(String keyword) {
        EasyHttp.cancelSubscription(suggestDisposable);
        suggestDisposable = EasyHttp.get(UrlConstants.ASSOCIATE_URL).params("keyword", keyword)
                .cacheMode(CacheMode.NO_CACHE).execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                    }

                    @Override
                    public void onSuccess(String s) {
                        view.onSuggestWords(words(s));
                    }
                });
    }

    /** Requests result page (from 1) of keyword, PAGE_SIZE videos a page. */
    public void search(String keyword, int page) {
        EasyHttp.cancelSubscription(suggestDisposable);
        EasyHttp.cancelSubscription(searchDisposable);
        searchDisposable = EasyHttp.get(UrlConstants.SEARCH_VIDEO_URL).params("keyword", keyword)
                .params("page", String.valueOf(page)).params("pagesize", String.valueOf(PAGE_SIZE))
                .cacheMode(CacheMode.NO_CACHE).execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        view.onSearchResults(null);
                    }

                    @Override
                    public void onSuccess(String s) {
                        DetailListBean bean = null;
                        try {
                            bean = gson.fromJson(s, DetailListBean.class);
                        } catch (RuntimeException ignored) {
                        }
                        view.onSearchResults(bean);
                    }
                });
    }

    /** {"data":[{"searchName":...}]}; words without a name are left out, anything unreadable gives none. */
    private SearchBean hotWords(String body) {
        SearchBean bean = null;
        if (body != null) {
            try {
                bean = gson.fromJson(body, SearchBean.class);
            } catch (RuntimeException ignored) {
            }
        }
        List<SearchBean.Data> named = new ArrayList<>();
        if (bean != null && bean.getData() != null) {
            for (SearchBean.Data data : bean.getData()) {
                if (data != null && data.getSearchName() != null && data.getSearchName().length() > 0) {
                    named.add(data);
                }
            }
        }
        SearchBean result = new SearchBean();
        result.setData(named);
        return result;
    }

    /** {"data":["word", ...]}; anything unreadable gives an empty list. */
    private static List<String> words(String body) {
        List<String> words = new ArrayList<>();
        try {
            JSONArray array = new JSONObject(body).optJSONArray("data");
            for (int i = 0; array != null && i < array.length(); i++) {
                String word = array.optString(i);
                if (word.length() > 0) {
                    words.add(word);
                }
            }
        } catch (Exception ignored) {
        }
        return words;
    }
}
