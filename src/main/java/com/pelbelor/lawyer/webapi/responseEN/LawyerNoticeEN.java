/*
 * Read-only notice row of nickname, headPhoto, title, addtime and userPhone, all strings; addtime
 * is text, so ordering by time needs parsing.
 */
package com.pelbelor.lawyer.webapi.responseEN;

public class LawyerNoticeEN {
    private String nickname;
    private String headPhoto;
    private String title;
    private String addtime;
    private String userPhone;

    public String getNickname() {
        return nickname;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public String getTitle() {
        return title;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getUserPhone() {
        return userPhone;
    }
}
