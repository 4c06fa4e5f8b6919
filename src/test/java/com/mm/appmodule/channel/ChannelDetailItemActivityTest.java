/*
 * Drives the channel page end to end in Robolectric against the test server. Each test reaches
 * ChannelDetailItemActivity in one of three ways: through the home feed's "更多" link, through the
 * channel tab's "筛选" button, or through an intent built directly by
 * ChannelDetailItemActivityConfig. It then waits on the fragment's album list and filter grid. The
 * shared open helper turns whichever intent was captured into a live page, so every test needs
 * TestServer.start to run first and needs the server to answer the album queries.
 */
package com.mm.appmodule.channel;

import static com.rentero.app.mymv.modules.channel.ChannelFilterFragmentTest.find;
import static com.rentero.app.mymv.modules.channel.ChannelFilterFragmentTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.idianVideo.app.android.R;
import com.quavolin.android.client.component.bean.ChannelCategoryBean;
import com.quavolin.android.client.component.bean.ChannelFilterCatalogBean;
import com.quavolin.android.client.component.config.ChannelDetailItemActivityConfig;
import com.quavolin.core.bean.AlbumInfo;
import com.rentero.app.mymv.TestServer;
import com.rentero.app.mymv.modules.channel.ChannelFilterFragment;
import com.rentero.app.mymv.modules.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChannelDetailItemActivityTest {

    /** The page the app started (or would start) with intent. */
    private static ChannelFilterFragment open(Intent intent) {
        // setup() runs create, start and resume, so the fragment field is already set when this
        // returns. The fragment's album loads still finish later, which is why callers poll with
        // waitFor.
        return Robolectric.buildActivity(ChannelDetailItemActivity.class, intent).setup().get().fragment;
    }

    @Test
    public void theFeedsMoreLinkShowsThatChannelsAlbums() throws Exception {
        TestServer.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View feed = main.getWindow().getDecorView();
        // The link exists only after the feed has loaded from the server, so the tap must wait for
        // it.
        assertTrue(TestServer.waitFor(() -> find(feed, "更多") != null));
        // the first block is the movies'
        tap(feed, "更多");
        // Robolectric records started intents instead of launching them; the captured intent is
        // checked and then replayed by open.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChannelDetailItemActivity.class.getName(), started.getComponent().getClassName());
        ChannelFilterFragment page = open(started);
        assertTrue(TestServer.waitFor(() -> page.albumPage.albums.size() == 3));
        for (AlbumInfo album : page.albumPage.albums) {
            assertEquals("电影", album.category);
        }
        assertNotNull(find(page.albumPage.recyclerView, "长河落日"));
        // A page opened from the feed's link shows no filter grid.
        assertEquals(View.GONE, page.filterGrid.getVisibility());
    }

    @Test
    public void theChannelTabsFilterButtonOpensThePageWithTheChannelsFilters() throws Exception {
        TestServer.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clicks the second bottom tab; idling the main looper lets the tab's fragment attach
        // before its views are searched.
        main.findViewById(R.id.bottom_view_2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View tab = main.getWindow().getDecorView();
        assertTrue(TestServer.waitFor(() -> find(tab, "筛选") != null));
        tap(tab, "筛选");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChannelDetailItemActivity.class.getName(), started.getComponent().getClassName());
        ChannelFilterFragment page = open(started);
        // Both conditions are polled together because the albums and the filter options may arrive
        // in either order.
        assertTrue(TestServer.waitFor(() -> page.albumPage.albums.size() == 3 && find(page.filterGrid, "2021") != null));
        // The filter button itself must not appear inside the page's filter grid.
        assertNull(find(page.filterGrid, "筛选"));
        tap(page.filterGrid, "2021");
        // Tapping "2021" narrows the three albums to one, which the test expects to be "星际信使".
        assertTrue(TestServer.waitFor(() -> page.albumPage.albums.size() == 1));
        assertNotNull(find(page.albumPage.recyclerView, "星际信使"));
    }

    @Test
    public void aFilterWithNoAlbumsShowsTheEmptyView() throws Exception {
        TestServer.start();
        ChannelCategoryBean.NavigationItem movies = new ChannelCategoryBean.NavigationItem();
        movies.id = "1";
        movies.navi_name = "电影";
        ChannelFilterCatalogBean.ChannelFilterKeyBean key = new ChannelFilterCatalogBean.ChannelFilterKeyBean();
        key.show_name = "1990";
        key.year = "1990";
        // Builds the intent without any UI, from the movies navigation item and a 1990 year key;
        // the false and null arguments are passed through as given.
        ChannelFilterFragment page = open(new ChannelDetailItemActivityConfig(RuntimeEnvironment.getApplication())
                .create(movies, false, key, null).getIntent());
        // For this filter the stub server returns no albums, so the empty view shows its fixed
        // text and the list stays empty.
        assertTrue(TestServer.waitFor(() -> page.albumPage.emptyView.getVisibility() == View.VISIBLE));
        assertEquals("暂无相关视频", page.albumPage.emptyView.getText().toString());
        assertTrue(page.albumPage.albums.isEmpty());
    }
}
