/*
 * Immutable pair of phone number and password kept after a successful login; only the phone is
 * readable.
 */
package com.pelbelor.lawyer.enetity;

/**
 * 登录信息：手机号和密码（验证码登录时为验证码）
 */
public class User {
    private String userPhone;
    private String userPwd;

    public User(String userPhone, String userPwd) {
        this.userPhone = userPhone;
        this.userPwd = userPwd;
    }

    public String getUserPhone() {
        return userPhone;
    }
}
