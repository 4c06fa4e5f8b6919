/*
 * Checks that the player's download button queues the episode being played. With a test server,
 * privacy consent and Wi-Fi, it opens episode 2 of collection 2001, waits for the play flow to
 * load its video, taps the button, and expects the added toast and a started service intent with
 * action add_download. The parcelled video's key "2001_2" joins the collection and episode given
 * in the intent.
 */
package app.closure.control2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.idianVideo.app.android.R;
import com.quavolin.android.closureLib.ClosurePlayActivity;
import com.quavolin.android.download.bean.DownloadVideo;
import com.rentero.app.mymv.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.network2.ConfigStore;

@RunWith(RobolectricTestRunner.class)
public class TopControlViewTest {
    @Test
    public void theDownloadButtonAddsTheEpisodePlaying() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestServer.start();
        ConfigStore.setUserPrivacyAgree(app, true);
        TestServer.network(ConnectivityManager.TYPE_WIFI);
        Intent play = new Intent(app, ClosurePlayActivity.class).putExtra("collectionId", "2001").putExtra("pid", "2001")
                .putExtra("vid", "v200102").putExtra("episode", "2");
        ClosurePlayActivity player = Robolectric.buildActivity(ClosurePlayActivity.class, play).setup().get();
        // The button is tapped only once videoBean is loaded, so the download refers to the
        // episode opened.
        assertTrue(TestServer.waitFor(() -> player.getPlayFlow().videoBean != null));
        player.findViewById(R.id.media_controller_download).performClick();
        assertEquals("已添加到缓存列表", ShadowToast.getTextOfLatestToast());
        Intent add = shadowOf(app).getNextStartedService();
        assertEquals("add_download", add.getAction());
        DownloadVideo video = add.getParcelableExtra("downloadVideo");
        assertEquals("2001_2", video.getKey());
    }
}
