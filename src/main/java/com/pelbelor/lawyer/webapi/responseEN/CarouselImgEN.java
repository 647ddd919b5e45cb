/*
 * Read-only carousel entry of id, title, bigpic and linkurl strings; nothing here sets them, so
 * unfilled ones return null.
 */
package com.pelbelor.lawyer.webapi.responseEN;

public class CarouselImgEN {
    private String id;
    private String title;
    private String bigpic;
    private String linkurl;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getBigpic() {
        return bigpic;
    }

    public String getLinkurl() {
        return linkurl;
    }
}
