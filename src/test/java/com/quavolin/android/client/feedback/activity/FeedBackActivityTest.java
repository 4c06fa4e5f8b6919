/*
 * Covers the feedback page reached from the mine tab's feedback row. openFromMine builds
 * MainActivity, clicks the fourth bottom tab, taps the row and builds FeedBackActivity from the
 * captured intent. submit fills content and contact and presses submit. Sent feedback is checked
 * on the stub server's feedback list, indexed from the size taken before the test, so entries left
 * by earlier tests do not matter.
 */
package com.quavolin.android.client.feedback.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.idianVideo.app.android.R;
import com.quavolin.android.client.component.config.MainActivityConfig;
import com.rentero.app.mymv.TestServer;
import com.rentero.app.mymv.modules.home.MainActivity;
import com.rentero.app.mymv.modules.mine.SettingsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {
    private StubServer server;

    @Before
    public void pointAtServer() throws Exception {
        server = TestServer.start();
    }

    /** Opens the feedback page from the mine tab's row, as the user does. */
    private static FeedBackActivity openFromMine() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.bottom_view_4).performClick();
        // Idling lets the tab's fragment attach before it is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        // Looked up by the tag "SettingsFragment" through the platform fragment manager.
        SettingsFragment mine = (SettingsFragment) main.getFragmentManager().findFragmentByTag("SettingsFragment");
        mine.feedbackLayout.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(FeedBackActivity.class, next).setup().get();
    }

    private static void submit(FeedBackActivity page, String content, String contact) {
        page.contentEdit.setText(content);
        page.contactEdit.setText(contact);
        page.submitView.performClick();
    }

    @Test
    public void aFeedbackReachesTheServerAndShowsTheSuccessView() throws Exception {
        // Counted first, so this test's two submissions sit at indexes before and before + 1.
        int before = server.feedback().size();
        FeedBackActivity page = openFromMine();
        submit(page, "播放时偶尔卡顿", "13800138000");
        assertTrue(TestServer.waitFor(() -> page.successLayout.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, page.bodyLayout.getVisibility());
        Map<String, String> sent = server.feedback().get(before);
        assertEquals("13800138000", sent.get("contact"));
        // The server receives the typed content followed by a space and further text, so only the
        // prefix is compared.
        assertTrue(sent.get("content"), sent.get("content").startsWith("播放时偶尔卡顿 "));

        // The contact may be left empty.
        FeedBackActivity again = openFromMine();
        submit(again, "希望增加倍速播放", "");
        assertTrue(TestServer.waitFor(() -> again.successLayout.getVisibility() == View.VISIBLE));
        List<Map<String, String>> all = server.feedback();
        assertEquals(before + 2, all.size());
        assertTrue(all.get(before + 1).get("content").startsWith("希望增加倍速播放 "));
        assertTrue(TextUtils.isEmpty(all.get(before + 1).get("contact")));
    }

    @Test
    public void backToMainOpensTheMainScreen() {
        FeedBackActivity page = openFromMine();
        page.backToMainButton.performClick();
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The back button asks for the home tab and finishes the feedback page.
        assertEquals(MainActivityConfig.TAB_HOME, main.getStringExtra(MainActivityConfig.TAB));
        assertTrue(page.isFinishing());
    }

    @Test
    public void emptyContentOrWrongContactLengthIsRefused() {
        FeedBackActivity page = openFromMine();
        // A 10-digit contact is refused with the 11-digit phone message; whitespace-only content
        // is refused as empty.
        submit(page, "播放时偶尔卡顿", "1380013800");
        assertEquals("请输入11位手机号", ShadowToast.getTextOfLatestToast());
        submit(page, "   ", "");
        assertEquals("信息为空", ShadowToast.getTextOfLatestToast());
        // Nothing was sent: sending disables the form until the answer.
        assertTrue(page.contentEdit.isEnabled());
        assertEquals(View.GONE, page.successLayout.getVisibility());
    }

    @Test
    public void aFeedbackThatFailsShowsTheFailureAndReenablesTheForm() throws Exception {
        FeedBackActivity page = openFromMine();
        // An 11-character non-numeric contact passes the local length check, but the submission
        // fails; the failure toast appears and the form is enabled again.
        submit(page, "播放时偶尔卡顿", "abcdefghijk");
        assertTrue(TestServer.waitFor(() -> "提交失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.GONE, page.successLayout.getVisibility());
        assertTrue(page.submitView.isEnabled());
        assertTrue(page.contentEdit.isEnabled());
    }
}
