/*
 * A map point with no setters; lat and lng arrive as text and must be parsed to numbers before
 * they can serve as coordinates.
 */
package com.garderio.repairmerchant.bean;

/**
 * Another merchant's place on the map: name, head image path and position as text.
 */
public class MerchantLoc {

    private String real_name;
    private String head;
    private String lat;
    private String lng;

    public String getReal_name() {
        return real_name;
    }

    public String getHead() {
        return head;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }
}
