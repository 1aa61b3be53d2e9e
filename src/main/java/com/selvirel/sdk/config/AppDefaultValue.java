/*
 * Holds constant defaults and picks banner and tip texts and images by experiment state. Each of
 * the four getters computes the same condition on the AbTestManager singleton, banner experiment
 * enabled and not excluded, and returns the "on" value when it holds and the "off" value
 * otherwise. The condition is read again on every call, so results follow the current state rather
 * than a value fixed when the class loads.
 */
package com.selvirel.sdk.config;

public class AppDefaultValue {

    public static final String remoteConfigUrl = "http://static.media-host.example/image/2021/03/11/604a03b853e20.json";

    public static final String emptyDefaultTitle = "";
    public static final String emptyDefaultSubtitle = "";

    public static final String gifUrl = "http://static.media-host.example/image/2021/03/11/604a03afe05a9.gif";

    public static final String bannerTextOn = "为你推送更多免费上网信息";
    public static final String pushDisableWarning = "关闭推送通知以后，您将不能及时查看免费上网信息";
    public static final String bannerPngUrl = "http://static.media-host.example/image/2021/02/02/601919b68742d.png";

    public static final String tipTextOn = "边连WIFI边赚钱，海量金币等你拿";
    public static final String tipPngUrl = "http://static.media-host.example/image/2021/02/03/601a66dea4f5b.png";

    /**
     * The off-variant values are private and reachable only through the getters. The two off texts
     * are the same string, so in the off state the banner and the tip show identical text.
     */
    private static final String tipTextOff = "美女福利、精彩视频抢先看";
    private static final String bannerJpgUrl = "http://static.media-host.example/image/2021/02/19/602f7f4b1e48a.jpg";

    private static final String bannerTextOff = "美女福利、精彩视频抢先看";
    private static final String tipJpgUrl = "http://static.media-host.example/image/2021/02/22/60331c096831d.jpg";

    /**
     * Example: enabled true and excluded false gives bannerTextOn; enabled true and excluded true,
     * or enabled false, gives bannerTextOff.
     */
    public static String getBannerText() {
        boolean isExperiment = AbTestManager.getInstance().isBannerExperimentEnabled()
                && !AbTestManager.getInstance().isBannerExperimentExcluded();
        return isExperiment ? bannerTextOn : bannerTextOff;
    }

    /**
     * Uses the same condition as getBannerText, so the PNG URL goes with the on text and the JPG
     * URL with the off text when both are read under unchanged state.
     */
    public static String getBannerImageUrl() {
        boolean isExperiment = AbTestManager.getInstance().isBannerExperimentEnabled()
                && !AbTestManager.getInstance().isBannerExperimentExcluded();
        return isExperiment ? bannerPngUrl : bannerJpgUrl;
    }

    /**
     * The tip pair follows the banner experiment flags, not a separate tip flag, so tip and banner
     * always switch variants together.
     */
    public static String getTipText() {
        boolean isExperiment = AbTestManager.getInstance().isBannerExperimentEnabled()
                && !AbTestManager.getInstance().isBannerExperimentExcluded();
        return isExperiment ? tipTextOn : tipTextOff;
    }

    public static String getTipImageUrl() {
        boolean isExperiment = AbTestManager.getInstance().isBannerExperimentEnabled()
                && !AbTestManager.getInstance().isBannerExperimentExcluded();
        return isExperiment ? tipPngUrl : tipJpgUrl;
    }

}
