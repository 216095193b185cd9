/*
 * Holds one child business type; id identifies it, and select is the only field that can change
 * after loading.
 */
package com.garderio.repairmerchant.bean;

import java.io.Serializable;

/**
 * A child business type; select marks it as picked in the scope screens.
 */
public class ChildrenType implements Serializable {

    private int id;
    private String type_name;
    /**
     * Travels with its parent AllType, so a pick made on one screen reaches the next.
     */
    private boolean select;

    public int getId() {
        return id;
    }

    public String getType_name() {
        return type_name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
