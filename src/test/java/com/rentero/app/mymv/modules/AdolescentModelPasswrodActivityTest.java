/*
 * Drives the teen-mode PIN screen through its code input view. Two matching entries set a PIN and
 * turn the mode on, and a mismatch is refused with a toast. The stored PIN turns the mode off, and
 * the change flow checks the old PIN before taking a new one twice. State is seeded and read
 * through ConfigStore, and the screen's title text shows which step it is waiting for. The
 * assertions right after each type call expect the screen to react at once to the whole code.
 */
package com.rentero.app.mymv.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.idianVideo.app.android.R;
import com.rentero.app.mymv.modules.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.network2.ConfigStore;
import lib.base.common.util.DateUtil;

@RunWith(RobolectricTestRunner.class)
public class AdolescentModelPasswrodActivityTest {
    /**
     * Writes the whole code into the first child of the input view, taken as an EditText; no key
     * events are sent, so the screen must act on the text change alone.
     */
    private static void type(AdolescentModelPasswrodActivity pin, String code) {
        ((EditText) ((ViewGroup) pin.findViewById(R.id.code_input_view)).getChildAt(0)).setText(code);
    }

    private static String title(AdolescentModelPasswrodActivity pin) {
        return ((TextView) pin.findViewById(R.id.title_view)).getText().toString();
    }

    /** Opens the PIN screen the way the mine tab does. */
    private static AdolescentModelPasswrodActivity openFromMineTab(MainActivity main) {
        // Idling after the tab tap lets the tab's fragment attach before adolescent_layout is
        // looked up; building from the captured intent gives the PIN screen the same extras the
        // tab sent.
        main.findViewById(R.id.bottom_view_4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.adolescent_layout).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(AdolescentModelPasswrodActivity.class, next).setup().get();
    }

    /**
     * The mode and password are stored before the build, so the screen opens in its verify step,
     * titled "验证密码".
     */
    private static AdolescentModelPasswrodActivity withPin(String password) {
        ConfigStore.setAdolescentModel(RuntimeEnvironment.getApplication(), true);
        ConfigStore.setAdolescentModelPassword(RuntimeEnvironment.getApplication(), password);
        return Robolectric.buildActivity(AdolescentModelPasswrodActivity.class).setup().get();
    }

    @Test
    public void confirmedPinTurnsTeenModeOnAndStartsTheAllowance() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AdolescentModelPasswrodActivity pin = openFromMineTab(main);
        type(pin, "1234");
        // The first entry of a new PIN only moves the title to "确认密码"; the identical second entry
        // completes the set-up.
        assertEquals("确认密码", title(pin));
        type(pin, "1234");
        assertEquals("青少年模式已开启", ShadowToast.getTextOfLatestToast());
        assertTrue(pin.isFinishing());
        assertTrue(ConfigStore.getAdolescentModel(main));
        // The footer of the MainActivity built earlier is hidden, so the change reaches the
        // running main screen without rebuilding it.
        assertEquals(View.GONE, main.findViewById(R.id.main_layout_footer).getVisibility());
        // The play date is stored as today's DateUtil.format, and the unit time as 40 minutes,
        // i.e. 2,400,000 ms.
        assertEquals(DateUtil.format(System.currentTimeMillis()), ConfigStore.getAdolescentModelPlayDate(main));
        assertEquals(Duration.ofMinutes(40).toMillis(), ConfigStore.getAdolescentModelPlayUnitTime(main));
    }

    @Test
    public void wrongConfirmationIsRefused() {
        // With no intent and no stored PIN, the screen starts in the set step.
        AdolescentModelPasswrodActivity pin = Robolectric.buildActivity(AdolescentModelPasswrodActivity.class).setup().get();
        type(pin, "1234");
        type(pin, "4321");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // After a mismatched confirmation the title stays at "确认密码", so the next entry is again a
        // confirmation.
        assertEquals("确认密码", title(pin));
        assertFalse(pin.isFinishing());
        assertFalse(ConfigStore.getAdolescentModel(pin));
    }

    @Test
    public void rightPinTurnsTeenModeOffAndBringsTheFooterBack() {
        // The mode is on before MainActivity is built, so its footer starts hidden and the test
        // can see it return to VISIBLE.
        ConfigStore.setAdolescentModel(RuntimeEnvironment.getApplication(), true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AdolescentModelPasswrodActivity pin = withPin("1234");
        assertEquals("验证密码", title(pin));
        type(pin, "9999");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(ConfigStore.getAdolescentModel(pin));
        type(pin, "1234");
        assertEquals("青少年模式已关闭", ShadowToast.getTextOfLatestToast());
        assertFalse(ConfigStore.getAdolescentModel(pin));
        assertTrue(pin.isFinishing());
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_layout_footer).getVisibility());
    }

    @Test
    public void changeVerifiesTheOldPinBeforeANewOne() {
        AdolescentModelPasswrodActivity pin = withPin("1234");
        // The change entry switches the title to "修改密码", and a wrong old PIN keeps it there. After
        // the old PIN 1234 comes the new 5678 twice; the mode stays on and the title returns to
        // "验证密码".
        pin.findViewById(R.id.change_password_view).performClick();
        type(pin, "5555");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("修改密码", title(pin));
        type(pin, "1234");
        type(pin, "5678");
        type(pin, "5678");
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("5678", ConfigStore.getAdolescentModelPassword(pin));
        assertTrue(ConfigStore.getAdolescentModel(pin));
        assertEquals("验证密码", title(pin));
    }
}
