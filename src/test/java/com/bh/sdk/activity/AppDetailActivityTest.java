/*
 * Tests the app detail screen the ad SDK opens. Each test puts an AdData into
 * AdManager.adDataCache under an id, then starts AppDetailActivity with that id and an APK URL as
 * extras. The screen shows the cached ad's name and summary and labels its button for download or
 * install. It asks for storage permission before downloading and finishes when the id has no
 * cached ad. Whether a file already exists at FileUtil's cache path for the APK decides between
 * the download and install labels.
 */
package com.bh.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import ads.sdk.core.AdManager;
import ads.sdk.core.model.AdData;
import ads.sdk.core.util.FileUtil;

/** The ad SDK's app detail screen, started as the SDK starts it: an intent naming an ad it cached by id. */
@RunWith(RobolectricTestRunner.class)
public class AppDetailActivityTest {
    /**
     * The install test creates a file at FileUtil's cache path for this URL.
     */
    private static final String APK = "https://ads.example/game.apk";

    private static Intent cacheAd(int id) throws Exception {
        AdData ad = new AdData();
        // The logo and image URLs are empty; the name and summary are the texts the screen must
        // show.
        ad.json = new JSONObject().put("logoUrl", "").put("imgUrl", "").put("package", "com.example.game")
                .put("name", "星际远征").put("summary", "一款太空策略游戏");
        ad.source = "bh";
        // The screen looks up this static cache by the adID extra.
        AdManager.adDataCache.put(id, ad);
        return new Intent(RuntimeEnvironment.getApplication(), AppDetailActivity.class).putExtra("adID", id).putExtra("apkUrl", APK);
    }

    @Test
    public void showsTheCachedAdAndCloseFinishes() throws Exception {
        AppDetailActivity page = Robolectric.buildActivity(AppDetailActivity.class, cacheAd(7)).setup().get();
        assertEquals("星际远征", page.nameText.getText().toString());
        assertEquals(View.VISIBLE, page.nameText.getVisibility());
        assertEquals("一款太空策略游戏", page.summaryText.getText().toString());
        assertEquals(View.VISIBLE, page.summaryText.getVisibility());
        assertEquals("立即下载", page.downloadButton.getText().toString());
        assertFalse(page.isFinishing());
        page.closeButton.performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void theAdIsHandedOverOnceAndWithoutOneTheScreenFinishes() throws Exception {
        Intent open = cacheAd(8);
        Robolectric.buildActivity(AppDetailActivity.class, open).setup();
        // After a full first launch, a second launch with the same id finishes during create. So
        // the first launch must leave no ad under that id.
        AppDetailActivity again = Robolectric.buildActivity(AppDetailActivity.class, open).create().get();
        assertTrue(again.isFinishing());
    }

    @Test
    public void theDownloadWaitsForStorageAndARefusalSaysSo() throws Exception {
        AppDetailActivity page = Robolectric.buildActivity(AppDetailActivity.class, cacheAd(9)).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        // Results must be passed back with this same request code for the screen to handle them.
        assertEquals(100, asked.requestCode);
        // When both results are denied, the screen shows the refusal toast and does not download.
        page.onRequestPermissionsResult(100, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("没有存储权限，无法下载", ShadowToast.getTextOfLatestToast());
        // Granting the permissions in the shadow application makes any later permission check by
        // the screen agree with the granted results below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        page.onRequestPermissionsResult(100, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anApkAlreadyDownloadedIsOfferedForInstall() throws Exception {
        Intent open = cacheAd(10);
        // An empty file at the cache path is enough. createNewFile returns false if the file
        // already exists, which would fail this assertion.
        assertTrue(new File(FileUtil.getCachePath(RuntimeEnvironment.getApplication(), APK)).createNewFile());
        AppDetailActivity page = Robolectric.buildActivity(AppDetailActivity.class, open).setup().get();
        assertEquals("立即安装", page.downloadButton.getText().toString());
        // When the APK is already present, no permission request is made.
        assertEquals(null, shadowOf(page).getLastRequestedPermission());
    }
}
