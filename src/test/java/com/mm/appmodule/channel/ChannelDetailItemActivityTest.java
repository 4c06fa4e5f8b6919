package com.mm.appmodule.channel;

import static com.rentero.app.mymv.modules.channel.ChannelFilterFragmentTest.find;
import static com.rentero.app.mymv.modules.channel.ChannelFilterFragmentTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.idianVideo.app.android.R;
import com.rentero.app.mymv.Screens;
import com.rentero.app.mymv.TestServer;
import com.rentero.app.mymv.modules.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChannelDetailItemActivityTest {
    @Test
    public void explore() throws Exception {
        TestServer.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        boolean ok = TestServer.waitFor(() -> find(root, "更多") != null);
        System.out.println("EXPLORE ok=" + ok + " " + Screens.visibleTexts(root));
    }
}
