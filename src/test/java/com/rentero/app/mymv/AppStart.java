package com.rentero.app.mymv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.idianVideo.app.android.R;
import com.rentero.app.mymv.modules.home.MainActivity;
import com.rentero.app.mymv.splash.WelComeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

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
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        WelComeActivity splash = Robolectric.buildActivity(WelComeActivity.class, launch).setup().get();
        Screens.shoot("01-splash", splash.getWindow().getDecorView());
        Dialog privacy = ShadowDialog.getLatestDialog();
        Screens.shoot("02-privacy-dialog", privacy.getWindow().getDecorView());
        privacy.findViewById(R.id.privacy_agree).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String[] tabs = {"home", "channel", "chart", "mine"};
        int[] ids = {R.id.bottom_view_1, R.id.bottom_view_2, R.id.bottom_view_3, R.id.bottom_view_4};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(ids[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Screens.shoot("1" + i + "-main-" + tabs[i], main.getWindow().getDecorView());
        }
    }
}
