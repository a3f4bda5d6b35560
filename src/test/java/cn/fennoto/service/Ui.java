package cn.fennoto.service;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.Callable;

import cn.fennoto.service.feature.services.MemberService;
import cn.fennoto.service.feature.http.Http;
import cn.fennoto.service.stub.ApiServer;
import cn.fennoto.service.utils.AESUtils;

/**
 * What the tests do as a user does: wait for the screen, read the message it shows, and have a
 * member registered with the stand-in server through the app's own service.
 */
public final class Ui {

    /** Idles the main looper until the condition holds; requests run on real io threads. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** The text of the Snackbar the screen shows, or null. */
    public static String snackbar(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        View view = activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        return view == null ? null : ((TextView) view).getText().toString();
    }

    /** Registers a member by SMS code, as the register screen does, and gives it a check state. */
    public static void member(String phone, String password, String checkState) {
        ApiServer server = ApiServer.start();
        MemberService service = Http.getInstance().create(MemberService.class);
        service.sendVcode(AESUtils.encode(phone), "0").toBlocking().first();
        service.regiter(phone, password, server.smsCode(phone)).toBlocking().first();
        server.setCheckState(phone, checkState);
    }
}
