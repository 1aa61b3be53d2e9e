package com.selvirel.swtj.view;

import com.selvirel.swtj.model.WifiModel;
import com.selvirel.video.qkdbase.view.QBaseView;

import java.util.List;

/**
 * 连接WIFI列表的View层接口
 */
public interface IWifiView extends QBaseView {

    /**
     * 显示WiFi列表数据
     */
    void displayWifiList(List<WifiModel> wifiModels);

    /**
     * 当前连接的wifi信息
     */
    void displayWifi(WifiModel wifiModel);

    /**
     * 没有权限
     */
    void displayNoPermission(String info);

    /**
     * 没有wifi
     */
    void displayNoWifi(boolean isOpenWifi);

    /**
     * 开始或停止wifi扫描
     */
    void updateScanning(boolean isScanning);
}
