package com.elrovan.app.bean;

/**
 * The signed-in user as the server returns it; stored as JSON under AppKeys.KEY_USER_INFO.
 * memberExpirationTime is "yyyy-MM-dd HH:mm:ss" (null for users who never were members).
 */
public class LoginBean {

    private int userId;
    private String token;
    private String nickName;
    private String headImg;
    private String userPhone;
    private boolean member;
    private String memberExpirationTime;

    public int getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public boolean isMember() {
        return member;
    }

    public String getMemberExpirationTime() {
        return memberExpirationTime;
    }
}
