/*
 * Holds either data or an error. A null error passed to error becomes the empty string, so
 * isSuccess, which tests error == null, is false for every error result.
 */
package com.selvirel.sdk.mvvm;

/**
 * LiveData 载体：成功数据或错误信息
 */
public class Result<T> {
    private final T data;
    private final String error;

    private Result(T data, String error) {
        this.data = data;
        this.error = error;
    }

    public static <T> Result<T> success(T data) {
        return new Result<>(data, null);
    }

    public static <T> Result<T> error(String error) {
        return new Result<>(null, error == null ? "" : error);
    }

    public boolean isSuccess() {
        return error == null;
    }

    public T getData() {
        return data;
    }

    public String getError() {
        return error;
    }
}
