/*
 * One comment with nickname, headPhoto, content, addtime and hfnum, carrying its replies as
 * IssueCommentReplyEN items, so a comment and its thread come as one object.
 */
package com.pelbelor.lawyer.webapi.responseEN;

import java.util.List;

public class IssueCommentEn {
    private String id;
    private String nickname;
    private String headPhoto;
    private String content;
    private String addtime;
    private String hfnum;
    private List<IssueCommentReplyEN> reply;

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

    public String getAddtime() {
        return addtime;
    }

    public String getHfnum() {
        return hfnum;
    }

    /**
     * Returns the stored list itself, so a caller's changes show here; null if never filled.
     */
    public List<IssueCommentReplyEN> getReply() {
        return reply;
    }
}
