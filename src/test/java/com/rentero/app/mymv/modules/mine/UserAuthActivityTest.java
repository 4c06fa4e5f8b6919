/*
 * Exercises the real-name check screen against a local test server. fill types a name and an ID
 * number, optionally ticks the agreement box and presses submit; tests then poll the outcome
 * through TestServer.waitFor. The @Before step starts the server and points the stored double
 * domain at the loopback host, so each request reaches it. Success closes the screen and hands
 * back to the PIN screen, while a refusal or a network failure leaves it open with a toast, and
 * incomplete input sends nothing.
 */
package com.rentero.app.mymv.modules.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.idianVideo.app.android.R;
import com.rentero.app.mymv.TestServer;
import com.rentero.app.mymv.modules.AdolescentModelPasswrodActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.network2.ConfigStore;

@RunWith(RobolectricTestRunner.class)
public class UserAuthActivityTest {
    @Before
    public void pointAtServer() throws Exception {
        // Starts the stub server on the port used for the double domain, then stores the host so
        // the app's requests go to it.
        TestServer.start().listenOnDoubleDomainPort();
        ConfigStore.setBaseDoubleDomain(RuntimeEnvironment.getApplication(), "127.0.0.1");
    }

    private static UserAuthActivity fill(UserAuthActivity auth, String name, String identity, boolean agree) {
        ((EditText) auth.findViewById(R.id.name_edit)).setText(name);
        ((EditText) auth.findViewById(R.id.identity_edit)).setText(identity);
        // The box starts unticked, so one click ticks it; passing agree=false leaves it unticked.
        if (agree) {
            auth.findViewById(R.id.agree_check_box).performClick();
        }
        auth.findViewById(R.id.submit_button).performClick();
        return auth;
    }

    private static String pinTitle(AdolescentModelPasswrodActivity pin) {
        return ((TextView) pin.findViewById(R.id.title_view)).getText().toString();
    }

    @Test
    public void forgotPinPassesTheRealNameCheckAndSetsANewPin() throws Exception {
        ConfigStore.setAdolescentModel(RuntimeEnvironment.getApplication(), true);
        ConfigStore.setAdolescentModelPassword(RuntimeEnvironment.getApplication(), "1234");
        AdolescentModelPasswrodActivity pin = Robolectric.buildActivity(AdolescentModelPasswrodActivity.class).setup().get();
        pin.findViewById(R.id.forget_password_view).performClick();
        // The forgot-PIN link starts the auth screen, and its intent is replayed into a built
        // UserAuthActivity so the screen runs with whatever extras the PIN screen set.
        Intent next = shadowOf(pin).getNextStartedActivity();
        UserAuthActivity auth = fill(Robolectric.buildActivity(UserAuthActivity.class, next).setup().get(),
                "张三", "11010519491231002X", true);
        assertTrue(TestServer.waitFor(auth::isFinishing));
        // On success the auth screen finishes itself, and the PIN screen switches its title to
        // "输入密码" (enter password) to take a new PIN.
        assertEquals("身份信息认证成功", ShadowToast.getTextOfLatestToast());
        assertEquals("输入密码", pinTitle(pin));
        EditText code = (EditText) ((ViewGroup) pin.findViewById(R.id.code_input_view)).getChildAt(0);
        // Entering the same four digits twice is the enter-then-confirm step; afterwards the
        // stored PIN is 8888 instead of 1234, and teen mode stays on.
        code.setText("8888");
        code.setText("8888");
        assertEquals("8888", ConfigStore.getAdolescentModelPassword(pin));
        assertTrue(ConfigStore.getAdolescentModel(pin));
    }

    @Test
    public void badIdentityIsRefusedByTheServer() throws Exception {
        // This number differs from the accepted one only in its last character; the server refuses
        // it and the screen stays open.
        UserAuthActivity auth = fill(Robolectric.buildActivity(UserAuthActivity.class).setup().get(),
                "张三", "110105194912310021", true);
        assertTrue(TestServer.waitFor(() -> "身份信息认证失败".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(auth.isFinishing());
    }

    @Test
    public void unreachableServerShowsTheErrorAndStays() throws Exception {
        // Nothing listens on this host, so the request fails; the toast text carries the failing
        // host, which shows the error reaches the user.
        ConfigStore.setBaseDoubleDomain(RuntimeEnvironment.getApplication(), "127.0.0.2");
        UserAuthActivity auth = fill(Robolectric.buildActivity(UserAuthActivity.class).setup().get(),
                "张三", "11010519491231002X", true);
        assertTrue(TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("127.0.0.2"));
        assertFalse(auth.isFinishing());
    }

    @Test
    public void emptyFieldsAndUntickedAgreementSendNothing() {
        UserAuthActivity auth = Robolectric.buildActivity(UserAuthActivity.class).setup().get();
        ((EditText) auth.findViewById(R.id.name_edit)).setText("张三");
        // With only the name filled, submit stays disabled; both fields are needed before it is
        // enabled.
        assertFalse(auth.findViewById(R.id.submit_button).isEnabled());
        fill(auth, "张三", "11010519491231002X", false);
        // With both fields filled but the box unticked, submit shows the agreement prompt instead
        // of sending, and the screen stays open.
        assertEquals("请勾选同意实人认证服务通用协议", ShadowToast.getTextOfLatestToast());
        assertFalse(auth.isFinishing());
    }
}
