/*
 * A pair with no setters: recCount arrives as text, while sumScore is a double, so fractional
 * points keep their value.
 */
package com.garderio.repairmerchant.bean;

/**
 * Recommendation figures: how many people were recommended and the points earned by it.
 */
public class RecommendInfo {

    private String recCount;
    private double sumScore;

    public String getRecCount() {
        return recCount;
    }

    public double getSumScore() {
        return sumScore;
    }
}
