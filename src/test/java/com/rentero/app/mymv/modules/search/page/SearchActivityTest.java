/*
 * Tests the search page against the stub server's catalogue, reaching it as the user does from the
 * mine tab's search icon or from the home top bar. setUp starts the server and one MainActivity
 * per test. openFromMine switches that activity to the mine tab, taps the icon, builds the
 * SearchActivity from the recorded intent and waits until the hot-word answer has set an adapter.
 * Results are read off the visible views through rows, tags and texts, so assertions follow what
 * is on screen. Search history lives in UserPrefs, persists across SearchActivity instances within
 * one test and lists the newest word first.
 */
package com.rentero.app.mymv.modules.search.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.baselibrary.service.bean.home.DetailListBean;
import com.idianVideo.app.android.R;
import com.quavolin.android.closureLib.ClosurePlayActivity;
import com.rentero.app.mymv.TestServer;
import com.rentero.app.mymv.modules.home.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.user.UserPrefs;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    /**
     * The application shadow records intents started by every activity, so tests drain it before a
     * tap whose intent they read.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void mineSearchIconOpensHotWordsAndStoredHistory() throws Exception {
        UserPrefs.getInstance().addSearchHistory("雾港");
        SearchActivity search = openFromMine();
        // The server's hot words fill eight tags, the first being "山城往事"; the one stored history
        // word shows in the history flow.
        assertEquals(8, search.mFlowLayout.getChildCount());
        assertEquals("山城往事", tags(search.mFlowLayout).get(0));
        assertEquals(View.VISIBLE, search.topHistoryView.getVisibility());
        assertEquals(Collections.singletonList("雾港"), tags(search.mHistoryFlowLayout));
    }

    @Test
    public void homeTopBarSearchIconOpensSearch() {
        // Drains intents left over from setup, so the next intent read is the one this tap starts.
        drainStarted();
        main.findViewById(R.id.bm_iv_search).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void suggestionsAndHotWordsRunTheSearch() throws Exception {
        SearchActivity search = openFromMine();
        // Tapping a hot word searches for it, and the result list then holds exactly that title.
        search.mFlowLayout.getChildAt(0).performClick();
        assertTrue(TestServer.waitFor(() -> rows(search).equals(Collections.singletonList("山城往事"))));

        // Typing one character asks for suggestions; the suggestion list becomes visible with the
        // two matching titles.
        search.searchEditText.setText("信");
        assertTrue(TestServer.waitFor(() -> search.mSuggestRecyclerView.getVisibility() == View.VISIBLE
                && texts(search.mSuggestRecyclerView, R.id.search_suggest_text_view).equals(Arrays.asList("星际信使", "首尔来信"))));
        // Picking the second suggestion searches for it, hides the suggestion list, and puts that
        // title at the head of the history ahead of the earlier hot word.
        search.mSuggestRecyclerView.getChildAt(1).performClick();
        assertTrue(TestServer.waitFor(() -> rows(search).equals(Collections.singletonList("首尔来信"))));
        assertEquals(View.GONE, search.mSuggestRecyclerView.getVisibility());
        assertEquals(Arrays.asList("首尔来信", "山城往事"), UserPrefs.getInstance().getSearchHistory());
    }

    @Test
    public void searchShowsTheMatchesAndKeepsTheWord() throws Exception {
        SearchActivity search = openFromMine();
        search.searchEditText.setText("信");
        search.rightBtn.performClick();
        assertTrue(TestServer.waitFor(() -> rows(search).equals(Arrays.asList("星际信使", "首尔来信"))));
        // A search that matches two titles stays on page 1.
        assertEquals(1, search.page);

        // Reopening builds a new SearchActivity whose history shows the word just searched.
        SearchActivity again = openFromMine();
        assertEquals(Collections.singletonList("信"), tags(again.mHistoryFlowLayout));
    }

    @Test
    public void aFullPageAsksForTheNextAtTheListEnd() throws Exception {
        SearchActivity search = openFromMine();
        search.searchEditText.setText("信");
        search.rightBtn.performClick();
        assertTrue(TestServer.waitFor(() -> rows(search).size() == 2));
        // The catalogue holds fewer albums than one page (20): the page is handed a full first page of two, as the presenter hands it.
        DetailListBean full = new DetailListBean();
        List<DetailListBean.Data> data = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            DetailListBean.Data d = new DetailListBean.Data();
            d.setId(String.valueOf(i));
            d.setVideoName("第" + i + "部");
            data.add(d);
        }
        full.setData(data);
        // With pages set to 2 a next page exists, so scrolling to position 19, the last of the 20
        // rows handed in, must trigger the load that raises page to 2.
        full.setPages(2);
        search.onSearchResults(full);
        search.mRecyclerView.scrollToPosition(19);
        assertTrue(TestServer.waitFor(() -> search.page == 2));
    }

    @Test
    public void emptyWordIsRefused() throws Exception {
        SearchActivity search = openFromMine();
        search.searchEditText.setText("信");
        search.rightBtn.performClick();
        assertTrue(TestServer.waitFor(() -> rows(search).size() == 2));
        // An empty word is ignored: the results keep their two rows, and the history still holds
        // only "信".
        search.searchEditText.setText("");
        search.rightBtn.performClick();
        assertEquals(2, search.searchResults.size());
        assertEquals(Collections.singletonList("信"), UserPrefs.getInstance().getSearchHistory());
    }

    @Test
    public void noMatchesShowTheEmptyView() throws Exception {
        SearchActivity search = openFromMine();
        search.searchEditText.setText("信");
        search.rightBtn.performClick();
        assertTrue(TestServer.waitFor(() -> rows(search).size() == 2));
        search.searchEditText.setText("无此片名");
        search.rightBtn.performClick();
        // A word with no matches empties the rows and shows emptyView; rows also returns an empty
        // list whenever the list is hidden.
        assertTrue(TestServer.waitFor(() -> rows(search).isEmpty() && search.emptyView.isShown()));
    }

    @Test
    public void clearingTheHistoryEmptiesIt() throws Exception {
        UserPrefs.getInstance().addSearchHistory("雾港");
        SearchActivity search = openFromMine();
        // Clearing hides both the history header and the flow, and a reopened page builds no
        // history tags, so the clear is stored.
        search.mClearHistoryView.performClick();
        assertEquals(View.GONE, search.topHistoryView.getVisibility());
        assertEquals(View.GONE, search.mHistoryFlowLayout.getVisibility());
        assertEquals(0, openFromMine().mHistoryFlowLayout.getChildCount());
    }

    @Test
    public void tappingAResultOpensItsPlayerPage() throws Exception {
        SearchActivity search = openFromMine();
        search.searchEditText.setText("信");
        search.rightBtn.performClick();
        assertTrue(TestServer.waitFor(() -> rows(search).size() == 2));
        drainStarted();
        // The first row is the first match; its tap starts the player page with the album id
        // "1003" and its title as extras.
        search.mRecyclerView.getChildAt(0).performClick();
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(ClosurePlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("1003", play.getStringExtra("collectionId"));
        assertEquals("星际信使", play.getStringExtra("title"));
    }

    @Test
    public void serverDownStillShowsHistoryAndFailedSearchShowsTheEmptyView() throws Exception {
        UserPrefs.getInstance().addSearchHistory("雾港");
        // With the server stopped, hot words and search cannot load; history, kept in UserPrefs,
        // still shows, and the failed search shows emptyView. The finally block starts a server
        // again whatever the outcome.
        server.stop();
        try {
            SearchActivity search = openFromMine();
            assertEquals(Collections.singletonList("雾港"), tags(search.mHistoryFlowLayout));
            search.searchEditText.setText("信");
            search.rightBtn.performClick();
            assertTrue(TestServer.waitFor(() -> search.emptyView.isShown()));
        } finally {
            TestServer.start();
        }
    }

    /** The mine tab's search icon, as the user taps it; waits for the hot words' answer. */
    private SearchActivity openFromMine() throws Exception {
        main.findViewById(R.id.bottom_view_4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment mine = main.getFragmentManager().findFragmentByTag("SettingsFragment");
        drainStarted();
        mine.getView().findViewById(R.id.navigation_right2).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        // Polls until the hot-word answer has set the adapter; the server-down test also passes
        // through here, so this wait expects an adapter even after a failed request.
        assertTrue(TestServer.waitFor(() -> search.hotSearchAdapter != null));
        return search;
    }

    private void drainStarted() {
        // Empties the application's queue of started intents, so the next read returns only what
        // the following tap starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
    }

    private static List<String> rows(SearchActivity search) {
        // A hidden result list counts as no rows, so a page showing only the empty view reads as
        // an empty list.
        return search.mRecyclerView.getVisibility() == View.VISIBLE ? texts(search.mRecyclerView, R.id.video_guess_name_view) : new ArrayList<String>();
    }

    private static List<String> tags(ViewGroup flow) {
        return texts(flow, R.id.search_item_name_view);
    }

    private static List<String> texts(ViewGroup list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(textId);
            // Children that lack the text view are skipped, so rows of other kinds add no entries.
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }
}
