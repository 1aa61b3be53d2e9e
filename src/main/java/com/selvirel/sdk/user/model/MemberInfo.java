/*
 * Read-only member data for the person header: id, nickname, avatar string and the nested
 * UserModel, which carries the token and guest flag.
 */
package com.selvirel.sdk.user.model;

/**
 * Member info shown in the person header; cached as JSON under SP key_member_info.
 */
public class MemberInfo {

    private String memberId;
    private String nickname;
    private String avatar;
    private UserModel userModel;

    public String getMemberId() {
        return memberId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public UserModel getUserModel() {
        return userModel;
    }
}
