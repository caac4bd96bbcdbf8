// Stand-in for xUtils 2's HttpException (com.lidroid.xutils), not served by any registry here: the
// failure HttpUtils hands to RequestCallBack.onFailure; the code is the HTTP status, or 0 for I/O.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    private final int exceptionCode;

    public HttpException(int exceptionCode, String message, Throwable cause) {
        super(message, cause);
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
