/*
 * Read-only reply inside an IssueCommentEn: id plus the replying user's nickname, content and
 * addtime, all strings that read null until filled.
 */
package com.pelbelor.lawyer.webapi.responseEN;

public class IssueCommentReplyEN {
    private String id;
    private String reply_user_nickname;
    private String reply_user_content;
    private String reply_user_addtime;

    public String getId() {
        return id;
    }

    public String getReply_user_nickname() {
        return reply_user_nickname;
    }

    public String getReply_user_content() {
        return reply_user_content;
    }

    public String getReply_user_addtime() {
        return reply_user_addtime;
    }
}
