/*
 * Read-only news item with id, title, titlepic, onclick, plnum and linkurl; onclick and plnum are
 * kept as strings, so any counting or sorting on them needs parsing first.
 */
package com.pelbelor.lawyer.webapi.responseEN;

public class EveryDayNewsEN {
    private String id;
    private String title;
    private String titlepic;
    private String onclick;
    private String plnum;
    private String linkurl;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTitlepic() {
        return titlepic;
    }

    public String getOnclick() {
        return onclick;
    }

    public String getPlnum() {
        return plnum;
    }

    public String getLinkurl() {
        return linkurl;
    }
}
