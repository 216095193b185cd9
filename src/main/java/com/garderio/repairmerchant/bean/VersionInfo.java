/*
 * Holds the newest published app version as three strings: its version code, the forced-update
 * flag and the address the package is downloaded from.
 */
package com.garderio.repairmerchant.bean;

/**
 * The newest app version: value is its version code, mandatoryUpdate "0" when the update is forced.
 */
public class VersionInfo {

    private String value;
    private String mandatoryUpdate;
    private String apkUrl;

    public String getValue() {
        return value;
    }

    public String getMandatoryUpdate() {
        return mandatoryUpdate;
    }

    public String getApkUrl() {
        return apkUrl;
    }
}
