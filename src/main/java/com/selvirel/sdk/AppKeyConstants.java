/*
 * Holds compile-time constants for third-party app ids, logging topics, report path, product
 * metadata and default flags, plus the product this build belongs to.
 */
package com.selvirel.sdk;

import com.selvirel.product.AppProduct;

public class AppKeyConstants {

    /**
     * Being static final primitives or strings, these values are inlined into callers at compile
     * time, so changing one requires recompiling every class that reads it.
     */
    public static final String wechatAppId = "YOUR_WECHAT_APP_ID";
    public static final String qqAppId = "YOUR_QQ_APP_ID";
    public static final String signingKeyHash = "YOUR_SIGNING_KEY_HASH";
    public static final String tencentAppIdA = "YOUR_TENCENT_APP_ID_A";
    public static final String tencentAppIdB = "YOUR_TENCENT_APP_ID_B";
    public static final String appSecretHash = "YOUR_APP_SECRET_HASH";
    public static final String umengAppId = "YOUR_UMENG_APP_ID";
    public static final String logTopicName = "log_huohuo_client";
    public static final String logTopicNameV2 = "log_huohuo_client_v2";
    public static final String reportPath = "/huohuo_report";
    public static final int sdkChannelId = 20015;
    public static final int bufferSize = 128;
    public static final String productId = "166";
    public static final String pushAppId = "YOUR_PUSH_APP_ID";
    public static final String pushAppKey = "YOUR_PUSH_APP_KEY";
    public static final String codeName = "stark";
    public static final String shortName = "hhjs";
    public static final int defaultFlagOne = 1;
    public static final int defaultFlagTwo = 1;
    public static final int defaultZero = 0;
    public static final int minSdkLevel = 11;
    public static final boolean enabledByDefault = true;
    public static final int defaultIndex = 0;
    public static final String keyPrefix = "kdd";

    /**
     * Not a compile-time constant, so readers see this enum value at run time.
     */
    public static final AppProduct currentProduct = AppProduct.WFLLZS;
}
