package app.common.client.module.download.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.idianVideo.app.android.R;
import com.rentero.app.mymv.modules.home.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import app.download.DownloadPathManager;
import app.download.StoragePaths;
import app.network2.ConfigStore;

@RunWith(RobolectricTestRunner.class)
public class DownloadCacheTaskTest {
    private final String cardMount = StoragePaths.mntSdcard2Path;

    @After
    public void tearDown() {
        StoragePaths.mntSdcard2Path = cardMount;
    }

    @Test
    public void thePathRowOfTheMineTabStoresTheCardForTheNextDownloads() {
        File card = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sdcard2");
        card.mkdirs();
        StoragePaths.mntSdcard2Path = card.getAbsolutePath();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ConfigStore.setUserPrivacyAgree(RuntimeEnvironment.getApplication(), true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.bottom_view_4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView label = main.findViewById(R.id.download_path_txt);
        assertEquals("手机存储", label.getText().toString());

        main.findViewById(R.id.download_path_layout).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, dialog.getListView().getAdapter().getCount());
        shadowOf(dialog).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("SD卡", label.getText().toString());
        assertTrue(DownloadPathManager.getDownloadPath().startsWith(card.getAbsolutePath()));
    }
}
