/*
 * Wraps every server reply, with the type of data chosen by the caller.
 */
package com.garderio.repairmerchant.base;

/**
 * The server's answer: {"error":0,"message":"...","data":...}; error 0 means success.
 */
public class BaseBean<T> {

    private int error;
    private String message;
    private T data;

    public int getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    /**
     * Any nonzero error is a failure, whatever message says.
     */
    public boolean isSuccess() {
        return error == 0;
    }
}
