/*
 * Checks the favourites screen end to end: albums are favourited from the player page, then the
 * screen is opened from the main screen's fourth tab. The helpers find rows and the title-bar
 * button by their place in the view tree. The tests check the row order, opening an album from a
 * row, deleting in edit mode and the empty state. Every test needs the main activity that setUp
 * builds.
 */
package com.quavolin.favlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.idianVideo.app.android.R;
import com.quavolin.android.client.component.config.ClosurePlayActivityConfig;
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
import java.util.List;

import app.user.RecordManager;

@RunWith(RobolectricTestRunner.class)
public class MyFavActivityTest {
    private MainActivity main;

    /** On Wi-Fi, so the player page plays without its mobile-data tip. */
    @Before
    public void setUp() {
        TestServer.network(ConnectivityManager.TYPE_WIFI);
        // This must run first: favourite opens the player through a bus message that the main
        // screen has registered for.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Opens the album's page and taps the favourite icon of its detail. */
    private static void favourite(String collectionId) throws Exception {
        // openPlayer builds the page from the intent that the bus message started.
        ClosurePlayActivity page = TestServer.openPlayer(collectionId).get();
        // waitFor runs the main looper for up to ten seconds, so the test fails here if the detail
        // never shows its icon.
        assertTrue(TestServer.waitFor(() -> page.findViewById(R.id.fav_icon) != null));
        page.findViewById(R.id.fav_icon).performClick();
    }

    private MyFavActivity openFromMineTab() {
        main.findViewById(R.id.bottom_view_4).performClick();
        // Runs the posted work so the tab's views, including my_fav_layout, are attached before
        // they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.my_fav_layout).performClick();
        // The favourites screen is built from the intent the click started, which takes that
        // intent off the started queue.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(MyFavActivity.class, intent).setup().get();
    }

    private static View row(MyFavActivity page, int index) {
        ListView list = page.fragment.listView;
        // getChildAt only counts views on screen, after the headers. For example, with one header,
        // index 1 and the first visible position 0, this reads child 2.
        return list.getChildAt(list.getHeaderViewsCount() + index - list.getFirstVisiblePosition());
    }

    private static List<String> shownTitles(MyFavActivity page) {
        List<String> titles = new ArrayList<>();
        // Reads one row per adapter item, so every item must be laid out on screen.
        for (int i = 0; i < page.fragment.adapter.getCount(); i++) {
            titles.add(((TextView) row(page, i).findViewById(R.id.fav_item_title)).getText().toString());
        }
        return titles;
    }

    /** The edit / cancel text at the right of the title bar. */
    private static TextView editButton(MyFavActivity page) {
        ViewGroup root = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        // The title bar is the content root's first child, and this button is its third child.
        return (TextView) ((ViewGroup) root.getChildAt(0)).getChildAt(2);
    }

    @Test
    public void favouritedAlbumsAreListedNewestFirstAndOpenThePlayer() throws Exception {
        favourite("2001");
        favourite("3001");
        MyFavActivity page = openFromMineTab();
        // The album favourited last comes first, so 3001's title comes before 2001's.
        assertEquals(Arrays.asList("欢乐厨房", "山城往事"), shownTitles(page));

        // Row 1 is the older favourite, so the intent started must carry collection 2001.
        row(page, 1).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ClosurePlayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2001", intent.getStringExtra(ClosurePlayActivityConfig.COLLECTION_ID));
    }

    @Test
    public void editModeDeletesTheCheckedAlbumsAndNoFavouritesShowsItsTip() throws Exception {
        favourite("1001");
        favourite("2001");
        favourite("3001");
        MyFavActivity page = openFromMineTab();

        editButton(page).performClick();
        // In edit mode, tapping row 1 checks the album from 2001 instead of opening it.
        row(page, 1).performClick();
        page.findViewById(R.id.fav_delete).performClick();
        // Runs the main-looper work the delete posted before the list and the store are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("欢乐厨房", "长河落日"), shownTitles(page));
        // The favourite store is checked too, not only the list on screen.
        assertEquals(2, RecordManager.getInstance().getFavoriteTraceHandler().getAllFavorites().size());

        editButton(page).performClick();
        // Checks both remaining rows, so the delete empties the store.
        page.findViewById(R.id.fav_check_all).performClick();
        page.findViewById(R.id.fav_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, RecordManager.getInstance().getFavoriteTraceHandler().getAllFavorites().size());
        assertEquals(View.VISIBLE, page.findViewById(R.id.my_collect_error_tip).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.fav_edit_layout).getVisibility());
        // With nothing to edit, the title-bar button shows no text.
        assertEquals("", editButton(page).getText().toString());
    }
}
