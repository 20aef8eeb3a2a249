package com.lorriria.sdk.bean;

/**
 * The answer of a sign-in call; code 0 means success.
 */
public class ModoBaseJson<T> {

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
