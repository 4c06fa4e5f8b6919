/*
 * Runs a search screen where text typed, a hot tag, a history tag or a suggestion is sent to a
 * SearchPresenter that reports back through onSearchResults, onSearchNames and onSuggestWords. The
 * fields page and totalPages hold the paging state. performSearch, both tag handlers, the
 * load-more listener and showSearchResults all read or change them. searchResults mirrors the rows
 * shown by searchAdapter, so item clicks and the load-more check can index it. Search history
 * lives in UserPrefs and is copied into historyList by refreshHistory, and the history tag adapter
 * wraps that list. initUiAndListener creates the presenter, adapters and emptyView that every
 * later callback uses.
 */
package com.rentero.app.mymv.modules.search.page;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.android.baselibrary.base.standard.YQApi;
import com.android.baselibrary.recycleradapter.BaseQuickAdapter;
import com.android.baselibrary.service.bean.home.DetailListBean;
import com.android.baselibrary.service.bean.search.SearchBean;
import com.android.baselibrary.util.ScreenUtil;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.idianVideo.app.android.R;
import com.rentero.app.mymv.application.IBaseActivity;
import com.rentero.app.mymv.modules.search.adapter.SearchAdapter;
import com.rentero.app.mymv.modules.search.adapter.SearchSuggestAdapter;
import com.umeng.analytics.MobclickAgent;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.helper.CollectionUtils;
import app.user.UserPrefs;
import app.mvp.main.module.page.search.contract.DownloadAdder;
import app.mvp.main.module.page.search.presenter.SearchPresenter;

@YQApi(openAnimation = -1, closAnimatione = -1, swipeback = false)
public class SearchActivity extends IBaseActivity implements DownloadAdder {

    /**
     * Filled by SearchActivity_ViewBinding from the view id on each annotation, so these fields
     * are only usable once binding has run.
     */
    @BindView(R.id.navigation_left_back)
    public ImageView leftBackBtn;
    @BindView(R.id.search_right_view) public RelativeLayout rightBtn;
    @BindView(R.id.search_recycler_view) public RecyclerView mRecyclerView;
    @BindView(R.id.searc_flowlayout) public TagFlowLayout mFlowLayout;

    /**
     * Created in initUiAndListener with this activity as its callback target; the results it
     * fetches come back through the DownloadAdder overrides below.
     */
    public SearchPresenter presenter;

    public InputMethodManager inputMethodManager;

    @BindView(R.id.search_edit_text) public EditText searchEditText;
    /**
     * This id is taken from the R class of com.heytap.msp.mobad.api, not from the app's own R, and
     * the binding class uses the same id.
     */
    @BindView(com.heytap.msp.mobad.api.R.id.cancel_button) public ImageView cancelButton;
    @BindView(R.id.search_top_text_view) public TextView topTextView;
    @BindView(R.id.search_history_top_layout) public RelativeLayout topHistoryView;
    @BindView(R.id.search_history_flowlayout) public TagFlowLayout mHistoryFlowLayout;
    @BindView(R.id.section_history_delete) public ImageView mClearHistoryView;
    @BindView(R.id.search_suggest_recycler_view) public RecyclerView mSuggestRecyclerView;
    public SearchAdapter searchAdapter;
    /**
     * Kept in step with searchAdapter's rows by adding each page to both, because item clicks and
     * the load-more check index this list rather than the adapter.
     */
    public List<DetailListBean.Data> searchResults = new ArrayList<>();
    public SearchSuggestAdapter suggestAdapter;
    /**
     * Handed to SearchSuggestAdapter at creation and refilled by onSuggestWords, so a clicked
     * position maps to the word shown.
     */
    public List<String> suggestWords = new ArrayList<>();
    /**
     * Shown through searchAdapter when a search returns nothing; its visibility is switched by
     * onSearchResults.
     */
    public View emptyView;
    /**
     * The 1-based page last requested. Every fresh query resets it to 1, and the load-more
     * listener raises it by one.
     */
    public int page = 1;
    /**
     * The page count from the latest response. It starts at 1, so the load-more check fails until
     * a first response sets it.
     */
    public int totalPages = 1;
    public TagAdapter hotSearchAdapter;
    public TagAdapter historyAdapter;
    /**
     * The hot search terms, filled by onSearchNames; the hot tag click handler indexes it by tag
     * position.
     */
    public String[] searchNames;
    /**
     * The history last read from UserPrefs by refreshHistory; createHistoryAdapter wraps whatever
     * list this holds at that moment.
     */
    public List<String> historyList;

