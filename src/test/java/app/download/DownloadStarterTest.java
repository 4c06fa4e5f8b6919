/*
 * Checks two guards of DownloadStarter under Robolectric. With no active network, startDownload
 * shows a toast and never runs its add callback. hasEnoughSpace accepts a free byte count only
 * from 100 MiB up.
 */
package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadStarterTest {
    @Test
    public void offlineTheNetworkCheckStopsTheDownloadWithAToast() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the shadow's active network info makes the connectivity check find no network.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the lambda set a flag, because a captured local must be
        // effectively final.
        boolean[] added = {false};
        DownloadStarter.startDownload(activity, DownloadStarter.pendingDownload, () -> added[0] = true);
        assertEquals("网络不可用，请检查网络", ShadowToast.getTextOfLatestToast());
        assertFalse(added[0]);
    }

    @Test
    public void aStorageNeedsAtLeast100MiBFree() {
        // This is the inclusive boundary: 100 * 1024 * 1024 = 104857600 bytes passes, and
        // 104857599 fails.
        assertTrue(DownloadStarter.hasEnoughSpace(100L * 1024 * 1024));
        assertFalse(DownloadStarter.hasEnoughSpace(100L * 1024 * 1024 - 1));
    }
}
