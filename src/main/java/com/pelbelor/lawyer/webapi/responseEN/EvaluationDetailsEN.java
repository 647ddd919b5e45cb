/*
 * Read-only record of one evaluation: the rater's nickname and headPhoto, the star, speed,
 * attitude and special values, the content and la_reply. Every field, scores included, is a
 * String, so a caller needing numbers must parse them and handle null or non-numeric text itself.
 */
package com.pelbelor.lawyer.webapi.responseEN;

public class EvaluationDetailsEN {
    private String id;
    private String nickname;
    private String headPhoto;
    private String star;
    private String speed;
    private String attitude;
    private String special;
    private String content;
    private String la_reply;

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public String getStar() {
        return star;
    }

    public String getSpeed() {
        return speed;
    }

    public String getAttitude() {
        return attitude;
    }

    public String getSpecial() {
        return special;
    }

    public String getContent() {
        return content;
    }

    public String getLa_reply() {
        return la_reply;
    }
}
