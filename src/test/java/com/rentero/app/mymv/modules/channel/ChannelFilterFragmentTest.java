/*
 * Tests the channel tab reached by bottom_view_2. After its first load of three albums, picking a
 * channel shows a filter grid and paged albums, and "点击加载更多" loads the next page. A chosen filter
 * narrows the list, tapping it again clears it, and an album tap opens the player with its pid.
 * With the server down the tab shows its error view, and tapping it reloads. find and tap are
 * public static because ChartFragmentTest imports them.
 */
package com.rentero.app.mymv.modules.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
public class ChannelFilterFragmentTest {

    /**
     * Idling after the bottom tab tap commits the fragment transaction before the support fragment
     * manager is asked for the tag.
     */
    private static ChannelFilterFragment openTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.bottom_view_2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (ChannelFilterFragment) main.getSupportFragmentManager().findFragmentByTag("channelFilterFragment");
    }

    /** The visible view showing text under root, or null. */
    public static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares the shown CharSequence's characters directly, so styled text
        // matches as well as plain strings.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the text as a user would: the clickable view holding it. */
    public static void tap(View root, String text) {
        View view = find(root, text);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    @Test
    public void choosingAFilterNarrowsThePagedAlbumsAndATapOpensThePlayer() throws Exception {
        TestServer.start();
        ChannelFilterFragment channels = openTab();
        assertTrue(TestServer.waitFor(() -> channels.albumPage.albums.size() == 3 && find(channels.getView(), "剧情") != null));

        // two albums a page from here on
        channels.pageSize = 2;
        tap(channels.tabsContainer, "电视剧");
        assertTrue(TestServer.waitFor(() -> find(channels.albumPage.recyclerView, "点击加载更多") != null
                && find(channels.filterGrid, "青春") != null));
        assertEquals(2, channels.albumPage.albums.size());
        tap(channels.albumPage.recyclerView, "点击加载更多");
        assertTrue(TestServer.waitFor(() -> find(channels.albumPage.recyclerView, "首尔来信") != null));
        // The second page brings the third album, and the footer then says there is no more.
        assertNotNull(find(channels.albumPage.recyclerView, "没有更多了"));

        tap(channels.filterGrid, "青春");
        assertTrue(TestServer.waitFor(() -> channels.albumPage.albums.size() == 1));
        assertNotNull(find(channels.albumPage.recyclerView, "青春练习生"));
        // a second tap on the chosen filter shows the whole channel again
        tap(channels.filterGrid, "青春");
        // Clearing the filter goes back to the channel's first page of two, with hasMore true
        // again.
        assertTrue(TestServer.waitFor(() -> channels.albumPage.albums.size() == 2 && channels.albumPage.hasMore));

        tap(channels.albumPage.recyclerView, "青春练习生");
        Intent player = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ClosurePlayActivity.class.getName(), player.getComponent().getClassName());
        // The player gets the tapped album's pid, "2002", under ClosurePlayActivityConfig.PID.
        assertEquals("2002", player.getStringExtra(ClosurePlayActivityConfig.PID));
    }

    @Test
    public void serverDownShowsTheErrorAndATapReloads() throws Exception {
        StubServer server = TestServer.start();
        // Stopping the server before the tab opens makes its very first load fail.
        server.stop();
        ChannelFilterFragment channels = openTab();
        assertTrue(TestServer.waitFor(() -> channels.loadLayout.isErrorShowing()));
        TestServer.start();
        // The retry text sits in loadLayout; once the server is restarted, its tap loads the three
        // albums and the channel tabs.
        tap(channels.loadLayout, "暂无数据，点击重试");
        assertTrue(TestServer.waitFor(() -> channels.albumPage.albums.size() == 3));
        assertNotNull(find(channels.tabsContainer, "动漫"));
    }
}
