/*
 * Logs into LoginActivity against the ApiServer started for the class and checks what each outcome
 * leaves behind. An approved member's login finishes the screen and saves both user info and
 * authorization in SPUtils. A member under review gets a user id saved but empty user info. A
 * wrong password shows the server's message, and empty fields are refused with a local message and
 * no next screen.
 */
package cn.fennoto.service.feature.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.fennoto.service.MainActivity;
import cn.fennoto.service.R;
import cn.fennoto.service.Ui;
import cn.fennoto.service.stub.ApiServer;
import cn.fennoto.service.utils.SPUtils;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @BeforeClass
    public static void server() {
        // The returned server is not kept, because these tests only need it running.
        ApiServer.start();
    }

    /**
     * Builds a fresh activity through its whole lifecycle on each call, so every attempt starts
     * with no earlier messages. Text is set straight on the EditTexts before the commit tap.
     */
    private LoginActivity login(String phone, String pwd) throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.login_pwd)).setText(pwd);
        Ui.tap(activity, R.id.login_commit);
        return activity;
    }

    @Test
    public void approvedMemberLogsInToTheMainScreen() throws Exception {
        Ui.member("13800000001", "secret1", ApiServer.CHECK_APPROVED);
        final LoginActivity activity = login("13800000001", "secret1");
        // The wait ends on either a started screen or finishing, and the assert then requires
        // finishing.
        Ui.await(() -> shadowOf(activity).getNextStartedActivity() != null || activity.isFinishing());
        assertTrue(activity.isFinishing());
        assertFalse(SPUtils.getKey(activity, SPUtils.USERINFO).isEmpty());
        assertFalse(SPUtils.getAuthorization(activity).isEmpty());
    }

    @Test
    public void unapprovedMemberIsNotCached() throws Exception {
        Ui.member("13800000002", "secret2", ApiServer.CHECK_REVIEWING);
        final LoginActivity activity = login("13800000002", "secret2");
        // A non-empty user id shows the login answer has been handled, so the empty USERINFO read
        // next is not merely a reply still pending.
        Ui.await(() -> !SPUtils.getUserId(activity).isEmpty());
        assertEquals("", SPUtils.getKey(activity, SPUtils.USERINFO));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        Ui.member("13800000003", "secret3", ApiServer.CHECK_APPROVED);
        final LoginActivity activity = login("13800000003", "wrong");
        Ui.await(() -> "密码错误".equals(Ui.snackbar(activity)));
    }

    @Test
    public void emptyFieldsAreRefused() throws Exception {
        LoginActivity activity = login("", "secret");
        assertEquals("手机号码不能为空", Ui.snackbar(activity));
        // A second activity is built for the empty-password case, so the first case's message
        // cannot be the one read.
        activity = login("13800000004", "");
        assertEquals("请输入密码", Ui.snackbar(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
