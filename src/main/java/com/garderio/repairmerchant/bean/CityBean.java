/*
 * Holds a city and gives the index list its sort key.
 */
package com.garderio.repairmerchant.bean;

import com.garderio.repairmerchant.indexablerv.IndexableEntity;

/**
 * A city with its code and the code of its province.
 */
public class CityBean implements IndexableEntity {

    private String city_code;
    private String city_name;
    private String province_code;

    public String getCity_code() {
        return city_code;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getProvince_code() {
        return province_code;
    }

    /**
     * The index list groups and sorts cities by their name; a null name gives a null key.
     */
    @Override
    public String getFieldIndexBy() {
        return city_name;
    }
}
