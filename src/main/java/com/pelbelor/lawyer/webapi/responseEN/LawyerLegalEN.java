/*
 * Read-only lawyer profile: domain as a list of strings, plus agency, address, telephone, email,
 * education, introduction and success_case as single strings, each null until filled from outside.
 */
package com.pelbelor.lawyer.webapi.responseEN;

import java.util.List;

public class LawyerLegalEN {
    private List<String> domain;
    private String agency;
    private String address;
    private String telephone;
    private String email;
    private String education;
    private String introduction;
    private String success_case;

    /**
     * Returns the stored list itself, so changes by a caller change this object; null means domain
     * was never filled.
     */
    public List<String> getDomain() {
        return domain;
    }

    public String getAgency() {
        return agency;
    }

    public String getAddress() {
        return address;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getEmail() {
        return email;
    }

    public String getEducation() {
        return education;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getSuccess_case() {
        return success_case;
    }
}
