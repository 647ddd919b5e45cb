/*
 * Read-only holder of title, nickname, headPhoto, content and status strings; nothing here assigns
 * the fields, so unfilled ones read null.
 */
package com.pelbelor.lawyer.webapi.responseEN;

public class AdvisoryDetailEN {
    private String title;
    private String nickname;
    private String headPhoto;
    private String content;
    private String status;

    public String getTitle() {
        return title;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public String getContent() {
        return content;
    }

    public String getStatus() {
        return status;
    }
}
