/*
 * Carries the qualification form for one lawyer, keyed by lawyerPhone. Gson reads the fields
 * directly, so the keys sent are exactly these field names, such as diploma_img, and any field
 * never set is left out of the form.
 */
package com.pelbelor.lawyer.webapi.RequestEN;

public class AddLawyerProInfoEN {
    private String lawyerPhone;
    private String diploma;
    private String diploma_img;
    private String province;
    private String city;
    private String diploma_time;

    public void setLawyerPhone(String lawyerPhone) {
        this.lawyerPhone = lawyerPhone;
    }

    public void setDiploma(String diploma) {
        this.diploma = diploma;
    }

    public void setDiploma_img(String diploma_img) {
        this.diploma_img = diploma_img;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDiploma_time(String diploma_time) {
        this.diploma_time = diploma_time;
    }
}
