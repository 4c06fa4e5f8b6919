/*
 * Runs the launcher splash against the stub server and checks what it stores once privacy consent
 * is given. The config fetched from the server must land in ConfigStore under the keys the other
 * screens read. The double domain is stored and the server bound to its port before the splash is
 * built, so the domain request reaches it. The test waits for the notice key to appear, then reads
 * each section back with the bean type its screen uses.
 */
package com.rentero.app.mymv.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.idianVideo.app.android.R;
import com.quavolin.android.client.component.bean.ConfigInfoBean;
import com.quavolin.core.bean.ConfigDomainBean;
import com.rentero.app.mymv.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.network2.ConfigStore;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SplashConfigLoadTest {

    @Test
    public void splashStoresTheServerConfigThatTheScreensReadBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer server = TestServer.start();
        // The domain config is asked on the stored double domain at port 8443.
        ConfigStore.setBaseDoubleDomain(app, "127.0.0.1");
        // listenOnDoubleDomainPort returns false when the port cannot be bound, so the test fails
        // here with that message instead of timing out later.
        assertTrue("port 8443 is taken", server.listenOnDoubleDomainPort());

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Robolectric.buildActivity(WelComeActivity.class, launch).setup();
        // Nothing is fetched until the privacy dialog's agree button is tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.privacy_agree).performClick();
        assertTrue(TestServer.waitFor(() -> ConfigStore.getObject(app, "config_notice", ConfigInfoBean.Notice.class) != null));

        assertFalse(ConfigStore.getRegisterTime(app).isEmpty());
        // The online domain stored under "cdomain_tag" is the stub server's own domain, so later
        // requests go back to it.
        assertEquals(server.domain(), ConfigStore.getObject(app, "cdomain_tag", ConfigDomainBean.class).onlineDomain);
        // Each section as its screen reads it.
        ConfigInfoBean.NoticeConfig notice = ConfigStore.getConfigObject(app, "config_notice", ConfigInfoBean.NoticeConfig.class);
        assertEquals("公告", notice.title);
        assertEquals(0, notice.status);
        // The same "config_module_ads_tag" entry is read as two bean types, ModuleAds and
        // ModuleAdsConfig, each taking the fields it declares.
        ConfigInfoBean.ModuleAds ads = ConfigStore.getObject(app, "config_module_ads_tag", ConfigInfoBean.ModuleAds.class);
        assertEquals("4", ads.slot.adType);
        ConfigInfoBean.ModuleAdsConfig homeAds = ConfigStore.getObject(app, "config_module_ads_tag", ConfigInfoBean.ModuleAdsConfig.class);
        assertEquals("2", homeAds.focusAd.position);
        // The partner section is read under the same key that SettingsFragmentTest saves its
        // partner config to.
        ConfigInfoBean.PartnerAdInfo partner = ConfigStore.getObject(app, "config_partnerad", ConfigInfoBean.PartnerAdInfo.class);
        assertEquals(0, partner.status);
        assertEquals("", partner.iconUrl);
        List<ConfigInfoBean.ChannelAdConfig> channelAds = ConfigStore.getList(app, "config_channel_ads_tag", ConfigInfoBean.ChannelAdConfig.class);
        assertEquals("1", channelAds.get(0).channelId);
    }
}
