package com.bridavio.meetlib.http.response;

/**
 * The {code, message, data} envelope of the meetRest replies; code 0 is success.
 */
public class BaseResponse<T> {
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

    /**
     * Any code other than 0, negatives included, is failure; message is not consulted.
     */
    public boolean isSuccess() {
        return code == 0;
    }
}
