/*
 * Plain holder for a base index tag string and a pro code string, read and written only through
 * its getters and setters.
 */
package com.garderio.repairmerchant.decoration;

public class BaseIndexTagBean {
    private String baseIndexTag;
    private String proCode;

    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    public String getProCode() {
        return proCode;
    }

    public void setProCode(String proCode) {
        this.proCode = proCode;
    }

    public void setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
    }
}
