/*
 * Serializable holder of a headline's title, smalltext, titlepic, plnum, onclick and linkurl.
 * Every field is a String, so Java serialization writes the whole object, for example into a
 * Bundle or Intent extra.
 */
package com.pelbelor.lawyer.webapi.responseEN;

import java.io.Serializable;

public class HeadLinesEN implements Serializable {
    private String title;
    private String smalltext;
    private String titlepic;
    private String plnum;
    private String onclick;
    private String linkurl;

    public String getTitle() {
        return title;
    }

    public String getSmalltext() {
        return smalltext;
    }

    public String getTitlepic() {
        return titlepic;
    }

    public String getPlnum() {
        return plnum;
    }

    public String getOnclick() {
        return onclick;
    }

    public String getLinkurl() {
        return linkurl;
    }
}
