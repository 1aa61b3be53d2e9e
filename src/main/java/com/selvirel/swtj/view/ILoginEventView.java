package com.selvirel.swtj.view;

import com.selvirel.video.qkdbase.view.QBaseView;

/**
 * 登录状态变化回调
 */
public interface ILoginEventView extends QBaseView {

    /**
     * 登录状态变化
     *
     * @param isLogin true：登录，false：未登录
     */
    void onLoginEvent(boolean isLogin);
}
