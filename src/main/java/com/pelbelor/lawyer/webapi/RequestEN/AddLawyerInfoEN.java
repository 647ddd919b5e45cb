/*
 * Carries the personal-details form for one lawyer; WebApiHelper.fields turns it into form fields
 * through Gson, so each field name is sent as the key and fields left null are omitted.
 */
package com.pelbelor.lawyer.webapi.RequestEN;

public class AddLawyerInfoEN {
    private String lawyerPhone;
    private String trueName;
    private String headPhoto;
    private String id_card;
    private String sex;

    public void setLawyerPhone(String lawyerPhone) {
        this.lawyerPhone = lawyerPhone;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
