/*
 * Account data from sign-in: ids, member name, token and guest flag, plus a login user name that
 * the client sets itself.
 */
package com.selvirel.sdk.user.model;

/**
 * The account as the server returns it at sign-in (token included) and inside MemberInfo.
 */
public class UserModel {

    private String memberId;
    private String memberName;
    private String token;
    private String loginUserName;
    private int guest;

    public String getMemberId() {
        return memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getToken() {
        return token;
    }

    /**
     * Only the value 1 means guest; 0 or any other number reads as not a guest.
     */
    public boolean isGuest() {
        return guest == 1;
    }

    public void setLoginUserName(String loginUserName) {
        this.loginUserName = loginUserName;
    }
}
