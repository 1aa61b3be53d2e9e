/*
 * Three account requests; implementations report each outcome to their view.
 */
package com.selvirel.video.qkdbase.presenter;

public interface IAccountPresenter {

    void getMemberInfo();

    void getGuestMemberInfo();

    void getGuestInfo();
}
