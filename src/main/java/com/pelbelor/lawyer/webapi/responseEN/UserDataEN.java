/*
 * Read-only nickname and headPhoto strings; both read null until filled.
 */
package com.pelbelor.lawyer.webapi.responseEN;

public class UserDataEN {
    private String nickname;
    private String headPhoto;

    public String getNickname() {
        return nickname;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }
}
