/*
 * Holds version code and name; versionCode is an int, so it reads 0 when never filled.
 */
package com.pelbelor.lawyer.webapi.responseEN;

public class AppPackage {
    private int versionCode;
    private String versionName;
    private String downloadUrl;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }
}
