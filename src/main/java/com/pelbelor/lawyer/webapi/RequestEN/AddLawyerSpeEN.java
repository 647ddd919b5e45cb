/*
 * Carries the practice-details form for one lawyer, sent through WebApiHelper.fields. Gson reads
 * fields rather than getters, so renaming a field changes the form key the server receives, while
 * renaming a getter does not; fields never set stay null and are omitted.
 */
package com.pelbelor.lawyer.webapi.RequestEN;

public class AddLawyerSpeEN {
    private String lawyerPhone;
    /**
     * Sent as a string like every other field, so a numeric id must be converted by the caller.
     */
    private String category_id;
    private String agency;
    private String address;
    private String telephone;
    private String email;
    private String education;
    private String introduction;
    /**
     * Free text is sent unchanged by fields(); Volley URL-encodes it in the form body.
     */
    private String success_case;

    public String getLawyerPhone() {
        return lawyerPhone;
    }

    public void setLawyerPhone(String lawyerPhone) {
        this.lawyerPhone = lawyerPhone;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getAgency() {
        return agency;
    }

    public void setAgency(String agency) {
        this.agency = agency;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getSuccess_case() {
        return success_case;
    }

    public void setSuccess_case(String success_case) {
        this.success_case = success_case;
    }
}
