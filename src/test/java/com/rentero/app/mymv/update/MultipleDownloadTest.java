/*
 * Robolectric tests of the update check run by the main screen and of its UpgradeDialog, against a
 * local test server whose catalogue offers version 1. Before each test the server is started; a
 * test then lowers the installed versionCode, launches MainActivity and polls with
 * TestServer.waitFor until the dialog shows, since the check and the download finish
 * asynchronously. The tests click the dialog's standard button ids, then check the toast, the
 * downloaded file, the install intent and whether the dialog stays open. The forced flag is set on
 * the server and cleared in a finally block, so later tests see a non-forced catalogue.
 */
package com.rentero.app.mymv.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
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

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MultipleDownloadTest {
    /**
     * Robolectric's application for the current test; the package info, external files folder and
     * started activities checked here all belong to it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void pointAtServer() throws Exception {
        TestServer.start();
    }

    /** Makes the installed package older than the catalogue's version 1. */
    private void installVersion(int versionCode) {
        // The change goes into the PackageInfo that the shadow package manager hands out, so the
        // update check reads this versionCode; 0 is below the catalogue's 1.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = versionCode;
    }

    /** Launches the main screen, whose update check shows the dialog. */
    private static Dialog launchAndAwaitDialog() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Both the type and isShowing are checked, because the latest dialog may be of another
        // kind or may not be showing yet.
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
        // The update button is disabled right after the click, while the download runs.
        assertFalse(update.isEnabled());
        // The package is fetched in three byte ranges into one file; a non-forced dialog then closes.
        assertTrue(TestServer.waitFor(() -> "新版本已下载".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(dialog.isShowing());
        // The download is written to upgrade_1.0.0.apk in the app's external Downloads folder, and
        // its bytes must match those the server serves for 1.0.0.
        File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "upgrade_1.0.0.apk");
        assertArrayEquals(StubServer.apk("1.0.0"), Files.readAllBytes(apk.toPath()));
        assertInstallStarted();
    }

    @Test
    public void aForcedUpdateStaysOpenAndStartsTheInstall() throws Exception {
        // forceUpgrade marks the served update as forced for every check until it is cleared
        // below.
        TestServer.start().forceUpgrade(true);
        try {
            installVersion(0);
            Dialog dialog = launchAndAwaitDialog();
            dialog.findViewById(android.R.id.button1).performClick();
            assertTrue(TestServer.waitFor(() -> "新版本已下载".equals(ShadowToast.getTextOfLatestToast())));
            // Unlike the non-forced case, the dialog is still showing after the download.
            assertTrue(dialog.isShowing());
            assertInstallStarted();
        } finally {
            TestServer.start().forceUpgrade(false);
        }
    }

    /** The package installer is started on a content URI that reads, through the app's resolver, as the package served. */
    private void assertInstallStarted() throws Exception {
        // getNextStartedActivity takes the intent off the application's queue of started
        // activities.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        // The read grant bit lets the installer open the content URI.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading through the content resolver goes to the provider registered for the URI's
        // authority, so this checks that the URI resolves to the downloaded file.
        try (InputStream in = app.getContentResolver().openInputStream(install.getData())) {
            assertArrayEquals(StubServer.apk("1.0.0"), in.readAllBytes());
        }
    }

    @Test
    public void cancelAndIgnoreCloseTheDialogAndAnIgnoredVersionIsNotOfferedAgain() throws Exception {
        installVersion(0);
        Dialog first = launchAndAwaitDialog();
        // button2 is the cancel button; button3, used below, is the ignore button.
        first.findViewById(android.R.id.button2).performClick();
        assertFalse(first.isShowing());
        // After cancel, a second launch offers the same update again; only ignore is remembered.
        Dialog second = launchAndAwaitDialog();
        second.findViewById(android.R.id.button3).performClick();
        assertFalse(second.isShowing());

        // A third check is run directly; once it stops running, the latest dialog is still the
        // second one, so no dialog was shown for the ignored version.
        MultipleDownload check = new MultipleDownload(Robolectric.buildActivity(MainActivity.class).setup().get());
        check.start();
        assertTrue(TestServer.waitFor(() -> !check.isRunning()));
        assertSame(second, ShadowDialog.getLatestDialog());
    }

    @Test
    public void theInstalledVersionGetsNoDialog() throws Exception {
        // installVersion is not called, so the installed versionCode stays at its default and the
        // check must show no UpgradeDialog.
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
        // Ignorable is set too, to show that force hides the ignore button anyway.
        forced.setIgnorable(true);
        UpgradeDialog dialog = new UpgradeDialog(Robolectric.buildActivity(MainActivity.class).setup().get(), forced);
        dialog.show();
        assertEquals(View.GONE, dialog.findViewById(android.R.id.button2).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(android.R.id.button3).getVisibility());
        // A forced dialog also ignores the back key.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }
}
