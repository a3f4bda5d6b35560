/*
 * Drives each work-order screen through Robolectric against one ApiServer started for the class,
 * and checks both what the screen shows and the status the server then holds for the order. A test
 * sets up a member and takes an order with take, builds the parcelable Order a list row would pass
 * with order, and opens WorkOrderDetailActivity on it with detail, which returns whatever fragment
 * sits in R.id.content. fedBack moves a taken order from status 2 to 3 through OrderService, so a
 * test can start from the in-service state. It sends the authorization SPUtils holds, so it must
 * follow that member's login. Each test uses its own member phone, which keeps its orders apart on
 * the shared server.
 */
package cn.fennoto.service.feature.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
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
import cn.fennoto.service.feature.fragment.ChaseInServiceFragment;
import cn.fennoto.service.feature.fragment.ChaseToBeFeedbackFragment;
import cn.fennoto.service.feature.fragment.InServiceDetailFragment;
import cn.fennoto.service.feature.fragment.PartsFinishFragment;
import cn.fennoto.service.feature.fragment.RepairToBeFeedbackFragment;
import cn.fennoto.service.feature.fragment.ServiceTestFragment;
import cn.fennoto.service.feature.fragment.ServiceTestIsDetectionFragment;
import cn.fennoto.service.feature.fragment.ToBeFeedbackFragment;
import cn.fennoto.service.feature.http.Http;
import cn.fennoto.service.feature.services.OrderService;
import cn.fennoto.service.model.entities.response.Order;
import cn.fennoto.service.stub.ApiServer;
import cn.fennoto.service.utils.SPUtils;

import com.tangxiaolv.telegramgallery.GalleryActivity;

