/*
 * Tests HomeNewFragment inside MainActivity. It covers category tabs from the server, with a tap
 * selecting the matching pager page, and a return to the first tab that leaves one copy of its
 * blocks while an ad-wait timer holds their response. It also covers the server-down error in
 * loadLayout and the retry that loads the feed. open finds the fragment through the platform
 * fragment manager by the tag "HomeNewFragment".
 */
package com.rentero.app.mymv.modules.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.module.home.timer.AdLoadTimer;

import com.rentero.app.mymv.Screens;
import com.rentero.app.mymv.TestServer;
import com.rentero.app.mymv.modules.HomeRecFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeNewFragmentTest {
    private static HomeNewFragment open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No looper idling here; each test waits through TestServer.waitFor for what it needs.
        return (HomeNewFragment) main.getFragmentManager().findFragmentByTag("HomeNewFragment");
    }

    @Test
    public void categoryTabsSwitchToThatCategorysFeed() throws Exception {
        TestServer.start();
        HomeNewFragment home = open();
        // Tabs exist only once the categories have arrived, so this waits for the first tab view.
        assertTrue(TestServer.waitFor(() -> home.tabsContainer.tabsLayout.getChildCount() > 0));
        assertEquals(Arrays.asList("推荐", "电影", "电视剧", "综艺", "动漫"), Screens.visibleTexts(home.tabsContainer));

        // Child 2 is "电视剧" in the order asserted above, and the pager index follows the tab index.
        home.tabsContainer.tabsLayout.getChildAt(2).performClick();
        assertEquals(2, home.viewPager.getCurrentItem());
        HomeRecFragment series = home.pages.get(2);
        assertTrue(TestServer.waitFor(() -> series.getView() != null
                && Screens.visibleTexts(series.recyclerView).contains("热播电视剧")));
        // The series feed has its own block and not the recommend feed's "热播推荐".
        assertFalse(Screens.visibleTexts(series.recyclerView).contains("热播推荐"));
    }

    @Test
    public void backToTheFirstTabAfterAnotherShowsItsFeedAgain() throws Exception {
        TestServer.start();
        HomeNewFragment home = open();
        assertTrue(TestServer.waitFor(() -> !home.pages.isEmpty() && home.pages.get(0).adLoader != null));
        // The round trip is taken while the blocks' response is held for the ad wait: the clock stands until it arrives.
        AdLoadTimer held = home.pages.get(0).adLoader;
        // Up to 200 rounds of 50 ms (10 s), each idling the main looper so the posted response can
        // run; it ends as soon as the data is ready. The assertion then needs the data ready while
        // the timer has not yet fired.
        for (int i = 0; i < 200 && !held.dataReady; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(held.dataReady && !held.fired);

        // Child 3 is "综艺"; its feed is ready once "全部综艺" shows.
        home.tabsContainer.tabsLayout.getChildAt(3).performClick();
        HomeRecFragment show = home.pages.get(3);
        assertTrue(TestServer.waitFor(() -> show.getView() != null
                && Screens.visibleTexts(show.recyclerView).contains("全部综艺")));
        home.tabsContainer.tabsLayout.getChildAt(0).performClick();
        assertEquals(0, home.viewPager.getCurrentItem());
        HomeRecFragment rec = home.pages.get(0);
        assertTrue(TestServer.waitFor(() -> rec.getView() != null
                && Screens.visibleTexts(rec.recyclerView).contains("热播推荐")));
        // The page's blocks load again once its view is back: they take the place of the feed it still held.
        TestServer.waitForNetwork();
        // Exactly one "热播推荐" shows that the reloaded blocks replaced the held feed rather than
        // being added to it.
        assertEquals(1, Collections.frequency(Screens.visibleTexts(rec.recyclerView), "热播推荐"));
    }

    @Test
    public void withTheServerDownTheErrorViewShowsAndRetryLoadsTheFeed() throws Exception {
        StubServer server = TestServer.start();
        server.stop();
        HomeNewFragment home = open();
        try {
            assertTrue(TestServer.waitFor(() -> home.loadLayout.isErrorShowing()));
            assertEquals(Arrays.asList("暂无数据，点击重试"), Screens.visibleTexts(home.loadLayout));
        } finally {
            TestServer.start();
        }
        // Only direct children are searched, and the one whose text is the retry text is clicked.
        for (int i = 0; i < home.loadLayout.getChildCount(); i++) {
            View child = home.loadLayout.getChildAt(i);
            if (child instanceof TextView && "暂无数据，点击重试".equals(((TextView) child).getText().toString())) {
                child.performClick();
            }
        }
        // After the retry the first page must show the recommend block, and the error view must be
        // gone.
        assertTrue(TestServer.waitFor(() -> !home.pages.isEmpty() && home.pages.get(0).getView() != null
                && Screens.visibleTexts(home.pages.get(0).recyclerView).contains("热播推荐")));
        assertFalse(home.loadLayout.isErrorShowing());
    }
}
