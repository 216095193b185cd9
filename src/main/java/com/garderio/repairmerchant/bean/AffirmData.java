/*
 * Serializable holder for one price kept as a string, real_price.
 */
package com.garderio.repairmerchant.bean;

import java.io.Serializable;

public class AffirmData implements Serializable {

    private String real_price;

    public String getReal_price() {
        return real_price;
    }

    public void setReal_price(String real_price) {
        this.real_price = real_price;
    }
}
