/*
 * Type and data are set only in the constructor, so a receiver checks type to know how to cast
 * data.
 */
package com.garderio.repairmerchant.bean;

/**
 * An EventBus event: a type text that tells what was picked, and the picked object.
 */
public class CommonEnity<T> {

    private String type;
    private T data;

    public CommonEnity(String type, T data) {
        this.type = type;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public T getData() {
        return data;
    }
}
