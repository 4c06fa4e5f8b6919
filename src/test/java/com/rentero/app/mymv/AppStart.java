package com.rentero.app.mymv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.idianVideo.app.android.R;
import com.quavolin.android.closureLib.ClosurePlayActivity;
import com.quavolin.dlnahpplaylib.controller.HpPlayController;
import com.quavolin.dlnahpplaylib.controller.HpPlayDeviceController;
import com.rentero.app.mymv.modules.home.HomeNewFragment;
import com.rentero.app.mymv.modules.home.MainActivity;
import com.rentero.app.mymv.splash.WelComeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;

import app.network2.ConfigStore;


/**
 * The app's start, with Robolectric as its host: launches the splash as a fresh install, agrees to
 * the privacy dialog, lands on the main screen and visits each tab, writing a PNG of each screen to
 * target/screens. Run on its own (README): it is not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        // The app reaches its server through the domain it stores; point it at the stand-in.
        if (!TestServer.start().listenOnDoubleDomainPort()) {
            throw new IllegalStateException("port 8443 is taken by another program: the start asks the stand-in server there; free it and start again");
        }
        ConfigStore.setBaseDoubleDomain(RuntimeEnvironment.getApplication(), "127.0.0.1");

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        WelComeActivity splash = Robolectric.buildActivity(WelComeActivity.class, launch).setup().get();
        Screens.shoot("01-splash", splash.getWindow().getDecorView());
        Dialog privacy = ShadowDialog.getLatestDialog();
        Screens.shoot("02-privacy-dialog", privacy.getWindow().getDecorView());
        privacy.findViewById(R.id.privacy_agree).performClick();
        TestServer.waitForNetwork();

        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TestServer.waitForNetwork();
        String[] tabs = {"home", "channel", "chart", "mine"};
        int[] ids = {R.id.bottom_view_1, R.id.bottom_view_2, R.id.bottom_view_3, R.id.bottom_view_4};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(ids[i]).performClick();
            TestServer.waitForNetwork();
            Screens.shoot("1" + i + "-main-" + tabs[i], main.getWindow().getDecorView());
        }

        // A card of the home feed opens the player page, the album's detail under the player.
        main.findViewById(R.id.bottom_view_1).performClick();
        TestServer.waitForNetwork();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        ArrayList<View> titles = new ArrayList<>();
        main.getWindow().getDecorView().findViewsWithText(titles, "首尔来信", View.FIND_VIEWS_WITH_TEXT);
        View card = titles.get(0);
        while (!card.hasOnClickListeners()) {
            card = (View) card.getParent();
        }
        card.performClick();
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<ClosurePlayActivity> page = Robolectric.buildActivity(ClosurePlayActivity.class, play).setup();
        ClosurePlayActivity player = page.get();
        TestServer.waitForNetwork();
        // The test host is on mobile data: the player asks before it plays.
        player.findViewById(com.quavolin.android.closureLib.R.id.album_net_change_continue).performClick();
        TestServer.waitForNetwork();
        Screens.shoot("20-player", player.getWindow().getDecorView());

        // Full screen: the player alone, its bottom bar with the seek bar and times.
        player.findViewById(com.quavolin.android.closureLib.R.id.media_controller_full).performClick();
        RuntimeEnvironment.setQualifiers("+land");
        page.configurationChange();
        TestServer.waitForNetwork();
        Screens.shoot("21-player-full", player.getWindow().getDecorView());

        // The next episode in full screen, then, on Wi-Fi, cast to the stand-in TV: the cast overlay under the controls.
        player.findViewById(com.quavolin.android.closureLib.R.id.media_controller_play_next).performClick();
        TestServer.waitFor(() -> player.player.getFlow().firstFrameShown);
        TestServer.network(ConnectivityManager.TYPE_WIFI);
        player.findViewById(com.quavolin.android.closureLib.R.id.media_controller_dlna).performClick();
        HpPlayDeviceController<?> tvs = ((HpPlayController) player.player.getControls().playerHelper).secondDeviceController;
        TestServer.waitFor(() -> tvs.adapter.getCount() == 1);
        tvs.adapter.getView(0, null, tvs.deviceList).findViewById(com.quavolin.dlnahpplaylib.R.id.device_title).performClick();
        TestServer.waitForNetwork();
        player.player.getControls().showControls();
        Screens.shoot("22-player-full-casting", player.getWindow().getDecorView());

        // Back on the main screen, the home feed's 综艺 page and its end: 全部综艺 with the channel's albums,
        // the page's last rows, loaded as the end is reached.
        HomeNewFragment home = (HomeNewFragment) main.getFragmentManager().findFragmentByTag("HomeNewFragment");
        home.tabsContainer.tabsLayout.getChildAt(3).performClick();
        TestServer.waitForNetwork();
        Screens.shoot("30-home-show", main.getWindow().getDecorView());
        home.pages.get(3).recyclerView.scrollBy(0, 100000);
        TestServer.waitForNetwork();
        home.pages.get(3).recyclerView.scrollBy(0, 100000);
        Screens.shoot("31-home-show-end", main.getWindow().getDecorView());
    }
}
