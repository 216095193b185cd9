/*
 * A coupon record with no setters: worth is a whole number, days a count, and both times stay
 * text, so comparing them needs endTime parsed first.
 */
package com.garderio.repairmerchant.bean;

/**
 * One cash coupon of the merchant.
 */
public class TotalInfo {

    private long worth;
    private int days;
    private String add_time;
    private String endTime;

    public long getWorth() {
        return worth;
    }

    public int getDays() {
        return days;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getEndTime() {
        return endTime;
    }
}
