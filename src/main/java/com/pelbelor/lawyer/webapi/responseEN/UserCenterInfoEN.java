/*
 * Read-only personal details trueName, id_card, sex and headPhoto, each a String, so sex is text
 * rather than an enum or flag.
 */
package com.pelbelor.lawyer.webapi.responseEN;

public class UserCenterInfoEN {
    private String trueName;
    private String id_card;
    private String sex;
    private String headPhoto;

    public String getTrueName() {
        return trueName;
    }

    public String getId_card() {
        return id_card;
    }

    public String getSex() {
        return sex;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }
}
