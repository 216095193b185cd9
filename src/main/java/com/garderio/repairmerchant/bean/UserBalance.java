/*
 * Holds one withdrawal record as three read-only strings: the time it was added, the amount, and
 * its status code.
 */
package com.garderio.repairmerchant.bean;

/**
 * One withdrawal record; status "0" in progress, "1" done, "2" refused.
 */
public class UserBalance {

    private String add_time;
    private String money;
    private String status;

    public String getAdd_time() {
        return add_time;
    }

    public String getMoney() {
        return money;
    }

    public String getStatus() {
        return status;
    }
}
