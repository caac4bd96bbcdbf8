// Stand-in for xUtils 2's HttpException (com.lidroid.xutils), not served by any registry here: the
// failure HttpUtils hands to RequestCallBack.onFailure (an HTTP status other than 2xx, or an I/O error).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
