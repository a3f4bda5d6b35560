/*
 * Unchecked exception that ResultFunc throws to carry a server error message.
 */
package cn.fennoto.service.feature.http;

/**
 * Http  服错误异常
 */

public class ResultException extends RuntimeException {

    public ResultException(String detailMessage) {
        super(detailMessage);
    }

}
