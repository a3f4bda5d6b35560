/*
 * Drives the message centre, the system and order message lists and message details against the
 * shared ApiServer. Order messages come from server.place followed by server.assign for the
 * member's phone, and each test uses its own phone so counts stay separate. The row helper binds a
 * list row by tapping it before reading its child views. The unread helper reads the
 * system-message badge from a freshly opened centre, treating a hidden badge as zero. Asynchronous
 * loads are checked with Ui.await.
 */
package cn.fennoto.service.feature.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.fennoto.service.MainActivity;
import cn.fennoto.service.R;
import cn.fennoto.service.Ui;
import cn.fennoto.service.feature.activity.order.WorkOrderDetailActivity;
import cn.fennoto.service.feature.activity.user.MessageDetailActivity;
import cn.fennoto.service.feature.http.Http;
import cn.fennoto.service.feature.services.MemberService;
import cn.fennoto.service.model.entities.response.Order;
import cn.fennoto.service.stub.ApiServer;
import cn.fennoto.service.utils.AESUtils;

/**
 * The message jobs, each driven from its screen against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {

    private static ApiServer server;
    private final Context app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void start() {
        server = ApiServer.start();
    }

    /**
     * Taps the row so that its view holder is bound, then returns the child view with the given id
     * from that holder.
     */
    private static View row(RecyclerView list, int position, int id) throws Exception {
        Ui.tapRow(list, position);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void g1MainScreenCountsUnreadAndTheCentreLeadsToTheLists() throws Exception {
        Ui.member("13300000001", "secret", ApiServer.CHECK_APPROVED);
        server.assign("13300000001", server.place("2024051400006"));
        final MainActivity main = Ui.open(Ui.login("13300000001", "secret"));
        final Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        // The menu item appears only after the menu is built, so both its presence and its title
        // are awaited; the 6 there matches the 5 system and 1 order unread counts checked in the
        // centre.
        Ui.await(() -> menu.findItem(R.id.message) != null && menu.findItem(R.id.message).getTitle().toString().equals("消息(6)"));
        main.onOptionsItemSelected(menu.findItem(R.id.message));
        final MessageCenterActivity centre = Ui.open(Ui.next(main));
        Ui.await(() -> Ui.text(centre, R.id.system_unread).equals("5") && Ui.text(centre, R.id.order_unread).equals("1"));
        assertEquals("您已成功接单", Ui.text(centre, R.id.order_latest));
        Ui.tap(centre, R.id.order_message);
        assertEquals(OrderMessageActivity.class.getName(), Ui.next(centre).getComponent().getClassName());
    }

    @Test
    public void g2SystemMessagesOpenDeleteAndMarkRead() throws Exception {
        Ui.mainScreen("13300000002");
        SystemMessageActivity list = Ui.open(new Intent(app, SystemMessageActivity.class));
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyclerView);
        String first = ((TextView) row(rows, 0, R.id.system_title)).getText().toString();
        // Tapping the row body opens a detail screen whose title must match the first row's title.
        row(rows, 0, R.id.viewll).performClick();
        final MessageDetailActivity detail = Ui.open(Ui.next(list));
        assertEquals(first, Ui.text(detail, R.id.title));
        row(rows, 1, R.id.delete).performClick();
        View badge = row(rows, 1, R.id.system_notify_text);
        long now = SystemClock.uptimeMillis();
        // A hand-built swipe on row 1's badge: down at (5,5), then move and up at (300,300) within
        // 100 ms.
        badge.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        badge.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 300, 300, 0));
        badge.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 300, 300, 0));
        // After the delete and the swipe, the server should hold 4 system titles and the centre
        // should count 2 unread.
        Ui.await(() -> server.messageTitles("13300000002", 0).size() == 4 && unread("13300000002") == 2);
    }

    @Test
    public void g3AFailedRefreshKeepsThePagesThatLoadMoreGoesOnFrom() throws Exception {
        Ui.mainScreen("13300000004");
        // Thirty-one assignments give this member 31 order messages, more than the first page
        // shows.
        for (int i = 0; i < 31; i++) {
            server.assign("13300000004", server.place("2024051400006"));
        }
        final OrderMessageActivity list = Ui.open(new Intent(app, OrderMessageActivity.class));
        final RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyclerView);
        row(rows, 0, R.id.viewll);
        // Scrolling to the footer loads the next page.
        rows.scrollToPosition(15);
        // The second page is in once the adapter holds 31 items.
        Ui.await(() -> rows.getAdapter().getItemCount() == 31);
        // The member signs in on another phone, so this phone's refresh fails; then here again.
        Http.getInstance().create(MemberService.class).login("13300000004", AESUtils.encode("secret"), null).toBlocking().first();
        list.onRefresh();
        Ui.await(() -> "登录已失效，请重新登录".equals(Ui.snackbar(list)));
        // Signing in again makes the session valid, so the next load-more can succeed.
        Ui.login("13300000004", "secret");
        rows.scrollToPosition(30);
        // Loading is done once the last item is an ordinary row of view type 0; the count then
        // staying 31 shows the failed refresh neither dropped pages nor added duplicates.
        Ui.await(() -> rows.getAdapter().getItemViewType(rows.getAdapter().getItemCount() - 1) == 0);
        assertEquals(31, rows.getAdapter().getItemCount());
    }

    /** The member's unread system messages, as the centre counts them. */
    private int unread(String phone) throws Exception {
        final MessageCenterActivity centre = Ui.open(new Intent(app, MessageCenterActivity.class));
        // Ready once the badge shows a number or has been hidden, since hidden means there is
        // nothing unread.
        Ui.await(() -> Ui.text(centre, R.id.system_unread).length() > 0 || centre.findViewById(R.id.system_unread).getVisibility() == View.GONE);
        return centre.findViewById(R.id.system_unread).getVisibility() == View.GONE ? 0 : Integer.parseInt(Ui.text(centre, R.id.system_unread));
    }

    @Test
    public void g3OrderMessageOpensItsOrderUnlessItIsGone() throws Exception {
        Ui.mainScreen("13300000003");
        // The withdrawn order is assigned first and the kept one last, so the kept order's message
        // is newest and sits at row 0.
        String gone = server.place("2024051400006");
        server.assign("13300000003", gone);
        server.withdrawOrder(gone);
        String kept = server.place("2024051400006");
        String id = server.assign("13300000003", kept);
        OrderMessageActivity list = Ui.open(new Intent(app, OrderMessageActivity.class));
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyclerView);
        row(rows, 0, R.id.viewll).performClick();
        MessageDetailActivity newest = Ui.open(Ui.next(list));
        Ui.tap(newest, R.id.parent);
        Intent open = Ui.next(newest);
        assertEquals(WorkOrderDetailActivity.class.getName(), open.getComponent().getClassName());
        // The detail screen passes the order it opens, and its id must be the one that assign
        // returned.
        assertEquals(id, ((Order) open.getParcelableExtra("order")).getId());
        row(rows, 1, R.id.viewll).performClick();
        MessageDetailActivity withdrawn = Ui.open(Ui.next(list));
        Ui.tap(withdrawn, R.id.parent);
        assertEquals("订单不存在", Ui.snackbar(withdrawn));
        // For a withdrawn order the message detail shows a snackbar and stays open.
        assertFalse(withdrawn.isFinishing());
    }
}
