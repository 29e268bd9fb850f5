package com.elrovan.app.bean;

/**
 * The server's answer envelope: code 100 means success, msg explains a failure, data is the
 * payload (null on failure).
 */
public class BaseBean<T> {

    public static final int SUCCESS = 100;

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

    public boolean isSuccess() {
        return code == SUCCESS;
    }
}
