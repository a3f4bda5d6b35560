/*
 * Turns a request failure into one user-facing message, chosen by the first matching exception
 * type; a ResultException passes the server's own text through.
 */
package cn.fennoto.service.feature.http;

import android.net.ParseException;

import com.squareup.moshi.JsonDataException;

import java.net.ConnectException;
import java.net.HttpRetryException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;

import org.json.JSONException;

/**
 * Http  错误异常解析
 */

public class HttpException {

    public static String handleException(Throwable e) {
        String error;
        if (e instanceof SocketTimeoutException) {
            error = "服务器过于繁忙，请稍后再试...";
        } else if (e instanceof ConnectException) {
            // ConnectException extends SocketException, so it must be tested before that branch or
            // a refused connection would get the disconnection message.
            error = "网络状态不佳...";
        } else if (e instanceof HttpRetryException) {
            error = "请重试...";
        } else if (e instanceof SocketException) {
            error = "连接断开...";
        } else if (e instanceof UnknownHostException) {
            error = "无效地址...";
        } else if (e instanceof UnknownServiceException) {
            error = "未知服务异常...";
        } else if (e instanceof ResultException) {
            // ResultFunc throws this with the server's message, which is shown as is.
            error = e.getMessage();
        } else if (e instanceof JsonDataException || e instanceof JSONException
                || e instanceof ParseException) {
            error = "数据解析异常...";
        } else {
            // Any other type, and also null input, lands here.
            error = "加载失败...";
        }
        return error;
    }

}
