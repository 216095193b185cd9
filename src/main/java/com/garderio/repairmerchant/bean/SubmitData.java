/*
 * Serializable record of an order number, type name, order price and real price, stored as set
 * with no checks.
 */
package com.garderio.repairmerchant.bean;

import java.io.Serializable;

public class SubmitData implements Serializable {

    private String real_price;

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    private String order_no;
    private String type_name;

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    /**
     * order_price is a long while real_price is a String, so the two need conversion before they
     * can be compared.
     */
    public long getOrder_price() {
        return order_price;
    }

    public void setOrder_price(long order_price) {
        this.order_price = order_price;
    }

    private long order_price;

    public String getReal_price() {

        return real_price;
    }

    public void setReal_price(String real_price) {
        this.real_price = real_price;
    }
}
