/*
 * Drives the personal centre and account screens end to end under Robolectric. Each test registers
 * or signs in a member through Ui and seeds balances or records on the shared ApiServer. It then
 * opens a screen by explicit Intent, types and taps by view id, and checks screen text, snackbars,
 * the next started activity or server state. One server serves every test, so each test uses its
 * own phone number to keep its member's records apart. The helpers chain in a fixed order:
 * withdraw taps commit, which opens the PayDialogFragment keypad that keypad then types on, and a
 * successful withdrawal needs setPayPassword to have finished first.
 */
package cn.fennoto.service.feature.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import cn.fennoto.service.MainActivity;
import cn.fennoto.service.R;
import cn.fennoto.service.Ui;
import cn.fennoto.service.feature.activity.user.ForgetPwdActivity;
import cn.fennoto.service.feature.activity.user.InputActivity;
import cn.fennoto.service.feature.activity.user.LoginActivity;
import cn.fennoto.service.stub.ApiServer;
import cn.fennoto.service.utils.PayDialogFragment;
import cn.fennoto.service.utils.SPUtils;

import com.tangxiaolv.telegramgallery.GalleryActivity;

/**
 * The personal centre and account jobs, each driven from its screen against the stand-in
 * server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private static ApiServer server;
    /**
     * Application context, used to build explicit intents and to reach the cache directory and
     * shared preferences.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void start() {
        server = ApiServer.start();
    }

    /**
     * Wraps the screen class in an explicit intent and launches it through Ui.open, returning the
     * activity already typed as the caller's class.
     */
    private <T extends Activity> T open(Class<T> screen) throws Exception {
        return Ui.open(new Intent(app, screen));
    }

    /** Sets the pay password through the set-pay-password screen. */
    private ForgetZFpwdActivity setPayPassword(String phone, String pwd, String again) throws Exception {
        final ForgetZFpwdActivity activity = open(ForgetZFpwdActivity.class);
        // Waits until the screen has filled in the member's own phone, so the send-code tap below
        // goes out for that number.
        Ui.await(() -> Ui.text(activity, R.id.phone).equals(phone));
        Ui.tap(activity, R.id.send_vCode);
        // The SMS code exists on the server only after the send request arrives; reading it
        // earlier could type null into the field.
        Ui.await(() -> server.smsCode(phone) != null);
        Ui.type(activity, R.id.verification_code, server.smsCode(phone));
        Ui.type(activity, R.id.newPwd, pwd);
        Ui.type(activity, R.id.argin_pwd, again);
        // Returns straight after submitting, without waiting, so callers either read a validation
        // snackbar or await isFinishing on success.
        Ui.tap(activity, R.id.forget_commit);
        return activity;
    }

    /** Types digits on the pay-password keypad that the withdrawal screen opened. */
    private static void keypad(Activity activity, String digits) {
        // The keypad exists only after withdraw has tapped commit and the screen passed its field
        // checks; otherwise the lookup yields null and the clicks below fail.
        PayDialogFragment pad = (PayDialogFragment) ((WithdrawalsActivity) activity).getSupportFragmentManager().findFragmentByTag("PayDialogFragment");
        // The array index equals the digit, so c - '0' picks the key; for example '3' - '0' = 3
        // selects R.id.btnThree, and a non-digit character would fall outside the array.
        int[] keys = {R.id.btnZero, R.id.btnOne, R.id.btnTwo, R.id.btnThree, R.id.btnFour, R.id.btnFive, R.id.btnSix, R.id.btnSenven, R.id.btnEight, R.id.btnNine};
        for (char c : digits.toCharArray()) {
            pad.getDialog().findViewById(keys[c - '0']).performClick();
            // ButterKnife takes one click per main-loop turn.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Types payee name, account and amount, then commits; the outcome is either a field-check
     * snackbar or the pay keypad, which the caller handles.
     */
    private WithdrawalsActivity withdraw(String name, String account, String money) throws Exception {
        WithdrawalsActivity activity = open(WithdrawalsActivity.class);
        Ui.type(activity, R.id.zfbName, name);
        Ui.type(activity, R.id.zfbZh, account);
        Ui.type(activity, R.id.money, money);
        Ui.tap(activity, R.id.commit);
        return activity;
    }

    @Test
    public void a1PersonalCentreShowsTheBalance() throws Exception {
        // Registers an approved member, then credits a 12.50 record under order number DX001
        // before signing in.
        Ui.member("13600000001", "secret", ApiServer.CHECK_APPROVED);
        server.credit("13600000001", "12.50", "DX001", 0);
        final Activity main = Ui.open(Ui.login("13600000001", "secret"));
        final TextView money = (TextView) main.findViewById(R.id.money);
        // The balance arrives after login, so the test waits for the formatted text rather than
        // asserting at once.
        Ui.await(() -> money.getText().toString().equals("¥ 12.50 元"));
    }

    @Test
    public void a2AccountStatisticsShowTheRecords() throws Exception {
        Ui.mainScreen("13600000002");
        server.credit("13600000002", "30.00", "DX002", 0);
        final MyAccountActivity account = open(MyAccountActivity.class);
        // Once the 30.00 balance has loaded, the single credited record should show as a count of
        // 1 and a sum of 30.00.
        Ui.await(() -> Ui.text(account, R.id.my_money).equals("30.00"));
        assertEquals("1", Ui.text(account, R.id.now_month_number3));
        assertEquals("30.00", Ui.text(account, R.id.now_month_number5));
    }

    @Test
    public void a3WithdrawalNeedsThePayPasswordAndOpensTheResult() throws Exception {
        Ui.mainScreen("13600000003");
        server.credit("13600000003", "100.00", "DX003", 1);
        // The first attempt comes before any pay password exists, so six digits bring up an
        // AlertDialog instead of a withdrawal.
        final WithdrawalsActivity first = withdraw("王五", "wang@alipay.test", "40");
        keypad(first, "123456");
        Ui.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the positive button posted, so the start of the set-password screen is
        // recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ForgetZFpwdActivity.class.getName(), Ui.next(first).getComponent().getClassName());
        final ForgetZFpwdActivity set = setPayPassword("13600000003", "123456", "123456");
        Ui.await(() -> set.isFinishing());

        final WithdrawalsActivity activity = withdraw("王五", "wang@alipay.test", "40");
        // Two digits and then closing the keypad abandon the entry; a fresh commit must reopen the
        // keypad for the full password.
        keypad(activity, "12");
        ((PayDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("PayDialogFragment")).getDialog().findViewById(R.id.close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Ui.tap(activity, R.id.commit);
        keypad(activity, "123456");
        Ui.await(() -> activity.isFinishing());
        assertEquals(WithdrawalsResultActivity.class.getName(), Ui.next(activity).getComponent().getClassName());
        final Activity account = open(MyAccountActivity.class);
        // 100.00 credited minus the 40 withdrawn leaves 60.00.
        Ui.await(() -> Ui.text(account, R.id.my_money).equals("60.00"));
    }

    @Test
    public void a3WithdrawalRefusesEachWrongField() throws Exception {
        Ui.mainScreen("13600000004");
        // Each row holds name, account, amount and the expected snackbar: empty name, empty
        // account, empty amount, 1001 above the 1000 limit, and 0.
        String[][] cases = {{"", "a", "1", "请输入该支付宝帐号姓名"}, {"n", "", "1", "请输入要提现到的支付宝帐号"},
                {"n", "a", "", "请输入要提现的金额"}, {"n", "a", "1001", "单笔提现最高1000元"}, {"n", "a", "0", "单笔提现小于0元"}};
        for (String[] c : cases) {
            assertEquals(c[3], Ui.snackbar(withdraw(c[0], c[1], c[2])));
        }
        // Nothing was credited to this member, so the balance reads 0.00 and the withdraw-all
        // button is refused.
        final WithdrawalsActivity all = open(WithdrawalsActivity.class);
        Ui.await(() -> Ui.text(all, R.id.tvmoney).contains("0.00"));
        Ui.tap(all, R.id.all_withdrawals);
        assertEquals("帐户余额为0，暂不支持提现", Ui.snackbar(all));
        // With a pay password set, an amount of 5 passes the field checks and reaches the server,
        // which then reports an insufficient balance.
        setPayPassword("13600000004", "654321", "654321");
        final WithdrawalsActivity poor = withdraw("n", "a", "5");
        keypad(poor, "654321");
        Ui.await(() -> "余额不足".equals(Ui.snackbar(poor)));
    }

    @Test
    public void a4PayPasswordIsCheckedThenSetBySmsCode() throws Exception {
        Ui.mainScreen("13600000005");
        // Every call below opens a fresh screen and sends a new SMS code; a five-digit password
        // fails the six-digit rule.
        ForgetZFpwdActivity short6 = setPayPassword("13600000005", "12345", "12345");
        assertEquals("支付密码为6位数字", Ui.snackbar(short6));
        // The second entry differs in its last digit, so the two-entries-differ message is
        // expected.
        ForgetZFpwdActivity mismatch = setPayPassword("13600000005", "123456", "123457");
        assertEquals("两次密码不一致", Ui.snackbar(mismatch));
        final ForgetZFpwdActivity ok = setPayPassword("13600000005", "123456", "123456");
        Ui.await(() -> ok.isFinishing());
    }

    @Test
    public void a5WithdrawalRecordsListAndOpenOne() throws Exception {
        Ui.mainScreen("13600000006");
        server.credit("13600000006", "20.00", "DX006", 0);
        // The whole set-password flow sits inside the await condition, which holds once the
        // submitted screen is finishing.
        Ui.await(() -> setPayPassword("13600000006", "111111", "111111").isFinishing());
        final WithdrawalsActivity activity = withdraw("赵六", "zhao@alipay.test", "8.50");
        keypad(activity, "111111");
        Ui.await(() -> activity.isFinishing());
        PresentRecordActivity records = open(PresentRecordActivity.class);
        // This member has only the one withdrawal, so row 0 is that record.
        Ui.tapRow((RecyclerView) records.findViewById(R.id.recyclerView), 0);
        PresentRecordDetailActivity detail = Ui.open(Ui.next(records));
        // The 8.50 withdrawal appears as a negative amount, and its bill tag starts with TX.
        assertEquals("-8.50", Ui.text(detail, R.id.money));
        assertTrue(Ui.text(detail, R.id.billTag).startsWith("TX"));
    }

    @Test
    public void a6FinancialManagementListsTheOrderRecords() throws Exception {
        Ui.mainScreen("13600000007");
        server.credit("13600000007", "66.00", "DX007", 1);
        InancialManagementActivity finance = open(InancialManagementActivity.class);
        final RecyclerView list = (RecyclerView) finance.findViewById(R.id.recyclerView);
        // Tapping the row first makes sure row 0 is bound, since findViewHolderForAdapterPosition
        // returns null for a position with no bound holder.
        Ui.tapRow(list, 0);
        TextView row = (TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.order_number);
        assertEquals("DX007", row.getText().toString());
        Ui.tap(finance, R.id.present_record);
        assertEquals(PresentRecordActivity.class.getName(), Ui.next(finance).getComponent().getClassName());
    }

    @Test
    public void a7EditedProfileReachesThePersonalCentre() throws Exception {
        final Activity main = Ui.mainScreen("13600000008");
        // Writes a file that starts with the PNG signature bytes, so it can stand as the picked
        // head photo.
        File photo = new File(app.getCacheDir(), "head.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        // Sets the path the gallery screen will return when it is opened below.
        GalleryActivity.setPicked(photo.getPath());
        final UpdateMyInfoActivity edit = open(UpdateMyInfoActivity.class);
        Ui.await(() -> Ui.text(edit, R.id.phone).equals("13600000008"));
        Ui.tap(edit, R.id.head_rl);
        Intent pick = Ui.next(edit);
        Activity gallery = Ui.open(pick);
        // Hands the gallery's recorded result code and intent back to the edit screen, as the
        // picked-photo result.
        shadowOf(edit).receiveResult(pick, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        Ui.tap(edit, R.id.realName_rl);
        Intent name = Ui.next(edit);
        InputActivity input = Ui.open(name);
        // Joins text and hint into one string, checking in a single comparison that the field
        // starts empty with the real-name hint.
        assertEquals("[请输入真实姓名]", Ui.text(input, R.id.input) + "[" + ((TextView) input.findViewById(R.id.input)).getHint() + "]");
        Ui.type(input, R.id.input, "陈师傅");
        Ui.tap(input, R.id.save);
        shadowOf(edit).receiveResult(name, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        Ui.tap(edit, R.id.sex_rl);
        ((cn.fennoto.service.utils.SexDialog) edit.getSupportFragmentManager().findFragmentByTag("sexDialog")).getDialog().findViewById(R.id.menSex).performClick();
        Ui.tap(edit, R.id.region_rl);
        Intent region = Ui.next(edit);
        // Builds the region result by hand with the four extras the edit screen reads:
        // inputContent, addrs, cityName and ProvinceName.
        shadowOf(edit).receiveResult(region, Activity.RESULT_OK, new Intent().putExtra("inputContent", "浙江省 杭州市 西湖区")
                .putExtra("addrs", "文三路9号").putExtra("cityName", "杭州市").putExtra("ProvinceName", "浙江省"));
        Ui.tap(edit, R.id.update);
        Ui.await(() -> edit.isFinishing());
        assertEquals("陈师傅", server.profile("13600000008").get("MemberName"));
        // Choosing menSex is stored on the server as "2".
        assertEquals("2", server.profile("13600000008").get("Sex"));
        // The main screen opened earlier stays alive and should pick up the new name in its
        // companyName field.
        Ui.await(() -> Ui.text(main, R.id.companyName).equals("陈师傅"));
    }

    @Test
    public void a8LogOutAndChangingTheLoginPasswordReturnToLogin() throws Exception {
        final Activity main = Ui.mainScreen("13600000009");
        final SystemManagementActivity system = open(SystemManagementActivity.class);
        Ui.tap(system, R.id.logOut);
        Ui.await(() -> system.isFinishing());
        assertEquals(LoginActivity.class.getName(), Ui.next(system).getComponent().getClassName());
        // Logging out should finish the main screen as well as this one, and the stored user id
        // should become empty.
        assertTrue(main.isFinishing());
        assertEquals("", SPUtils.getUserId(app));

        final Activity again = Ui.open(Ui.login("13600000009", "secret"));
        final SystemManagementActivity manage = open(SystemManagementActivity.class);
        Ui.tap(manage, R.id.update_login_pwd);
        Intent change = Ui.next(manage);
        // IsSystemManage marks a password change started from system management rather than from
        // login.
        assertTrue(change.getBooleanExtra("IsSystemManage", false));
        final ForgetPwdActivity forget = Ui.open(change);
        Ui.type(forget, R.id.phone, "13600000009");
        Ui.tap(forget, R.id.send_vCode);
        // A disabled send button shows the code request was accepted, so the code is read only
        // after the server has it.
        Ui.await(() -> server.smsCode("13600000009") != null && !forget.findViewById(R.id.send_vCode).isEnabled());
        Ui.type(forget, R.id.verification_code, server.smsCode("13600000009"));
        Ui.type(forget, R.id.newPwd, "changed");
        Ui.type(forget, R.id.argin_pwd, "changed");
        Ui.tap(forget, R.id.forget_commit);
        Ui.await(() -> forget.isFinishing());
        // Delivers the password screen's result code with no data back to system management, which
        // should then close the main screen and open login.
        shadowOf(manage).receiveResult(change, shadowOf(forget).getResultCode(), null);
        assertTrue(again.isFinishing());
        assertEquals(LoginActivity.class.getName(), Ui.next(manage).getComponent().getClassName());
        // Logging in with the new password must reach MainActivity.
        assertEquals(MainActivity.class.getName(), Ui.login("13600000009", "changed").getComponent().getClassName());
    }

    @Test
    public void a9ContractFileAndAttachmentsDownload() throws Exception {
        Ui.mainScreen("13600000010");
        ContractActivity contracts = open(ContractActivity.class);
        Ui.tap(contracts, R.id.contract_file);
        // The user backs out of the first load, then pulls to refresh.
        final Intent fileScreen = Ui.next(contracts);
        // H5ContractActivity serves the contract file here and the attachments below, each titled
        // for its own list.
        final H5ContractActivity file = Ui.backOutOfLoading(() -> Ui.<H5ContractActivity>open(fileScreen));
        file.onRefresh();
        // Row 0 of the contract file list is the one whose download success is awaited.
        Ui.tapRow((RecyclerView) file.findViewById(R.id.recyclerView), 0);
        Ui.await(() -> "服务合作协议下载成功".equals(Ui.snackbar(file)));
        Ui.tap(contracts, R.id.contract_enclosure);
        final H5ContractActivity attachments = Ui.open(Ui.next(contracts));
        assertEquals("合同附件", Ui.text(attachments, R.id.toolbar_title));
        // Row 1 of the attachments list is the file whose download message is expected.
        Ui.tapRow((RecyclerView) attachments.findViewById(R.id.recyclerView), 1);
        Ui.await(() -> "安全规范.txt下载成功".equals(Ui.snackbar(attachments)));
    }

    @Test
    public void a10CustomerServiceDialsAndTakesAnOpinion() throws Exception {
        Ui.mainScreen("13600000011");
        final CallMeActivity call = open(CallMeActivity.class);
        // The service phone number loads asynchronously, so the dial tap waits until it is
        // present.
        Ui.await(() -> Ui.text(call, R.id.phone).length() > 0);
        Ui.tap(call, R.id.call_phone);
        // Tapping the number starts an ACTION_DIAL intent, which opens the dialer rather than
        // placing the call.
        assertEquals(Intent.ACTION_DIAL, Ui.next(call).getAction());
        Ui.tap(call, R.id.commit);
        // Committing with no text is refused before anything reaches the server.
        assertEquals("请输入反馈内容", Ui.snackbar(call));
        Ui.type(call, R.id.opinion, "派单很及时");
        Ui.tap(call, R.id.commit);
        Ui.await(() -> server.feedbacks().contains("派单很及时"));
    }
}
