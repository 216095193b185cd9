/*
 * A points record with no setters; score is a double, so fractional points keep their value.
 */
package com.garderio.repairmerchant.bean;

/**
 * One points record (points details): time, kind and points gained.
 */
public class AllTotal {

    private String add_time;
    private double score;
    private String type_name;

    public String getAdd_time() {
        return add_time;
    }

    public double getScore() {
        return score;
    }

    public String getType_name() {
        return type_name;
    }
}
