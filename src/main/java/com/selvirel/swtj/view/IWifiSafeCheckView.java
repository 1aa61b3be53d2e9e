package com.selvirel.swtj.view;

import com.selvirel.swtj.model.WifiModel;
import com.selvirel.video.qkdbase.view.QBaseView;

public interface IWifiSafeCheckView extends QBaseView {
    /**
     * Values passed as the status argument of showRiskResult, ordered from safe through risky to
     * unsafe.
     */
    int STATUS_SAFE = 1;
    int STATUS_RISKY = 2;
    int STATUS_UNSAFE = 3;

    /**
     * 更新扫描进度
     */
    void showScanProgress(int progress);

    /**
     * 显示WIFi安全详情
     */
    void showWifiResult(WifiModel wifiModel);

    /**
     * 显示扫描结果
     *
     * @param title   标题
     * @param details 详情
     * @param status  状态
     */
    void showRiskResult(String title, String details, int status);

}
