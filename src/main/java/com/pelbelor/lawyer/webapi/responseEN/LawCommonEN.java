/*
 * Read-only law item of id, title, smalltext, diggtop and linkurl; diggtop is a String, so any
 * numeric use needs parsing and a guard for null.
 */
package com.pelbelor.lawyer.webapi.responseEN;

public class LawCommonEN {
    private String id;
    private String title;
    private String smalltext;
    private String diggtop;
    private String linkurl;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSmalltext() {
        return smalltext;
    }

    public String getDiggtop() {
        return diggtop;
    }

    public String getLinkurl() {
        return linkurl;
    }
}
