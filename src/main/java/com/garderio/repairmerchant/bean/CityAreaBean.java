/*
 * A pair with no setters; the adcode is kept as text, not as a number.
 */
package com.garderio.repairmerchant.bean;

/**
 * An area (district) of a city: its adcode and name.
 */
public class CityAreaBean {

    private String adcode;
    private String name;

    public String getAdcode() {
        return adcode;
    }

    public String getName() {
        return name;
    }
}
