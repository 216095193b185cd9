/*
 * Holds one flow type string with a selected flag, exposed through bean-style accessors for a
 * "select" property.
 */
package com.garderio.repairmerchant.bean;

public class FlowState {
    private String flowType;
    private boolean isSelect;

    public String getFlowType() {
        return flowType;
    }

    public void setFlowType(String flowType) {
        this.flowType = flowType;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

}
