/*
 * Tests the chart tab reached by bottom_view_3. openTab waits for the first rank list of twelve
 * albums and then sets pageSize to 2, so later lists arrive two at a time. Picking the "电影" type
 * shows a ranked list with a load-more footer, and the third entry carries the rank "3". A failed
 * first page of a type shows the error in loadLayout, and its tap reloads. A failed later page
 * puts a retry text in the footer instead. find and tap come from ChannelFilterFragmentTest.
 */
package com.rentero.app.mymv.modules.find;

import static com.rentero.app.mymv.modules.channel.ChannelFilterFragmentTest.find;
import static com.rentero.app.mymv.modules.channel.ChannelFilterFragmentTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.idianVideo.app.android.R;
import com.quavolin.android.client.component.config.ClosurePlayActivityConfig;
import com.quavolin.android.closureLib.ClosurePlayActivity;
import com.rentero.app.mymv.TestServer;
import com.rentero.app.mymv.modules.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ChartFragmentTest {

    /** The chart tab with its first rank list shown, then 2 albums a page. */
    private static ChartFragment openTab() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.bottom_view_3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ChartFragment chart = (ChartFragment) main.getSupportFragmentManager().findFragmentByTag("ChartFragment");
        // pageSize changes only after the first list is in, so that list keeps its full twelve
        // albums and only later requests are paged.
        assertTrue(TestServer.waitFor(() -> chart.rankPage.albums.size() == 12));
        chart.pageSize = 2;
        return chart;
    }

    @Test
    public void aTypeShowsItsRankListPagedAndATapOpensThePlayer() throws Exception {
        TestServer.start();
        ChartFragment chart = openTab();
        assertEquals("山城往事", chart.rankPage.albums.get(0).title);

        tap(chart.tabsContainer, "电影");
        assertTrue(TestServer.waitFor(() -> find(chart.rankPage.recyclerView, "点击加载更多") != null));
        assertEquals("长河落日", chart.rankPage.albums.get(0).title);
        assertEquals("星际信使", chart.rankPage.albums.get(1).title);
        tap(chart.rankPage.recyclerView, "点击加载更多");
        assertTrue(TestServer.waitFor(() -> find(chart.rankPage.recyclerView, "雾港追踪") != null));
        // A visible "3" is the rank shown for the third album, which arrived with the second page.
        assertNotNull(find(chart.rankPage.recyclerView, "3"));

        tap(chart.rankPage.recyclerView, "雾港追踪");
        Intent player = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ClosurePlayActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("1002", player.getStringExtra(ClosurePlayActivityConfig.PID));
    }

    @Test
    public void aFailedListShowsTheErrorAndATapReloads() throws Exception {
        StubServer server = TestServer.start();
        ChartFragment chart = openTab();
        // The server stops after the first list but before the type switch, so the type's first
        // page fails and the whole-list error shows rather than the footer.
        server.stop();
        tap(chart.tabsContainer, "电影");
        assertTrue(TestServer.waitFor(() -> chart.rankPage.loadLayout.isErrorShowing()));
        TestServer.start();
        tap(chart.rankPage.loadLayout, "暂无数据，点击重试");
        assertTrue(TestServer.waitFor(() -> find(chart.rankPage.recyclerView, "点击加载更多") != null));
        assertFalse(chart.rankPage.loadLayout.isErrorShowing());
    }

    @Test
    public void aFailedLaterPageSaysSoInTheFooterAndATapAsksAgain() throws Exception {
        StubServer server = TestServer.start();
        ChartFragment chart = openTab();
        tap(chart.tabsContainer, "电影");
        assertTrue(TestServer.waitFor(() -> find(chart.rankPage.recyclerView, "点击加载更多") != null));
        // Stopped after the first page, so only the load-more request fails and the footer's text
        // turns to "加载失败，点击重试".
        server.stop();
        tap(chart.rankPage.recyclerView, "点击加载更多");
        assertTrue(TestServer.waitFor(() -> find(chart.rankPage.recyclerView, "加载失败，点击重试") != null));
        TestServer.start();
        tap(chart.rankPage.recyclerView, "加载失败，点击重试");
        assertTrue(TestServer.waitFor(() -> find(chart.rankPage.recyclerView, "没有更多了") != null));
        // Two albums from the first page and one from the retried second give three.
        assertEquals(3, chart.rankPage.albums.size());
    }
}
