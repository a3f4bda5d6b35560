/*
 * Drives registration, the agreement page, the profile form, the review-state screens and password
 * reset through their activities, against one ApiServer started for the class. Where a screen
 * starts another for a result, the test opens the child, acts on it, and hands the child's result
 * code and intent back with receiveResult, because Robolectric does not deliver results between
 * activities on its own; pickRegion and input follow this pattern. SMS codes and saved profiles
 * are read from the server, so tests can type real codes and check what a form sent. Each test
 * uses its own phone numbers, so members do not clash on the shared server.
 */
package cn.fennoto.service.feature.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import cn.fennoto.service.R;
import cn.fennoto.service.Ui;
import cn.fennoto.service.feature.activity.message.DXH5Activity;
import cn.fennoto.service.model.entities.response.City;
import cn.fennoto.service.stub.ApiServer;
import cn.fennoto.service.utils.SexDialog;

/**
 * The member jobs, each driven from its screen against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberJobsTest {

    /**
     * Set once in start() and read for SMS codes and saved profiles.
     */
    private static ApiServer server;

    @BeforeClass
    public static void start() {
        server = ApiServer.start();
    }

    /**
     * When agreed is true, ck_ok is tapped once. Leaving it false keeps the agreement unchecked,
     * which the last refusal case relies on.
     */
    private static RegisterActivity register(String phone, String pwd, String again, boolean agreed) throws Exception {
        RegisterActivity activity = Ui.open(new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class));
        Ui.type(activity, R.id.register_phone, phone);
        Ui.type(activity, R.id.register_pwd, pwd);
        Ui.type(activity, R.id.register_argin_pwd, again);
        if (agreed) {
            Ui.tap(activity, R.id.ck_ok);
        }
        return activity;
    }

    @Test
    public void m1RegisterWithTheSmsCodeOpensTheProfileForm() throws Exception {
        final RegisterActivity activity = register("13900000001", "secret1", "secret1", true);
        Ui.tap(activity, R.id.send_vCode);
        final TextView send = (TextView) activity.findViewById(R.id.send_vCode);
        // After sending, the button's text must take the countdown form ending in the resend
        // wording, and the button must be disabled.
        Ui.await(() -> send.getText().toString().endsWith("秒后重发"));
        assertFalse(send.isEnabled());
        // The code the server generated for this phone is typed, so registration passes its code
        // check.
        Ui.type(activity, R.id.verification_code, server.smsCode("13900000001"));
        Ui.tap(activity, R.id.regist_commit);
        Ui.await(() -> activity.isFinishing());
        // The screen started after registration finishes must be the first profile form.
        assertEquals(MyInfoFirstActivity.class.getName(), Ui.next(activity).getComponent().getClassName());
    }

    @Test
    public void m1RegisterRefusesEachMissingField() throws Exception {
        // Columns are phone, code, password, repeated password, agreed flag (empty means not
        // agreed) and expected message. Each row leaves exactly one field failing, so the rows
        // follow the check order of phone, code, password, length, match and agreement. For
        // example, "12345" has 5 characters and fails the minimum of 6.
        String[][] cases = {
                {"", "1", "secret1", "secret1", "y", "手机号码不能为空"},
                {"13900000002", "", "secret1", "secret1", "y", "验证码错误"},
                {"13900000002", "1", "", "", "y", "请输入密码"},
                {"13900000002", "1", "12345", "12345", "y", "密码长度至少为6个字符"},
                {"13900000002", "1", "secret1", "secret2", "y", "两次密码不一致"},
                {"13900000002", "1", "secret1", "secret1", "", "请阅读同意协议"},
        };
        for (String[] c : cases) {
            // A fresh activity for each row keeps earlier rows' input and messages out.
            RegisterActivity activity = register(c[0], c[2], c[3], !c[4].isEmpty());
            Ui.type(activity, R.id.verification_code, c[1]);
            Ui.tap(activity, R.id.regist_commit);
            assertEquals(c[5], Ui.snackbar(activity));
        }
    }

    @Test
    public void m2TheAgreementOpensFromTheRegisterScreen() throws Exception {
        // Nothing is typed or agreed, since the agreement link works on an empty form.
        RegisterActivity activity = register("", "", "", false);
        Ui.tap(activity, R.id.agreement);
        DXH5Activity agreement = Ui.open(Ui.next(activity));
        // The page is loaded as data with a base URL, so its HTML is read from the WebView shadow
        // instead of from a URL.
        String page = shadowOf((android.webkit.WebView) agreement.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("用户注册协议"));
    }

    /** Opens the picked region's screens in turn, taps row 0 on each, and hands the result back. */
    private static void pickRegion(Activity form) throws Exception {
        // Index i holds the screen at depth i and the intent that opened it, each screen started
        // from the one before.
        Activity[] levels = new Activity[3];
        Intent[] requests = new Intent[3];
        requests[0] = Ui.next(form);
        levels[0] = Ui.open(requests[0]);
        for (int i = 0; i < 3; i++) {
            // Row 0 is picked at every level, and the picks at levels 0 and 1 each start the next
            // level.
            Ui.tapRow((RecyclerView) levels[i].findViewById(R.id.recyclerView), 0);
            if (i < 2) {
                requests[i + 1] = Ui.next(levels[i]);
                levels[i + 1] = Ui.open(requests[i + 1]);
            }
        }
        // Results go back deepest first: level 2 to level 1, level 1 to level 0, and level 0 to
        // the form.
        for (int i = 2; i >= 0; i--) {
            Activity back = i == 0 ? form : levels[i - 1];
            shadowOf(back).receiveResult(requests[i], shadowOf(levels[i]).getResultCode(), shadowOf(levels[i]).getResultIntent());
        }
    }

    /** Opens InputActivity from the form, types the value and hands the result back. */
    private static void input(Activity form, int row, String value) throws Exception {
        Ui.tap(form, row);
        Intent request = Ui.next(form);
        InputActivity input = Ui.open(request);
        Ui.type(input, R.id.input, value);
        Ui.tap(input, R.id.save);
        // Hands back the result code and intent InputActivity set when save was tapped.
        shadowOf(form).receiveResult(request, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
    }

    @Test
    public void m3CompletedProfileGoesUnderReview() throws Exception {
        // CHECK_INCOMPLETE makes login lead to the first profile form, which is opened straight
        // from the login's intent.
        Ui.member("13900000003", "secret3", ApiServer.CHECK_INCOMPLETE);
        final MyInfoFirstActivity form = Ui.open(Ui.login("13900000003", "secret3"));
        input(form, R.id.name_rl, "张师傅");
        Ui.tap(form, R.id.sex_rl);
        // The sex chooser is a DialogFragment tagged sexDialog, and manSex is what the server
        // later stores as Sex "1".
        SexDialog sex = (SexDialog) form.getSupportFragmentManager().findFragmentByTag("sexDialog");
        sex.getDialog().findViewById(R.id.manSex).performClick();
        input(form, R.id.idCard_rl, "440301199001011234");
        Ui.tap(form, R.id.region_rl);
        // Row 0 at each of the three levels becomes the province, city and district checked below.
        pickRegion(form);
        input(form, R.id.addrs_ll, "科技园1号");
        // Row 1 of the form's label list is the label the server stores as TypeLabel.
        Ui.tapRow((RecyclerView) form.findViewById(R.id.recyclerView), 1);
        Ui.tap(form, R.id.commit);
        Ui.await(() -> form.isFinishing());
        assertEquals(MyInfoTwoActivity.class.getName(), Ui.next(form).getComponent().getClassName());
        Map<String, String> profile = server.profile("13900000003");
        assertEquals("张师傅", profile.get("MemberName"));
        assertEquals("1", profile.get("Sex"));
        assertEquals("广东省", profile.get("Province"));
        assertEquals("深圳市", profile.get("City"));
        assertEquals("南山区", profile.get("District"));
        assertEquals("冰箱维修", profile.get("TypeLabel"));
        // Submitting the complete form moves the member from incomplete to reviewing.
        assertEquals(ApiServer.CHECK_REVIEWING, profile.get("CheckState"));
    }

    @Test
    public void m3ProfileRefusesEachMissingField() throws Exception {
        Ui.member("13900000004", "secret4", ApiServer.CHECK_INCOMPLETE);
        final MyInfoFirstActivity form = Ui.open(Ui.login("13900000004", "secret4"));
        // Waits for the label list to load, so the final refusal concerns an unpicked label.
        Ui.await(() -> ((RecyclerView) form.findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 0);
        String[] messages = {"请输入姓名", "请选择性别", "请输入身份证号", "请选择所在区域", "请填写详细地址", "请选择工程标签"};
        // Each round submits, expects the next message and then fills only that field, so message
        // i appears once fields 0 to i-1 are set. The label is never picked, so the loop ends on
        // its message.
        for (int i = 0; i < messages.length; i++) {
            Ui.tap(form, R.id.commit);
            assertEquals(messages[i], Ui.snackbar(form));
            switch (i) {
                case 0: Ui.type(form, R.id.name, "李师傅"); break;
                // Sex is typed straight into its field here instead of being chosen in the dialog.
                case 1: Ui.type(form, R.id.sex, "女"); break;
                case 2: Ui.type(form, R.id.idCard, "440301199001011234"); break;
                case 3:
                    City area = new City();
                    area.setFullName("南山区");
                    Ui.tap(form, R.id.region_rl);
                    // The picked result is handed to the form directly, with the display text in
                    // inputContent and a City whose full name is the district.
                    shadowOf(form).receiveResult(Ui.next(form), Activity.RESULT_OK, new Intent().putExtra("inputContent", "广东省 深圳市 南山区").putExtra("area", area));
                    break;
                case 4: Ui.type(form, R.id.addrs, "科技园2号"); break;
                default: break;
            }
        }
    }

    @Test
    public void m4EachReviewStateHasItsScreenWithTheServicePhone() throws Exception {
        // Pairs a check state with the screen login must lead to. The phones come from the index:
        // 13900000010 and 13900000011.
        String[][] states = {{ApiServer.CHECK_REVIEWING, MyInfoTwoActivity.class.getName()},
                {ApiServer.CHECK_REJECTED, MyInfoFailActivity.class.getName()}};
        for (int i = 0; i < states.length; i++) {
            String phone = "1390000001" + i;
            Ui.member(phone, "secret", states[i][0]);
            Intent next = Ui.login(phone, "secret");
            assertEquals(states[i][1], next.getComponent().getClassName());
            final Activity review = Ui.open(next);
            final TextView service = (TextView) review.findViewById(R.id.phone);
            Ui.await(() -> service.getText().length() > 0);
            Ui.tap(review, R.id.phone);
            Intent dial = Ui.next(review);
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            // The dial intent must use the service number shown on screen.
            assertEquals("tel:" + service.getText(), dial.getData().toString());
        }
        // The approved screen is opened directly, without a login, and is only checked for showing
        // a service phone.
        MyInfoThreeActivity approved = Ui.open(new Intent(RuntimeEnvironment.getApplication(), MyInfoThreeActivity.class));
        final TextView service = (TextView) approved.findViewById(R.id.phone);
        Ui.await(() -> service.getText().length() > 0);
    }

    @Test
    public void m5ForgottenPasswordIsResetBySmsCode() throws Exception {
        Ui.member("13900000005", "oldpass", ApiServer.CHECK_APPROVED);
        LoginActivity login = Ui.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        Ui.tap(login, R.id.login_forget);
        final ForgetPwdActivity forget = Ui.open(Ui.next(login));
        Ui.tap(forget, R.id.send_vCode);
        // Asking for a code with no phone is refused with the empty-phone message.
        assertEquals("手机号码不能为空", Ui.snackbar(forget));
        Ui.type(forget, R.id.phone, "13900000005");
        Ui.tap(forget, R.id.send_vCode);
        // Waits until the server holds a code for the phone and the send button is disabled.
        Ui.await(() -> server.smsCode("13900000005") != null && !forget.findViewById(R.id.send_vCode).isEnabled());
        Ui.type(forget, R.id.verification_code, server.smsCode("13900000005"));
        Ui.type(forget, R.id.newPwd, "newpass");
        // The repeat password is one character short, so the first commit is refused as a
        // mismatch.
        Ui.type(forget, R.id.argin_pwd, "newpas");
        Ui.tap(forget, R.id.forget_commit);
        assertEquals("两次密码不一致", Ui.snackbar(forget));
        Ui.type(forget, R.id.argin_pwd, "newpass");
        Ui.tap(forget, R.id.forget_commit);
        Ui.await(() -> forget.isFinishing());
        // Logging in with the new password must lead to MainActivity, which shows the reset
        // reached the server.
        assertEquals(cn.fennoto.service.MainActivity.class.getName(), Ui.login("13900000005", "newpass").getComponent().getClassName());
    }
}
