package com.rentero.app.mymv.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.quavolin.android.client.component.update.UpdateInfoNew;
import com.rentero.app.mymv.TestServer;
import com.rentero.app.mymv.modules.home.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MultipleDownloadTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void pointAtServer() throws Exception {
        TestServer.start();
    }

    /** Makes the installed package older than the catalogue's version 1. */
    private void installVersion(int versionCode) {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = versionCode;
    }

    /** Launches the main screen, whose update check shows the dialog. */
    private static Dialog launchAndAwaitDialog() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpgradeDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void anUpdateShowsTheDialogAndUpdateStartsTheDownload() throws Exception {
        installVersion(0);
        Dialog dialog = launchAndAwaitDialog();
        assertEquals("1. 修复已知问题\n2. 优化播放体验", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        View update = dialog.findViewById(android.R.id.button1);
        update.performClick();
        assertFalse(update.isEnabled());
        // The stand-in server has no package file at the update's url: the download ends in its failure.
        assertTrue(TestServer.waitFor(() -> "下载失败，请重试".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(update.isEnabled());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void cancelAndIgnoreCloseTheDialogAndAnIgnoredVersionIsNotOfferedAgain() throws Exception {
        installVersion(0);
        Dialog first = launchAndAwaitDialog();
        first.findViewById(android.R.id.button2).performClick();
        assertFalse(first.isShowing());
        Dialog second = launchAndAwaitDialog();
        second.findViewById(android.R.id.button3).performClick();
        assertFalse(second.isShowing());

        MultipleDownload check = new MultipleDownload(Robolectric.buildActivity(MainActivity.class).setup().get());
        check.start();
        assertTrue(TestServer.waitFor(() -> !check.isRunning()));
        assertSame(second, ShadowDialog.getLatestDialog());
    }

    @Test
    public void theInstalledVersionGetsNoDialog() throws Exception {
        MultipleDownload check = new MultipleDownload(Robolectric.buildActivity(MainActivity.class).setup().get());
        check.start();
        assertTrue(TestServer.waitFor(() -> !check.isRunning()));
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpgradeDialog);
    }

    @Test
    public void aForcedUpdateCannotBeCancelled() {
        UpdateInfoNew forced = new UpdateInfoNew();
        forced.setHasUpdate(true);
        forced.setForce(true);
        forced.setIgnorable(true);
        UpgradeDialog dialog = new UpgradeDialog(Robolectric.buildActivity(MainActivity.class).setup().get(), forced);
        dialog.show();
        assertEquals(View.GONE, dialog.findViewById(android.R.id.button2).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(android.R.id.button3).getVisibility());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }
}
