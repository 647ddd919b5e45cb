/*
 * Read-only record of diploma, diploma_img, province, city and diploma_time, each a String;
 * diploma_time is text, not a date type, so any date logic must parse it.
 */
package com.pelbelor.lawyer.webapi.responseEN;

public class QualificationEN {
    private String diploma;
    private String diploma_img;
    private String province;
    private String city;
    private String diploma_time;

    public String getDiploma() {
        return diploma;
    }

    public String getDiploma_img() {
        return diploma_img;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDiploma_time() {
        return diploma_time;
    }
}