    @Override
    public int getLayoutView() {
        return R.layout.activity_search;
    }

    @Override
    public void initToolBar(TitleBuilder titleBuilder) {
        // The toolbar is hidden, so leftBackBtn is the visible way back.
        setToolBarVisible(View.GONE);
    }
    @Override
    public void initUiAndListener() {
        // Runs first so the history header and tags match stored history before any response
        // arrives.
        refreshHistory();

        presenter = new SearchPresenter(this);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                performSearch();
            }
        });
        leftBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard can only be hidden by the token of a focused view, so this step is
                // skipped when nothing has focus.
                if (getCurrentFocus() != null) {
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                                    .getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                finish();
            }
        });
        mClearHistoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After clearing storage, refreshHistory reloads the now-empty list, which hides
                // the history section.
                UserPrefs.getInstance().clearSearchHistory();
                refreshHistory();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns to browse mode: hot tags shown, results hidden. Clearing the edit text
                // at the end also reaches the text watcher with empty text, which hides the
                // suggestion list.
                cancelButton.setVisibility(View.VISIBLE);
                mFlowLayout.setVisibility(View.VISIBLE);
                topTextView.setVisibility(View.VISIBLE);
                refreshHistory();
                // The history adapter is rebuilt here because refreshHistory only reloads
                // historyList and changes visibility; it never resets an adapter.
                if (historyList != null && historyList.size() > 0) {
                    historyAdapter = createHistoryAdapter();
                    mHistoryFlowLayout.setAdapter(historyAdapter);
                    topHistoryView.setVisibility(View.VISIBLE);
                    mHistoryFlowLayout.setVisibility(View.VISIBLE);
                } else {
                    topHistoryView.setVisibility(View.GONE);
                    mHistoryFlowLayout.setVisibility(View.GONE);
                }
                mRecyclerView.setVisibility(View.GONE);
                searchEditText.setText("");
            }
        });
        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // setText fires the text watcher, so a suggestion request goes out and the list
                // appears; onSearchResults hides it again when the results arrive.
                if (searchNames.length > 0) {
                    searchEditText.setText(searchNames[position]);
                    // A tag always starts a fresh query at page 1. Unlike performSearch,
                    // searchResults is not cleared here; the page-1 branch of showSearchResults
                    // replaces it.
                    page = 1;
                    presenter.search(searchNames[position], page);

                    UserPrefs.getInstance().addSearchHistory(searchNames[position]);
                    if (getCurrentFocus() != null) {
                        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                                        .getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                return false;
            }
        });
        mHistoryFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Same flow as a hot tag, but the term comes from historyList at the clicked
                // position.
                if (historyList.size() > 0) {
                    searchEditText.setText(historyList.get(position));
                    page = 1;
                    presenter.search(historyList.get(position), page);
                    UserPrefs.getInstance().addSearchHistory(historyList.get(position));
                    if (getCurrentFocus() != null) {
                        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                                        .getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                return false;
            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search. Returning false leaves the
                // editor's default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                }
                return false;
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every non-empty edit updates the adapter's keyword and requests suggestions;
                // empty text only hides the list.
                if (!TextUtils.isEmpty(s)) {
                    final String key = s.toString();
                    suggestAdapter.setKeyword(key);
                    presenter.suggest(key);
                    mSuggestRecyclerView.setVisibility(View.VISIBLE);
                } else {
                    mSuggestRecyclerView.setVisibility(View.GONE);
                }


            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                //设置item之间间隔
                outRect.top = ScreenUtil.dip2px(mContext, 6);
                outRect.bottom = ScreenUtil.dip2px(mContext, 6);
            }
        });
        // The adapter starts on searchResults. The page-1 branch of showSearchResults later gives
        // it the response list through setNewData, after which both lists are filled side by side.
        searchAdapter = new SearchAdapter(R.layout.item_video_guess_layout, searchResults);
        mRecyclerView.setAdapter(searchAdapter);
        // Inflated with no parent, since the adapter hosts it. It starts INVISIBLE so it does not
        // show before the first search.
        emptyView = getLayoutInflater().inflate(R.layout.cache_error_layout, null);
        emptyView.setVisibility(View.INVISIBLE);
        TextView emptyTextView = emptyView.findViewById(R.id.empty_msg_text_view);
        emptyTextView.setText("暂无搜索结果");
        TextView subEmptyTextView = emptyView.findViewById(R.id.empty_sub_msg_text_view);
        subEmptyTextView.setVisibility(View.GONE);
        searchAdapter.setEmptyView(emptyView);
        searchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes searchResults, which holds the same rows as the adapter.
                if (!CollectionUtils.isEmpty(searchResults)) {
                    final DetailListBean.Data data = searchResults.get(position);
                    openVideoDetail(data.getId(), data.getVideoName(), "search");
                }
            }
        });
        searchAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Request the next page only while pages remain and the loaded pages were full (20 items each)
                if (page < totalPages && CollectionUtils.size(searchResults) > (page - 1) * 20) {
                    // Example: page 2, totalPages 5 and 40 loaded rows gives 40 > (2-1)*20, so
                    // page 3 is requested with the current edit text.
                    page = page + 1;
                    presenter.search(searchEditText.getText().toString(), page);
                } else {
                    // Ends the loading indicator when no further page is requested.
                    searchAdapter.loadMoreComplete();
                }

            }
        }, mRecyclerView);
        presenter.start();
        // Runs last, so suggestAdapter only exists after this call.
        initSuggestList();
    }

    /**
     * Ignores empty text. Otherwise it resets page to 1 and clears searchResults before the
     * request, records the term in history, hides the keyboard and logs a search_action analytics
     * event carrying the term.
     */
    public final void performSearch() {
        if (searchEditText.getText() != null && searchEditText.getText().toString().length() > 0) {
            page = 1;
            if (!CollectionUtils.isEmpty(searchResults)) {
                searchResults.clear();
            }
            presenter.search(searchEditText.getText().toString(), page);

            UserPrefs.getInstance().addSearchHistory(searchEditText.getText().toString());
            if (getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                                .getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
            Map<String, String> params = new HashMap<>();
            params.put("searchWord", searchEditText.getText().toString());
            MobclickAgent.onEvent(mContext, "search_action", params);
        }
    }

    /**
     * Called only by onSearchResults with a non-empty page, and returns early on a missing body.
     * Page 1 replaces the adapter data and the mirror and scrolls to the top; later pages are
     * appended to both.
     */
    public final void showSearchResults(DetailListBean detailListBean) {
        if (detailListBean == null || detailListBean.getData() == null) {
            return;
        }
        if (detailListBean.getData().size() > 0) {
            searchAdapter.loadMoreComplete();
            if (page == 1) {
                // Page 1 resets totalPages, so a new query can have a different page count from
                // the previous one.
                totalPages = detailListBean.getPages();
                searchAdapter.setNewData(detailListBean.getData());
                searchResults.clear();
                searchResults.addAll(detailListBean.getData());
                mRecyclerView.scrollToPosition(0);
            } else {
                searchAdapter.addData(detailListBean.getData());
                searchResults.addAll(detailListBean.getData());
            }
            // Example: with totalPages 3 and page 3, loading is marked as ended and load-more is
            // disabled; on page 2 it stays enabled.
            if (totalPages == page) {
                searchAdapter.loadMoreEnd(true);
            }
            searchAdapter.setEnableLoadMore(page != totalPages);
        }
    }

    public final void initSuggestList() {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mSuggestRecyclerView.setLayoutManager(manager);
        // Scrolling the suggestion list upward hides the keyboard.
        mSuggestRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (null != layoutManager && layoutManager instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    // A negative dy means scrolling toward the top. The keyboard is hidden only
                    // then, and only when some view holds focus.
                    if (dy < 0 && getCurrentFocus() != null) {
                        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        });
        suggestAdapter = new SearchSuggestAdapter(R.layout.search_suggest_item, suggestWords);
        mSuggestRecyclerView.setAdapter(suggestAdapter);
        // A picked suggestion is written into the edit text and searched through performSearch, so
        // it gets the same page reset, history entry and analytics event as a typed query.
        suggestAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (suggestWords != null && suggestWords.size() > 0) {
                    String word = suggestWords.get(position);
                    searchEditText.setText(word);
                    performSearch();
                }
            }
        });
    }

    /**
     * Reloads historyList and shows the history header and tags only when it is non-empty. Callers
     * that also need the tags redrawn rebuild historyAdapter themselves.
     */
    public void refreshHistory() {
        historyList = UserPrefs.getInstance().getSearchHistory();
        if (historyList == null || historyList.size() <= 0) {
            topHistoryView.setVisibility(View.GONE);
            mHistoryFlowLayout.setVisibility(View.GONE);
        } else {
            topHistoryView.setVisibility(View.VISIBLE);
            mHistoryFlowLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTitleClickListen(TitleBuilder.TitleButton titleButton) {
        // Only LEFT is handled: it hides the keyboard when a view has focus, then closes the
        // screen.
        switch (titleButton) {
            case LEFT:
                if (getCurrentFocus() != null) {
                    inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus()
                                    .getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                finish();
        }
    }

    /**
     * Any response switches to results mode and hides the tags and suggestions. A missing or empty
     * first page clears the earlier results and shows the empty view; a later one leaves them.
     */
    @Override
    public void onSearchResults(DetailListBean detailListBean) {
        cancelButton.setVisibility(View.VISIBLE);
        mFlowLayout.setVisibility(View.GONE);
        topTextView.setVisibility(View.GONE);
        topHistoryView.setVisibility(View.GONE);
        mHistoryFlowLayout.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        mSuggestRecyclerView.setVisibility(View.GONE);
        if (detailListBean != null && detailListBean.getData() != null && detailListBean.getData().size() > 0) {
            // totalPages is taken from every non-empty response, including later pages, before
            // showSearchResults runs.
            totalPages = detailListBean.getPages();
            emptyView.setVisibility(View.GONE);
            showSearchResults(detailListBean);
            searchAdapter.notifyDataSetChanged();
        } else {
            // An empty first page clears the adapter's rows. An empty later page only stops
            // load-more and keeps the rows already loaded.
            if (page == 1) {
                searchAdapter.setNewData(null);
            } else {
                searchAdapter.loadMoreEnd(true);
            }
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies each term's search name into searchNames in response order, then rebuilds both tag
     * adapters.
     */
    @Override
    public void onSearchNames(SearchBean searchBean) {
        searchNames = new String[searchBean.getData().size()];
        for (int i = 0; i < searchBean.getData().size(); i++) {
            SearchBean.Data data = searchBean.getData().get(i);
            searchNames[i] = data.getSearchName();
        }
        // historyList is reloaded before createHistoryAdapter reads it, so the history tags show
        // current storage.
        refreshHistory();
        hotSearchAdapter = new TagAdapter<String>(searchNames) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {

                // The flow layout is passed as parent only for layout parameters; with attach set
                // to false, the flow layout adds the view itself.
                RelativeLayout tv = (RelativeLayout) getLayoutInflater().inflate(R.layout.item_search_hot_layout, mFlowLayout, false);
                TextView textView = tv.findViewById(R.id.search_item_name_view);
                textView.setText(s);
                return tv;
            }

            @Override
            public boolean setSelected(int position, String s) {
                return s.equals("Android");
            }
        };
        mFlowLayout.setAdapter(hotSearchAdapter);
        historyAdapter = createHistoryAdapter();
        mHistoryFlowLayout.setAdapter(historyAdapter);
    }

    /** Makes the history tags' adapter over the current historyList. */
    private TagAdapter<String> createHistoryAdapter() {
        return new TagAdapter<String>(historyList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {

                // Inflated against mHistoryFlowLayout with attach set to false, so the history
                // flow layout adds each tag view itself.
                RelativeLayout tv = (RelativeLayout) getLayoutInflater().inflate(R.layout.item_search_hot_layout, mHistoryFlowLayout, false);
                TextView textView = tv.findViewById(R.id.search_item_name_view);
                textView.setText(s);
                return tv;
            }

            @Override
            public boolean setSelected(int position, String s) {
                return s.equals("Android");
            }
        };
    }

    @Override
    public void onSuggestWords(List<String> words) {
        // A null or empty list is ignored, which leaves the previous suggestions on screen.
        if (CollectionUtils.isEmpty(words)) {
            return;
        }
        mSuggestRecyclerView.setVisibility(View.VISIBLE);
        // The adapter data is replaced and suggestWords is refilled with the same words, so click
        // positions match the rows shown.
        suggestAdapter.setNewData(words);
        suggestWords.clear();
        suggestWords.addAll(words);
        suggestAdapter.notifyDataSetChanged();
    }

}
