/*
 * Generic reply envelope; isSuccess checks only that code is 0, so a successful reply may still
 * carry null data.
 */
package com.selvirel.sdk.http;

/**
 * Server reply: code 0 is success, message explains a failure, data is the payload.
 */
public class QResponse<T> {

    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return code == 0;
    }
}
