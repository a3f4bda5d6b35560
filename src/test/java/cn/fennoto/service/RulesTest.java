/*
 * Robolectric tests that call the app's classes directly with fixed inputs: a Moshi-parsed
 * envelope through ResultFunc, exceptions through HttpException's message mapping, SPUtils against
 * the test application's context, and an AESUtils round trip. Each test sets up its own data and
 * needs no network.
 */
package cn.fennoto.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;

import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ConnectException;
import java.net.SocketException;

import cn.fennoto.service.feature.http.HttpException;
import cn.fennoto.service.feature.http.ResultException;
import cn.fennoto.service.feature.http.ResultFunc;
import cn.fennoto.service.model.entities.BaseResponse;
import cn.fennoto.service.utils.AESUtils;
import cn.fennoto.service.utils.SPUtils;

/**
 * The rules the jobs rest on: the envelope filter, the error messages, the stored user, the cipher.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * Parses raw JSON as the generic BaseResponse<String>, so each test spells the envelope's Msg,
     * Data and ReturnCode fields itself.
     */
    private static BaseResponse<String> envelope(String json) throws Exception {
        return new Moshi.Builder().build().<BaseResponse<String>>adapter(
                Types.newParameterizedType(BaseResponse.class, String.class)).fromJson(json);
    }

    @Test
    public void resultFuncPassesDataOnlyWithoutMessage() throws Exception {
        // Msg null with ReturnCode "0000": call answers the Data, "d".
        assertEquals("d", new ResultFunc<String>().call(envelope("{\"Msg\":null,\"Data\":\"d\",\"ReturnCode\":\"0000\"}")));
        try {
            // Msg "" with ReturnCode "0001" must throw ResultException carrying that empty text as
            // its message.
            new ResultFunc<String>().call(envelope("{\"Msg\":\"\",\"Data\":\"d\",\"ReturnCode\":\"0001\"}"));
            fail();
        } catch (ResultException e) {
            assertEquals("", e.getMessage());
        }
    }

    @Test
    public void httpExceptionTellsConnectFromDisconnect() {
        // ConnectException extends SocketException yet gets its own text, so the mapping has to
        // test it before the general socket case.
        assertEquals("网络状态不佳...", HttpException.handleException(new ConnectException()));
        assertEquals("连接断开...", HttpException.handleException(new SocketException()));
        assertEquals("密码错误", HttpException.handleException(new ResultException("密码错误")));
        // A null throwable gets the fallback text.
        assertEquals("加载失败...", HttpException.handleException(null));
    }

    @Test
    public void spUtilsStoresTheUserPositionallyAndRemovesOnlyIt() {
        Context context = RuntimeEnvironment.getApplication();
        SPUtils.setUser(context, "7", "13800000009");
        assertEquals("7", SPUtils.getUserId(context));
        // The three-argument setUser stores no token, so there is no authorization header yet.
        assertEquals("", SPUtils.getAuthorization(context));
        SPUtils.setUser(context, "7", "13800000009", "token");
        // The header is HTTP Basic over phone and token, as OkHttp builds it.
        assertEquals(okhttp3.Credentials.basic("13800000009", "token"), SPUtils.getAuthorization(context));
        // The guides flag set here must outlive removeUser, which clears only the user's id and
        // header.
        SPUtils.setGuides(context);
        SPUtils.removeUser(context);
        assertEquals("", SPUtils.getUserId(context));
        assertEquals("", SPUtils.getAuthorization(context));
        assertEquals(true, SPUtils.getGuides(context));
    }

    @Test
    public void aesRoundTripsAndRefusesWhatItDidNotEncode() throws Exception {
        String cipher = AESUtils.encode("密码 secret");
        assertEquals("密码 secret", AESUtils.decode(cipher));
        // An empty string and Base64 text that encode never made must both throw.
        for (String bad : new String[]{"", "bm90IGEgY2lwaGVy"}) {
            try {
                AESUtils.decode(bad);
                fail(bad);
            } catch (Exception expected) {
                // refused, as the callers' "无法解密数据" needs
            }
        }
    }
}