/**
 * The work-order jobs, each driven from its screen against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkOrderJobsTest {

    /**
     * Set once in start() and used by every test to place and assign orders, read SMS-free lookups
     * such as verification codes, and check statuses.
     */
    private static ApiServer server;
    /**
     * Application context used to build intents, write the photo file to its cache and read the
     * saved authorization.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Runs once per class, so all tests talk to the same server instance.
     */
    @BeforeClass
    public static void start() {
        server = ApiServer.start();
    }

    /** Places an order like the seeded one and gives it to the member: {Id, OrderNumber}. */
    private static String[] take(String phone, String seeded) {
        // Tests pass index 0 to detail and fedBack, and compare index 1 with the order_number text
        // once the screen has loaded.
        String number = server.place(seeded);
        return new String[]{server.assign(phone, number), number};
    }

    /**
     * Only the fields that pick the detail fragment are set. For example, status 3 with type 3 and
     * detection 1 leads to ServiceTestIsDetectionFragment, as w2 checks.
     */
    private static Order order(String id, int status, int ordersType, int additional, int isDetection) {
        Order order = new Order();
        order.setId(id);
        order.setOrderStatus(status);
        order.setOrdersType(ordersType);
        order.setAdditional(additional);
        order.setIsDetection(isDetection);
        return order;
    }

    /** Opens the work order as its list row does, and answers the fragment it shows. */
    private Fragment detail(Order order) throws Exception {
        // The Order goes under the extra key "order", the same key w2AListRowOpensItsWorkOrder
        // reads from the intent a real list row starts.
        WorkOrderDetailActivity activity = Ui.open(new Intent(app, WorkOrderDetailActivity.class).putExtra("order", order));
        // Answers null when the activity put no fragment in R.id.content, which is the case for
        // status 4 in w2.
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /** Feeds the order back through the service, as the feedback screen does: status 2 -> 3. */
    private void fedBack(String id) {
        // A null message is taken as success. The date string is the door time sent with the
        // feedback and the last argument is an empty remark. toBlocking().first() makes the call
        // finish before the test goes on.
        assertEquals(null, Http.getInstance().create(OrderService.class)
                .completOrderFeedback(SPUtils.getAuthorization(app), id, "2026-12-13 10:00", "").toBlocking().first().getMsg());
    }

    private static String text(Fragment fragment, int id) {
        // Throws if the fragment has no view yet or the view under id is not a TextView.
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    private static void tap(Fragment fragment, int id) throws Exception {
        Ui.tap(fragment.getActivity(), id);
    }

    /** Opens the main screen's work tab, as the user taps it. */
    private static void workTab(MainActivity main) {
        ((TabLayout) main.findViewById(R.id.mainTabLayout)).getTabAt(1).select();
        // Runs the work posted to the main looper, so the selected tab's page is attached before
        // the test searches its views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Expects a framework AlertDialog, not the support one, and runs the queued main-looper work
     * after the click so the next dialog or text change is in place.
     */
    private static void ok(Dialog dialog) {
        ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets up one order awaiting feedback and one fed back into service, then expects each work
     * tab title to carry a count of 1. It then opens the last main tab, taps allOrder and expects
     * the work pager at page 3 under the workbench title.
     */
    @Test
    public void w1WorkTabsCountOrdersAndOpenFromThePersonalCentre() throws Exception {
        Ui.member("13500000001", "secret", ApiServer.CHECK_APPROVED);
        take("13500000001", "2024051200001");
        String serving = take("13500000001", "2024051300003")[0];
        // Login comes before fedBack because fedBack sends the authorization this login saves.
        Intent home = Ui.login("13500000001", "secret");
        fedBack(serving);
        final MainActivity main = Ui.open(home);
        workTab(main);
        final ViewPager pages = (ViewPager) main.findViewById(R.id.viewPage);
        // Searched from the pager's parent so the TabLayout beside this pager is found, not the
        // main tab bar.
        final TabLayout workTabs = (TabLayout) ((android.view.View) pages.getParent()).findViewById(R.id.tabLayout);
        Ui.await(() -> "待反馈(1)".contentEquals(workTabs.getTabAt(0).getText()) && "服务中(1)".contentEquals(workTabs.getTabAt(1).getText()));
        TabLayout tabs = (TabLayout) main.findViewById(R.id.mainTabLayout);
        // The last main tab is the personal centre, whose allOrder entry must lead back to the
        // work tab.
        tabs.getTabAt(tabs.getTabCount() - 1).select();
        Ui.tap(main, R.id.allOrder);
        assertEquals(3, pages.getCurrentItem());
        assertEquals("工作台", Ui.text(main, R.id.toolbar_title));
    }

    /**
     * Pairs each Order with the fragment class detail must show. For example, status 2 and type 1
     * give RepairToBeFeedbackFragment, and setting additional to 1 turns it into
     * ChaseToBeFeedbackFragment. Only the class is compared, so the id "x" needs no matching
     * order.
     */
    @Test
    public void w2EachStatusAndTypeOpensItsScreen() throws Exception {
        Ui.mainScreen("13500000002");
        Object[][] rules = {
                {order("x", 2, 3, 0, 0), ToBeFeedbackFragment.class},
                {order("x", 2, 1, 0, 0), RepairToBeFeedbackFragment.class},
                {order("x", 2, 1, 1, 0), ChaseToBeFeedbackFragment.class},
                {order("x", 3, 3, 0, 0), ServiceTestFragment.class},
                {order("x", 3, 3, 0, 1), ServiceTestIsDetectionFragment.class},
                {order("x", 3, 1, 0, 0), InServiceDetailFragment.class},
                {order("x", 3, 1, 1, 0), ChaseInServiceFragment.class},
                {order("x", 5, 1, 1, 0), PartsFinishFragment.class},
        };
        for (Object[] rule : rules) {
            assertEquals(rule[1], detail((Order) rule[0]).getClass());
        }
        // Status 4, which a cancelled order reaches in w5, gets no detail fragment.
        assertEquals(null, detail(order("x", 4, 1, 0, 0)));
    }

    /**
     * Finds a work page whose list holds an order row, opens that row's detail and checks that the
     * started intent carries the placed order's number.
     */
    @Test
    public void w2AListRowOpensItsWorkOrder() throws Exception {
        Ui.member("13500000003", "secret", ApiServer.CHECK_APPROVED);
        String number = take("13500000003", "2024051200002")[1];
        final MainActivity main = Ui.open(Ui.login("13500000003", "secret"));
        workTab(main);
        final ViewPager pages = (ViewPager) main.findViewById(R.id.viewPage);
        final RecyclerView[] list = new RecyclerView[1];
        Ui.await(() -> {
            for (int i = 0; i < pages.getChildCount(); i++) {
                RecyclerView rows = (RecyclerView) pages.getChildAt(i).findViewById(R.id.recyclerView);
                // Only a first row of view type 0 counts as an order row. If several pages match,
                // the last page checked in the loop wins.
                if (rows.getAdapter().getItemCount() > 0 && rows.getAdapter().getItemViewType(0) == 0) {
                    list[0] = rows;
                }
            }
            return list[0] != null;
        });
        Ui.tapRow(list[0], 0);
        list[0].findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_detail).performClick();
        // The "order" extra of the started intent must be the order this member was given, matched
        // by order number.
        Order opened = Ui.next(main).getParcelableExtra("order");
        assertEquals(number, opened.getOrderNumber());
    }

    /**
     * Feedback is refused until a door time is picked. Two dialogs are then confirmed in turn,
     * go_time must read in yyyy-MM-dd HH:mm form, and after a remark is typed the feedback
     * finishes the screen and leaves the order at status 3.
     */
    @Test
    public void w3FeedbackNeedsTheDoorTimeThenMovesTheOrderToService() throws Exception {
        Ui.mainScreen("13500000004");
        final String[] taken = take("13500000004", "2024051400005");
        String id = taken[0];
        final Fragment feedback = detail(order(id, 2, 1, 0, 0));
        // The Order passed holds only an id and flags, so a matching order_number shows the full
        // order has been loaded before any tap.
        Ui.await(() -> text(feedback, R.id.order_number).equals(taken[1]));
        tap(feedback, R.id.complet_order);
        assertEquals("请选择上门时间", Ui.snackbar(feedback.getActivity()));
        tap(feedback, R.id.myTime_ll);
        // The picker shows two dialogs one after the other, and each ok confirms the latest one.
        ok(ShadowDialog.getLatestDialog());
        ok(ShadowDialog.getLatestDialog());
        assertTrue(text(feedback, R.id.go_time).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
        Ui.type(feedback.getActivity(), R.id.my_remarks, "已约好");
        tap(feedback, R.id.complet_order);
        Ui.await(() -> feedback.getActivity().isFinishing());
        // 3 is the in-service status, the same step fedBack performs through the service.
        assertEquals(3, server.status(id));
    }

    /**
     * Completion checks its fields in a fixed order: repair type, then verification code, then
     * photo. Once all are given, the screen finishes, the server holds status 5, and reopening the
     * order with status 5 loads the same order number.
     */
    @Test
    public void w4CompletionWithRepairTypeCodeAndPhotoFinishesTheOrder() throws Exception {
        Ui.mainScreen("13500000005");
        final String[] taken = take("13500000005", "2024051300003");
        String id = taken[0];
        fedBack(id);
        final Fragment form = detail(order(id, 3, 1, 0, 0));
        final Activity screen = form.getActivity();
        Ui.await(() -> text(form, R.id.order_number).equals(taken[1]));
        tap(form, R.id.commit_order);
        assertEquals("请选择维修类型", Ui.snackbar(screen));
        Ui.backOutOfLoading(() -> form.getView().findViewById(R.id.pars_type).performClick());
        tap(form, R.id.pars_type);
        // The repair-type list is a child DialogFragment tagged criterDialog, and row 0 of
        // criter_list picks the first type.
        Ui.await(() -> form.getChildFragmentManager().findFragmentByTag("criterDialog") != null);
        DialogFragment types = (DialogFragment) form.getChildFragmentManager().findFragmentByTag("criterDialog");
        Ui.tapRow((RecyclerView) types.getDialog().findViewById(R.id.criter_list), 0);
        tap(form, R.id.commit_order);
        assertEquals("请填写核销码", Ui.snackbar(screen));
        // The code the server holds for this order number is typed, so the next refusal can only
        // be the missing photo.
        Ui.type(screen, R.id.Verification_code, server.verificationCode(taken[1]));
        tap(form, R.id.commit_order);
        assertEquals("请上传图片", Ui.snackbar(screen));

        // Gives the gallery a real file path to hand back. The bytes only need to exist on disk,
        // because nothing reads them back in this test.
        File photo = new File(app.getCacheDir(), "done.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        }
        // The path is set before the photo slot is tapped, so it is in place when the gallery
        // opens from the pick intent.
        GalleryActivity.setPicked(photo.getPath());
        RecyclerView photos = (RecyclerView) form.getView().findViewById(R.id.recyclerView);
        Ui.tapRow(photos, 0);
        photos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_photo).performClick();
        Intent pick = Ui.next(screen);
        Activity gallery = Ui.open(pick);
        // Robolectric does not pass results between activities on its own, so the gallery's result
        // code and intent are handed to the screen with receiveResult.
        shadowOf(screen).receiveResult(pick, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        tap(form, R.id.commit_order);
        Ui.await(() -> screen.isFinishing());
        // 5 is the finished status, and the order is then reopened with that status to load the
        // finished screen for the same number.
        assertEquals(5, server.status(id));
        Fragment finished = detail(order(id, 5, 1, 0, 0));
        Ui.await(() -> text(finished, R.id.order_number).equals(taken[1]));
    }

    /**
     * For each parts source picked in partsDialog, an empty parts_info is refused first. After it
     * is filled, self-sourced parts ask for a price, while factory parts move on to the
     * repair-type check.
     */
    @Test
    public void w4EachPartsSourceAsksForItsFields() throws Exception {
        Ui.mainScreen("13500000008");
        String id = take("13500000008", "2024051300003")[0];
        fedBack(id);
        final Fragment form = detail(order(id, 3, 1, 0, 0));
        String[][] sources = {{"0", "请填写配件信息", "请填写配件价格"}, {"1", "请填写配件信息", "请选择维修类型"}};
        for (String[] source : sources) {
            tap(form, R.id.tvFrm);
            DialogFragment parts = (DialogFragment) form.getChildFragmentManager().findFragmentByTag("partsDialog");
            int[] choices = {R.id.parts_self, R.id.parts_factory};
            // source[0] indexes choices, so "0" clicks parts_self and "1" clicks parts_factory.
            parts.getDialog().findViewById(choices[Integer.parseInt(source[0])]).performClick();
            // parts_info is cleared each round so the second source starts from an empty field
            // rather than the first round's text.
            Ui.type(form.getActivity(), R.id.parts_info, "");
            tap(form, R.id.commit_order);
            assertEquals(source[1], Ui.snackbar(form.getActivity()));
            Ui.type(form.getActivity(), R.id.parts_info, "压缩机");
            tap(form, R.id.commit_order);
            assertEquals(source[2], Ui.snackbar(form.getActivity()));
        }
    }

    /**
     * Cancelling asks for confirmation first. Confirming finishes the screen, and the server then
     * holds status 4 for the order.
     */
    @Test
    public void w5CancelAfterConfirm() throws Exception {
        Ui.mainScreen("13500000006");
        String id = take("13500000006", "2024051400006")[0];
        final Fragment feedback = detail(order(id, 2, 1, 0, 0));
        tap(feedback, R.id.cancel_order);
        // The confirmation is a support AlertDialog hosted by a child DialogFragment tagged
        // alertDialogFragment, unlike the framework dialogs ok handles.
        DialogFragment confirm = (DialogFragment) feedback.getChildFragmentManager().findFragmentByTag("alertDialogFragment");
        ((android.support.v7.app.AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.await(() -> feedback.getActivity().isFinishing());
        // 4 is the cancelled status, which w2 shows opens no detail fragment.
        assertEquals(4, server.status(id));
    }

    /**
     * An added order (additional 1) names the order it was added to, and tapping that number opens
     * the older order. An in-service detection order (type 3, detection 1) has no commit_order
     * view, and its video entry starts an ACTION_VIEW intent with an http URL while the screen
     * stays open.
     */
    @Test
    public void w6AddedOrderShowsItsOriginalOrderDetectionOrderIsReadOnlyVideoPlays() throws Exception {
        Ui.mainScreen("13500000007");
        String id = take("13500000007", "2024051600008")[0];
        final Fragment chase = detail(order(id, 2, 1, 1, 0));
        // The order placed from 2024051600008 must show 2024051200001 as its related order once
        // loaded.
        Ui.await(() -> text(chase, R.id.relation_orderNumber).equals("2024051200001"));
        tap(chase, R.id.relation_orderNumber);
        final Activity old = Ui.open(Ui.next(chase.getActivity()));
        Ui.await(() -> Ui.text(old, R.id.order_number).equals("2024051200001"));

        final String[] detection = take("13500000007", "2024051300004");
        fedBack(detection[0]);
        final Fragment readOnly = detail(order(detection[0], 3, 3, 0, 1));
        Ui.await(() -> text(readOnly, R.id.order_number).equals(detection[1]));
        // findViewById answers null, so the read-only layout holds no commit button at all, not
        // just a hidden one.
        assertEquals(null, readOnly.getView().findViewById(R.id.commit_order));
        tap(readOnly, R.id.tvVideo);
        Intent play = Ui.next(readOnly.getActivity());
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertTrue(play.getDataString().startsWith("http"));
        assertFalse(readOnly.getActivity().isFinishing());
    }
}
