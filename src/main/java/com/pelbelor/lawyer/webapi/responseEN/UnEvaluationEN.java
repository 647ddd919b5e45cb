/*
 * Read-only item of id, nickname, headPhoto and content strings; with no setters or constructor,
 * each getter returns null until filled from outside.
 */
package com.pelbelor.lawyer.webapi.responseEN;

public class UnEvaluationEN {
    private String id;
    private String nickname;
    private String headPhoto;
    private String content;

    public String getId() {
        return id;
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
}
