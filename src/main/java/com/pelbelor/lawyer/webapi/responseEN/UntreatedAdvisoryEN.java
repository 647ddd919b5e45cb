/*
 * Read-only row of id, title, type, addtime, status and userPhone; type and status are free
 * strings, so any check against expected values is left to callers.
 */
package com.pelbelor.lawyer.webapi.responseEN;

public class UntreatedAdvisoryEN {
    private String id;
    private String title;
    private String type;
    private String addtime;
    private String status;
    private String userPhone;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getStatus() {
        return status;
    }

    public String getUserPhone() {
        return userPhone;
    }
}
