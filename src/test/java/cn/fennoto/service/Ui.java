package cn.fennoto.service;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;

import cn.fennoto.service.feature.activity.user.LoginActivity;
import cn.fennoto.service.feature.services.MemberService;
import cn.fennoto.service.feature.http.Http;
import cn.fennoto.service.stub.ApiServer;
import cn.fennoto.service.utils.AESUtils;

/**
 * What the tests do as a user does: wait for the screen, read the message it shows, and have a
 * member registered with the stand-in server through the app's own service.
 */
@SuppressWarnings("unchecked")
public final class Ui {

    /** Idles the main looper until the condition holds; requests run on real io threads. */
    public static void await(Callable<Boolean> condition) throws Exception {
        // 10 s of wall clock, because the io threads run in real time while the looper's clock is
        // advanced by hand.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // A frame's worth of the looper's clock, so that layout passes run too.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The pause lets the io threads progress between looper passes.
            Thread.sleep(20);
        }
    }

    /** The Snackbar texts already answered, so that a message is read once. */
    private static final Set<View> seen = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());

    /**
     * The text of the next Snackbar the screen shows, or null when none comes within 2 s of the
     * main looper's clock.
     */
    public static String snackbar(Activity activity) {
        // 20 steps of 100 ms make up the 2 s.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            TextView text = unseenSnackbar(activity.getWindow().getDecorView());
            if (text != null) {
                seen.add(text);
                return text.getText().toString();
            }
        }
        return null;
    }

    private static TextView unseenSnackbar(View view) {
        // A Snackbar that has been read stays in the view tree until it times out; without seen it
        // would be read again.
        if (view.getId() == android.support.design.R.id.snackbar_text && !seen.contains(view)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = unseenSnackbar(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Empties the support library's Snackbar queue, a static whose timeouts live on the test's
     * looper: the next message then shows at once instead of waiting for one that may never end.
     */
    private static void freshSnackbars() throws Exception {
        Field queue = Class.forName("android.support.design.widget.SnackbarManager").getDeclaredField("sSnackbarManager");
        queue.setAccessible(true);
        queue.set(null, null);
    }

    /**
     * Runs the step while the stand-in server holds every request, then backs out of the loading
     * dialog that the step showed, as the user does with the back key; answers the step's result.
     */
    public static <T> T backOutOfLoading(Callable<T> step) throws Exception {
        // The server's monitor is kept until after the back key, so the dialog is still showing
        // when the key is pressed.
        synchronized (ApiServer.start()) {
            T result = step.call();
            // Runs the work the step posted, which shows the loading dialog.
            shadowOf(Looper.getMainLooper()).idle();
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue("no loading dialog", loading != null && loading.isShowing());
            // Cancels the dialog as the back key does, so onCancel runs rather than a plain
            // dismiss.
            loading.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            return result;
        }
    }

    /** Starts the screen that the intent names, as the system would. */
    public static <T extends Activity> T open(Intent intent) throws Exception {
        // Cleared before every screen, so a Snackbar queued by an earlier test cannot hold up this
        // screen's message.
        freshSnackbars();
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup() runs create, start and resume, so the screen is visible and laid out.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The intent of the screen the activity opened last; fails when it opened none. */
    public static Intent next(Activity activity) {
        // Robolectric also removes the intent it returns, so a second call gives the screen opened
        // after it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no screen opened", intent);
        return intent;
    }

    /** Types into the field with the given id. */
    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The text the view with the given id shows. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the view with the given id. */
    public static void tap(Activity activity, int id) throws Exception {
        freshSnackbars();
        // performClick runs the listener at once; the idle runs whatever it posted.
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the list to show rows, then taps row index. */
    public static void tapRow(final RecyclerView list, int index) throws Exception {
        await(() -> {
            // At least 800 px, so that a list the test window gave no height still lays out rows.
            int height = Math.max(list.getHeight(), 800);
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getTop() + height);
            // View type 0 is a row of the list's own adapter; a tip or footer has its own type.
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(index);
            return list.getAdapter().getItemCount() > index && row != null && row.getItemViewType() == 0;
        });
        list.findViewHolderForAdapterPosition(index).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in through the login screen and answers the screen it opens. */
    public static Intent login(String phone, String password) throws Exception {
        final Activity login = open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        type(login, R.id.login_phone, phone);
        type(login, R.id.login_pwd, password);
        tap(login, R.id.login_commit);
        // The login screen finishes once it has opened the next screen, which marks the request as
        // done.
        await(() -> login.isFinishing());
        return next(login);
    }

    /** A signed-in approved member on the main screen. */
    public static Activity mainScreen(String phone) throws Exception {
        member(phone, "secret", ApiServer.CHECK_APPROVED);
        // This password must match the one member registers with.
        return open(login(phone, "secret"));
    }

    /** Registers a member by SMS code, as the register screen does, and gives it a check state. */
    public static void member(String phone, String password, String checkState) {
        ApiServer server = ApiServer.start();
        MemberService service = Http.getInstance().create(MemberService.class);
        // sendVcode takes the phone encrypted, while regiter takes it plain.
        service.sendVcode(AESUtils.encode(phone), "0").toBlocking().first();
        // toBlocking waits on this thread, so the member exists before its check state is set.
        service.regiter(phone, password, server.smsCode(phone)).toBlocking().first();
        server.setCheckState(phone, checkState);
    }
}
