/*
 * Tests play history. play posts a PlayRecord on the message bus with code 1201, as the player
 * would, and the tests then check the mine tab's history row, the MyPlayRecordActivity list,
 * paging, deletion and resuming playback. A later play of the same album replaces its earlier
 * record, so four plays across three albums show three entries. Lists are read in two ways:
 * mineRow reads the recycler's laid-out children, and shownTitles asks the adapter for every row.
 * setUp reports Wi-Fi so the player starts without its mobile-data tip.
 */
package com.quavolin.android.client.playrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.idianVideo.app.android.R;
import com.quavolin.android.client.component.config.ClosurePlayActivityConfig;
import com.quavolin.android.closureLib.ClosurePlayActivity;
import com.quavolin.core.bean.PlayRecord;
import com.quavolin.core.messagebus.message.BBMessage;
import com.rentero.app.mymv.TestServer;
import com.rentero.app.mymv.modules.home.MainActivity;
import com.rentero.app.mymv.modules.mine.SettingsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.album.message.PlayRecordQuery;
import app.messagebus.bus.MessageBus;
import app.user.RecordManager;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyPlayRecordActivityTest {
    private StubServer server;

    /** On Wi-Fi, so the player page plays without its mobile-data tip. */
    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        TestServer.network(ConnectivityManager.TYPE_WIFI);
    }

    /** Saves where an episode stopped, as the player does (bus 1201). */
    private static void play(String album, int episode, long seconds) {
        PlayRecord record = new PlayRecord();
        record.collectionID = album;
        record.closurePid = album;
        // For album "2001" episode 3 the video id is "v200103", matching the stub file name used
        // in the first test.
        record.closureVid = "v" + album + "0" + episode;
        record.videoId = record.closureVid;
        record.episode = String.valueOf(episode);
        record.title = album + "-" + episode;
        record.playedDuration = seconds;
        MessageBus.getInstance().sendMessage(new BBMessage(1201, record));
    }

    private static ActivityController<MainActivity> openMineTab() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.bottom_view_4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The titles of the mine tab's history row. */
    private static List<String> mineRow(MainActivity main) {
        SettingsFragment mine = (SettingsFragment) main.getFragmentManager().findFragmentByTag("SettingsFragment");
        List<String> row = new ArrayList<>();
        // Reads only the child views the recycler has laid out, so the first test sees two titles
        // although three albums were played.
        for (int i = 0; i < mine.playRecordRecycler.getChildCount(); i++) {
            row.add(((TextView) mine.playRecordRecycler.getChildAt(i).findViewById(R.id.card_title)).getText().toString());
        }
        return row;
    }

    private static MyPlayRecordActivity openHistory(MainActivity main) {
        main.findViewById(R.id.setting_playrecord_layout).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(MyPlayRecordActivity.class, intent).setup().get();
    }

    private static List<String> shownTitles(MyPlayRecordActivity page) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < page.fragment.adapter.getCount(); i++) {
            // Each row is built fresh from the adapter, so every loaded record is read even if the
            // list has not laid it out.
            View row = page.fragment.adapter.getView(i, null, page.fragment.listView);
            titles.add(((TextView) row.findViewById(R.id.record_item_title)).getText().toString());
        }
        return titles;
    }

    private static void tapRow(MyPlayRecordActivity page, int index) {
        ListView list = page.fragment.listView;
        // performItemClick positions count header views, so the header count is added to the data
        // index.
        int position = list.getHeaderViewsCount() + index;
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The edit / cancel text at the right of the title bar. */
    private static TextView editButton(MyPlayRecordActivity page) {
        // Found by position: the content root's first child, then that view's first child as the
        // title bar, then its third child. Any change to the title bar layout breaks this lookup.
        ViewGroup root = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        return (TextView) ((ViewGroup) root.getChildAt(0)).getChildAt(2);
    }

    @Test
    public void playedAlbumsAreListedNewestFirstAndReopenWhereTheyStopped() throws Exception {
        DataSource video = DataSource.toDataSource("https://" + server.domain() + "/video/v200103.mp4");
        // The shadow player is told the stub URL holds 600000 ms of media, so it can prepare and
        // seek into it.
        ShadowMediaPlayer.addMediaInfo(video, new ShadowMediaPlayer.MediaInfo(600000, 10));
        play("1001", 1, 30);
        play("2001", 2, 95);
        play("3001", 1, 10);
        // Plays in order 1001, 2001, 3001 and then 2001 again, so newest first gives 2001-3,
        // 3001-1, 1001-1.
        play("2001", 3, 120);

        MainActivity main = openMineTab().get();
        assertEquals(Arrays.asList("2001-3", "3001-1"), mineRow(main));

        MyPlayRecordActivity page = openHistory(main);
        assertEquals(Arrays.asList("2001-3", "3001-1", "1001-1"), shownTitles(page));

        tapRow(page, 0);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ClosurePlayActivity.class.getName(), intent.getComponent().getClassName());
        // Tapping the newest row opens the player at episode 3, which must resume from the saved
        // 120 seconds, that is at least 120000 ms.
        assertEquals("3", intent.getStringExtra(ClosurePlayActivityConfig.EPISODE));
        ClosurePlayActivity player = Robolectric.buildActivity(ClosurePlayActivity.class, intent).setup().get();
        assertTrue(TestServer.waitFor(() -> player.player.playFragment.isPlaying()));
        MediaPlayer core = player.player.playFragment.getVideoView().getMediaPlayer();
        assertEquals(video, shadowOf(core).getDataSource());
        assertTrue(core.getCurrentPosition() >= 120000);
    }

    @Test
    public void historyPagesTwentyAtATime() {
        // Plays 25 albums, 5000 to 5024, once each; the first page holds 20, with 5024 newest at
        // the top.
        for (int i = 0; i < 25; i++) {
            play(String.valueOf(5000 + i), 1, 1);
        }
        MyPlayRecordActivity page = Robolectric.buildActivity(MyPlayRecordActivity.class).setup().get();
        assertEquals(20, page.fragment.adapter.getCount());
        assertEquals("5024-1", shownTitles(page).get(0));

        // Selecting index 19, the last loaded row, loads the next page; after idling all 25 are
        // present, with 5000 oldest at index 24.
        page.fragment.listView.setSelection(19);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(25, page.fragment.adapter.getCount());
        assertEquals("5000-1", shownTitles(page).get(24));
    }

    @Test
    public void editModeDeletesTheCheckedRecordsAndAnEmptyHistoryShowsItsTip() {
        play("1001", 1, 30);
        play("2001", 1, 30);
        play("3001", 1, 30);
        ActivityController<MainActivity> main = openMineTab();
        MyPlayRecordActivity page = openHistory(main.get());
        View bottom = page.findViewById(R.id.bottom_delete_all_layout);

        editButton(page).performClick();
        assertEquals(View.VISIBLE, bottom.getVisibility());
        // In edit mode, tapping index 1 (2001-1) checks it. Deleting then removes it from the list
        // and from the store: the bus query 1202 for album 2001 returns null, and two records
        // remain.
        tapRow(page, 1);
        page.findViewById(R.id.common_button_delete).performClick();
        assertEquals(Arrays.asList("3001-1", "1001-1"), shownTitles(page));
        assertNull(MessageBus.getInstance().dispatch(new BBMessage(1202, new PlayRecordQuery("2001", false))).getData());
        assertEquals(2, RecordManager.getInstance().getPlayRecordHandler().getRecordCount());
        // Cycling the main activity back to resumed lets the mine tab refresh its row.
        main.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("3001-1", "1001-1"), mineRow(main.get()));

        // Check-all then delete empties the history: the tip is shown, the delete bar is hidden
        // and the edit button's text is cleared.
        page.findViewById(R.id.common_button_check).performClick();
        page.findViewById(R.id.common_button_delete).performClick();
        assertEquals(0, RecordManager.getInstance().getPlayRecordHandler().getRecordCount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.textv_tip_record).getVisibility());
        assertEquals(View.GONE, bottom.getVisibility());
        assertEquals("", editButton(page).getText().toString());
    }
}
