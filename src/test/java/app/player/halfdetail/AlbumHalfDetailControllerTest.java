/*
 * Drives the album detail under the player page end to end. Each test opens ClosurePlayActivity
 * for a collection id and waits until a given text is visible under the page root. It then clicks
 * views and checks what plays, what is shown, which activity starts or what is stored. setUp
 * starts the server, reports a WiFi connection, builds MainActivity and registers media info for
 * every video URL the tests play. shown matches visible text exactly, and playing compares the
 * player's data source with a URL; both serve as polling conditions for TestServer.waitFor.
 */
package app.player.halfdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavolin.android.client.component.activity.WebViewActivity;
import com.quavolin.android.client.component.bean.ConfigInfoBean;
import com.quavolin.android.client.component.config.ClosurePlayActivityConfig;
import com.quavolin.android.closureLib.ClosurePlayActivity;
import com.quavolin.android.closureLib.R;
import com.quavolin.core.bean.AlbumInfo;
import com.rentero.app.mymv.TestServer;
import com.rentero.app.mymv.modules.home.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.HashMap;

import app.common.client.module.download.page.DownloadPageController;
import app.network2.ConfigStore;
import app.user.RecordManager;
import server.StubServer;

/** The album detail under the player, as the player page shows it for an album of the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AlbumHalfDetailControllerTest {
    /**
     * The field is kept so the network-error test can stop the server and then store the restarted
     * one.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // Connectivity checks in the page then see a WiFi connection.
        TestServer.network(ConnectivityManager.TYPE_WIFI);
        // The main screen registers the player page for its config.
        Robolectric.buildActivity(MainActivity.class).setup();
        // Each URL a test expects to play must be listed, including the "?def=hd" variant the
        // source picker switches to. Without registered media info, Robolectric's shadow player
        // cannot play a data source.
        for (String url : new String[]{video("v200101"), video("v200103"), video("v400201"), video("v400201") + "?def=hd"}) {
            // Each video is registered as 600000 ms long, with a 10 ms preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(600000, 10));
        }
    }

    private String video(String vid) {
        // The URL is built from the server's own domain, so it matches the URLs the page receives
        // from that server.
        return "https://" + server.domain() + "/video/" + vid + ".mp4";
    }

    /** Opens the player page as a feed card does (bus 1) and waits for the detail. */
    private static ClosurePlayActivity open(String collectionId, String shown) throws Exception {
        // openPlayer returns an ActivityController, and get() gives the page it set up.
        ClosurePlayActivity page = TestServer.openPlayer(collectionId).get();
        // The detail loads asynchronously, so the helper polls for a text rather than waiting a
        // fixed time.
        assertTrue(TestServer.waitFor(() -> shown(page, shown) != null));
        return page;
    }

    /** The visible view under the page's root that shows this text, or null. */
    private static View shown(ClosurePlayActivity page, String text) {
        return shown(page.findViewById(R.id.play_album_root), text);
    }

    private static View shown(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches case-insensitive substrings, so searching for "6" also
        // finds "6集全". The loop keeps only views that are shown and whose text is exactly equal.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            // With FIND_VIEWS_WITH_TEXT only TextViews report a match, so the cast holds.
            if (v.isShown() && text.contentEquals(((TextView) v).getText())) return v;
        }
        return null;
    }

    private static boolean playing(ClosurePlayActivity page, String url) {
        // The video view may not exist yet while the page loads; a missing view counts as not
        // playing.
        MediaPlayer mp = page.player.playFragment.getVideoView() == null ? null : page.player.playFragment.getVideoView().getMediaPlayer();
        // Matching the data source as well as isPlaying lets a wait tell one episode from the
        // next.
        return mp != null && mp.isPlaying() && DataSource.toDataSource(url).equals(shadowOf(mp).getDataSource());
    }

    @Test
    public void showsTheIntroTheEpisodesAndTheRelatedAlbums() throws Exception {
        ClosurePlayActivity page = open("2001", "山城往事");
        assertTrue(TestServer.waitFor(() -> shown(page, "首尔来信") != null));
        // All of these must be visible once the related albums have loaded. This includes the
        // episode cell labels "2" and "6".
        for (String text : new String[]{"8.7分", "来源：本站", " · 剧情,家庭", "6集全", "2", "6", "青春练习生"}) {
            assertTrue(text, shown(page, text) != null);
        }
        // The label sits inside its cell, so the grandparent of label "2" is the container whose
        // children are the episode cells in order.
        ViewGroup cells = (ViewGroup) shown(page, "2").getParent().getParent();
        // On open, the first cell carries the play marker.
        assertTrue(cells.getChildAt(0).findViewById(R.id.play_btn).isShown());
    }

    @Test
    public void tappingAnEpisodePlaysItAndMarksIt() throws Exception {
        ClosurePlayActivity page = open("2001", "3");
        // Before any tap the page plays the first episode, v200101.
        assertTrue(TestServer.waitFor(() -> playing(page, video("v200101"))));
        View cell = (View) shown(page, "3").getParent();
        cell.performClick();
        assertTrue(TestServer.waitFor(() -> playing(page, video("v200103"))));
        // The label of the cell now playing is no longer shown, so a lookup of "3" yields null.
        assertNull(shown(page, "3"));
        ViewGroup cells = (ViewGroup) shown(page, "2").getParent().getParent();
        // Child index 2 is the cell of episode 3; the marker has moved there from child 0.
        assertTrue(cells.getChildAt(2).findViewById(R.id.play_btn).isShown());
        assertFalse(cells.getChildAt(0).findViewById(R.id.play_btn).isShown());
    }

    @Test
    public void anEpisodeOfAWebViewOnlySourceOpensInTheWebPage() throws Exception {
        HashMap<String, String> rules = new HashMap<>();
        rules.put("1", "1");
        // The rule map is saved before the page opens. With it in place, tapping an episode starts
        // WebViewActivity with a video URL instead of playing in the player.
        ConfigStore.saveObject(RuntimeEnvironment.getApplication(), ConfigInfoBean.KEY_SOURCE_PLAY_RULE, rules);
        ClosurePlayActivity page = open("2001", "3");
        ((View) shown(page, "3").getParent()).performClick();
        // getNextStartedActivity takes the intent that the tap started from Robolectric's record.
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(video("v200101"), web.getStringExtra("url"));
    }

    @Test
    public void moreOpensTheWholeIntroAndTheMaskClosesIt() throws Exception {
        ClosurePlayActivity page = open("2001", "山城往事");
        String brief = "简介：山城里一家面馆的三十年，见证了一条老街的变迁。";
        // The lookup is scoped to play_album_half_frame, so it picks the more button inside that
        // frame.
        page.findViewById(R.id.play_album_half_frame).findViewById(R.id.more).performClick();
        // The full brief, and the cast name checked next, appear only after more is clicked.
        assertTrue(TestServer.waitFor(() -> shown(page, brief) != null));
        assertTrue(shown(page, "王一舟") != null);
        page.findViewById(R.id.top_mask).performClick();
        // Clicking the top mask collapses the intro again, and the controller then reports that it
        // is not expanded.
        assertTrue(TestServer.waitFor(() -> shown(page, brief) == null));
        assertFalse(page.getHalfDetailController().isExpanded());
    }

    @Test
    public void theEpisodePanelListsEveryEpisodeAndPlaysTheChosenOne() throws Exception {
        ClosurePlayActivity page = open("2001", "6集全");
        ((View) shown(page, "剧集").getParent()).performClick();
        View panel = page.findViewById(R.id.play_album_fragment_contain);
        // The search is limited to the panel container, so a hit on "6" comes from the panel's
        // list and not from the inline cells.
        assertTrue(TestServer.waitFor(() -> shown(panel, "6") != null));
        assertTrue(shown(panel, "剧集") != null);
        ((View) shown(panel, "3").getParent()).performClick();
        assertTrue(TestServer.waitFor(() -> playing(page, video("v200103"))));
    }

    @Test
    public void aPageRebuiltWithTheEpisodePanelOpenShowsItsAlbumAgain() throws Exception {
        // The controller is kept so the same page can be recreated later.
        ActivityController<ClosurePlayActivity> controller = TestServer.openPlayer("2001");
        ClosurePlayActivity page = controller.get();
        assertTrue(TestServer.waitFor(() -> shown(page, "6集全") != null));
        ((View) shown(page, "剧集").getParent()).performClick();
        assertTrue(TestServer.waitFor(() -> shown(page.findViewById(R.id.play_album_fragment_contain), "6") != null));
        // recreate() rebuilds the page while the panel is open, and the new instance must show the
        // album's detail again.
        ClosurePlayActivity again = controller.recreate().get();
        assertTrue(TestServer.waitFor(() -> shown(again, "6集全") != null));
    }

    @Test
    public void theSourcePickerSwitchesTheSourceAndThePlayerFollows() throws Exception {
        ClosurePlayActivity page = open("4002", "来源：本站");
        assertTrue(TestServer.waitFor(() -> playing(page, video("v400201"))));
        page.findViewById(R.id.sourcelayout).performClick();
        // The source picker opens as a dialog, so its option is searched in the dialog's decor
        // view and not in the page.
        shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "网页").performClick();
        // Switching source makes the player load the hd URL registered in setUp.
        assertTrue(TestServer.waitFor(() -> playing(page, video("v400201") + "?def=hd")));
        assertTrue(shown(page, "来源：网页") != null);
        // The media controller's title uses a different colon form from the detail line, so it is
        // checked on its own as exact text.
        assertEquals("来源:网页", ((TextView) page.findViewById(R.id.media_controller_sourcetitle)).getText().toString());
    }

    @Test
    public void theFavouriteIconAddsAndRemovesTheAlbum() throws Exception {
        ClosurePlayActivity page = open("2001", "山城往事");
        // The album is read from the controller before any click, so the favourite checks use the
        // AlbumInfo the page holds.
        AlbumInfo album = page.getHalfDetailController().getCurrentAlbumInfo();
        View fav = page.findViewById(R.id.fav_icon);
        // Each click toggles the favourite: the first adds the album with a success toast, and the
        // second removes it.
        fav.performClick();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(RecordManager.getInstance().getFavoriteTraceHandler().isFavorite(album));
        fav.performClick();
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertFalse(RecordManager.getInstance().getFavoriteTraceHandler().isFavorite(album));
    }

    @Test
    public void theDownloadIconOpensTheAlbumsDownloadPage() throws Exception {
        ClosurePlayActivity page = open("2001", "山城往事");
        page.findViewById(R.id.download_icon).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DownloadPageController.class.getName(), next.getComponent().getClassName());
        // The download page receives the collection id under
        // ClosurePlayActivityConfig.COLLECTION_ID.
        assertEquals("2001", next.getStringExtra(ClosurePlayActivityConfig.COLLECTION_ID));
    }

    @Test
    public void aConfirmedRelatedAlbumOpensInThePlayer() throws Exception {
        ClosurePlayActivity page = open("2001", "首尔来信");
        ((View) shown(page, "首尔来信").getParent().getParent().getParent()).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        View cancel = shown(confirm.getWindow().getDecorView(), "取消");
        ViewGroup buttons = (ViewGroup) cancel.getParent();
        // In the confirm dialog's button row, cancel comes first and confirm second.
        assertEquals(0, buttons.indexOfChild(cancel));
        assertEquals(1, buttons.indexOfChild(shown(confirm.getWindow().getDecorView(), "确定")));
        shown(confirm.getWindow().getDecorView(), "确定").performClick();
        // Confirming finishes the current page and starts a new player page for collection 2003.
        assertTrue(page.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ClosurePlayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2003", next.getStringExtra(ClosurePlayActivityConfig.COLLECTION_ID));
    }

    @Test
    public void aRelatedSeriesRowShowsItsSourceLine() throws Exception {
        ClosurePlayActivity page = open("2001", "首尔来信");
        View row = (View) shown(page, "首尔来信").getParent().getParent().getParent();
        // The row shows its source line but not the album brief.
        assertTrue("来源：网络", shown(row, "来源：网络") != null);
        assertTrue("brief", shown(row, "一封寄错的信，让两个陌生人在首尔的冬天相遇。") == null);
    }

    @Test
    public void aNetworkErrorShowsTheDetailErrorViewAndRetryLoadsIt() throws Exception {
        // The server is stopped before the page opens, so both the detail request and the play
        // list request fail.
        server.stop();
        ClosurePlayActivity page;
        try {
            page = open("3002", "网络不给力，点击重试");
        } finally {
            // The restart is in finally, so the retries below and later tests reach a running
            // server even if open fails; the returned server replaces the stopped one in the
            // field.
            server = TestServer.start();
        }
        // This retry reloads the detail only.
        shown(page, "网络不给力，点击重试").performClick();
        // The episodes come with the player's play list, which failed too: its retry brings them.
        assertTrue(TestServer.waitFor(() -> page.player.getLoadState().isPlayFinished()));
        // The test waits for isPlayFinished first, so the play list's error view exists before its
        // retry button is clicked.
        page.player.getLoadState().loadLayout.getRequestErrorView().retryButton.performClick();
        assertTrue(TestServer.waitFor(() -> shown(page, "声音的旅程") != null));
    }
}
