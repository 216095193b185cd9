/*
 * Holds a business type and its children. allSelect is its only settable field and marks the whole
 * group as picked. Being Serializable, with ChildrenType also Serializable, the whole tree travels
 * between screens.
 */
package com.garderio.repairmerchant.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A business type with its child types; passed between screens as a Serializable list.
 */
public class AllType implements Serializable {

    private String type_name;
    private List<ChildrenType> childrens;
    private boolean allSelect;

    public String getType_name() {
        return type_name;
    }

    public List<ChildrenType> getChildrens() {
        return childrens;
    }

    public boolean isAllSelect() {
        return allSelect;
    }

    public void setAllSelect(boolean allSelect) {
        this.allSelect = allSelect;
    }
}
