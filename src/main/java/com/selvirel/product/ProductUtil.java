/*
 * Returns per-build settings by comparing the one build constant
 * com.jt.wfllzs.tools.BuildConfig.APPLICATION_ID against a fixed list of package names. The class
 * holds no state, so its static methods can be called in any order and give the same answer every
 * time within one build. The is-methods return false for any package they do not test.
 * getBuglyAppId, getQruntimeNativeId, getQruntimeAppName and isUseQttLogin throw a
 * NullPointerException for an unlisted package. getBuglyProductId, getSignatureKey,
 * getAnalyticsKey and getChannelSecret return the same string on every path.
 */
package com.selvirel.product;

/**
 * 按当前应用包名返回对应的配置
 */
public class ProductUtil {
    /**
     * 是否是 com.jt.sxcweather.tools 包名
     */
    public static boolean isSxcWeatherApp() {
        // Exact, case-sensitive String.equals on the whole package name. For a build whose id is
        // "com.jt.sxcweather.tools" this is true, and the same build gets "145" from
        // getQruntimeNativeId and "Qukan.tqsxc" from getQruntimeAppName.
        return com.jt.wfllzs.tools.BuildConfig.APPLICATION_ID.equals("com.jt.sxcweather.tools");
    }

    /**
     * Same exact-match test as isSxcWeatherApp, true only for "com.jt.qcweather.tools". That build
     * gets "135" and "Qukan.qcweather" from the Qruntime lookups.
     */
    public static boolean isQcWeatherApp() {
        return com.jt.wfllzs.tools.BuildConfig.APPLICATION_ID.equals("com.jt.qcweather.tools");
    }

    /**
     * The flag starts false and only the single case sets it. A Java switch on a String matches by
     * equals, so this behaves like an equals test. Any other id, including every other package in
     * this class, leaves it false.
     */
    public static boolean isSwtjTools() {
        // Default result for every package other than the one case below.
        boolean isSwtjTools = false;
        switch (com.jt.wfllzs.tools.BuildConfig.APPLICATION_ID ) {
            case "com.jt.swtj.tools" :
                isSwtjTools = true;
                break;
        }
        return isSwtjTools;
    }

    /**
     * Same single-case switch as isSwtjTools, true only for "com.jt.hyjsb.video". Note that this
     * package returns false from isUseQttLogin, so the two checks do not go together.
     */
    public static boolean isHyjsbVideo() {
        boolean isHyjsbVideo = false;
        switch (com.jt.wfllzs.tools.BuildConfig.APPLICATION_ID ) {
            case "com.jt.hyjsb.video" :
                isHyjsbVideo = true;
                break;
        }
        return isHyjsbVideo;
    }

    /**
     * Single-case switch, true only for "com.jt.jjrl.tools". That package is listed in every
     * lookup below, so a jjrl build never reaches any of the throws.
     */
    public static boolean isJjrlTools() {
        boolean isJjrlTools = false;
        switch (com.jt.wfllzs.tools.BuildConfig.APPLICATION_ID ) {
            case "com.jt.jjrl.tools" :
                isJjrlTools = true;
                break;
        }
        return isJjrlTools;
    }

    /**
     * Each listed package returns its own constant, and nothing is returned for an unlisted id.
     * The switch has no default, so an unmatched id falls out of the switch to the throw instead
     * of producing null. A package added to the build must get a case here, or every call fails.
     */
    public static String getBuglyAppId() {
        switch (com.jt.wfllzs.tools.BuildConfig.APPLICATION_ID ){
            case "com.jt.hanhan.video" :
                return "YOUR_BUGLY_APP_ID_01";
            case "com.hd.video" :
                return "YOUR_BUGLY_APP_ID_02";
            case "com.wk.video" :
                return "YOUR_BUGLY_APP_ID_03";
            case "com.xixi.video" :
                return "YOUR_BUGLY_APP_ID_04";
            case "com.tableau.video" :
                return "YOUR_BUGLY_APP_ID_05";
            case "com.selvirel.video" :
                return "YOUR_BUGLY_APP_ID_06";
            case "com.jt.kunclean.video" :
                return "YOUR_BUGLY_APP_ID_07";
            case "com.jt.qttlite.video" :
                return "YOUR_BUGLY_APP_ID_08";
            case "com.jt.rhjs.video" :
                return "YOUR_BUGLY_APP_ID_09";
            case "com.jt.qzclean.tools" :
                return "YOUR_BUGLY_APP_ID_10";
            case "com.jt.zzclean.tools" :
                return "YOUR_BUGLY_APP_ID_11";
            case "com.jt.sxcweather.tools" :
                return "YOUR_BUGLY_APP_ID_12";
            case "com.jt.qcweather.tools" :
                return "YOUR_BUGLY_APP_ID_13";
            case "com.jt.bbxllq.tools" :
                return "YOUR_BUGLY_APP_ID_14";
            case "com.jt.kjqlds.tools" :
                return "YOUR_BUGLY_APP_ID_15";
            case "com.jt.hyjsb.video" :
                return "YOUR_BUGLY_APP_ID_16";
            case "com.jt.swtj.tools" :
                return "YOUR_BUGLY_APP_ID_17";
            case "com.jt.kzqlds.tools" :
                return "YOUR_BUGLY_APP_ID_18";
            case "com.jt.qjql.tools" :
                return "YOUR_BUGLY_APP_ID_19";
            case "com.jt.lzql.tools" :
                return "YOUR_BUGLY_APP_ID_20";
            case "com.jt.jbql.tools" :
                return "YOUR_BUGLY_APP_ID_21";
            case "com.jt.ppllq.tools" :
                return "YOUR_BUGLY_APP_ID_22";
            case "com.jt.ngjsb.video" :
                return "YOUR_BUGLY_APP_ID_22";
            case "com.jt.wfllzs.tools" :
                return "YOUR_BUGLY_APP_ID_23";
            case "com.jt.lkjsb.video" :
                return "YOUR_BUGLY_APP_ID_24";
            case "com.jt.qlzdq.tools" :
                return "YOUR_BUGLY_APP_ID_25";
            case "com.jt.zzllq.tools" :
                return "YOUR_BUGLY_APP_ID_26";
            case "com.jt.ktllq.tools" :
                return "YOUR_BUGLY_APP_ID_27";
            case "com.jt.ksllq.tools" :
                return "YOUR_BUGLY_APP_ID_28";
            case "com.jt.jjllq.tools" :
                return "YOUR_BUGLY_APP_ID_29";
            case "com.jt.yyjsb.video" :
                return "YOUR_BUGLY_APP_ID_30";
            case "com.jt.ddjsb.video" :
                return "YOUR_BUGLY_APP_ID_31";
            case "com.jt.kkjsb.video" :
                return "YOUR_BUGLY_APP_ID_32";
            case "com.jt.jjjsb.video" :
                return "YOUR_BUGLY_APP_ID_33";
            case "com.jt.bzrl.tools" :
                return "YOUR_BUGLY_APP_ID_34";
            case "com.jt.jjrl.tools" :
                return "YOUR_BUGLY_APP_ID_35";
        }
        // NullPointerException is unchecked and is not declared, so a caller that does not catch
        // it ends the calling thread with this message.
        throw new NullPointerException("getBuglyAppId--no value match");
    }

    /**
     * Every case returns the same string as the fallback after the switch. The result is therefore
     * the same for every package, listed or not, and this method never throws, unlike
     * getBuglyAppId.
     */
    public static String getBuglyProductId() {
        switch (com.jt.wfllzs.tools.BuildConfig.APPLICATION_ID ){
            case "com.jt.hanhan.video" :
                return "YOUR_PRODUCT_ID";
            case "com.hd.video" :
                return "YOUR_PRODUCT_ID";
            case "com.wk.video" :
                return "YOUR_PRODUCT_ID";
            case "com.xixi.video" :
                return "YOUR_PRODUCT_ID";
            case "com.tableau.video" :
                return "YOUR_PRODUCT_ID";
            case "com.selvirel.video" :
                return "YOUR_PRODUCT_ID";
            case "com.jt.kunclean.video" :
                return "YOUR_PRODUCT_ID";
            case "com.jt.qttlite.video" :
                return "YOUR_PRODUCT_ID";
            case "com.jt.rhjs.video" :
                return "YOUR_PRODUCT_ID";
            case "com.jt.qzclean.tools" :
                return "YOUR_PRODUCT_ID";
            case "com.jt.zzclean.tools" :
                return "YOUR_PRODUCT_ID";
            case "com.jt.sxcweather.tools" :
                return "YOUR_PRODUCT_ID";
            case "com.jt.qcweather.tools" :
                return "YOUR_PRODUCT_ID";
            case "com.jt.bbxllq.tools" :
                return "YOUR_PRODUCT_ID";
            case "com.jt.kjqlds.tools" :
                return "YOUR_PRODUCT_ID";
            case "com.jt.hyjsb.video" :
                return "YOUR_PRODUCT_ID";
            case "com.jt.swtj.tools" :
                return "YOUR_PRODUCT_ID";
            case "com.jt.kzqlds.tools" :
                return "YOUR_PRODUCT_ID";
            case "com.jt.qjql.tools" :
                return "YOUR_PRODUCT_ID";
            case "com.jt.lzql.tools" :
                return "YOUR_PRODUCT_ID";
            case "com.jt.jbql.tools" :
                return "YOUR_PRODUCT_ID";
            case "com.jt.ppllq.tools" :
                return "YOUR_PRODUCT_ID";
            case "com.jt.ngjsb.video" :
                return "YOUR_PRODUCT_ID";
            case "com.jt.wfllzs.tools" :
                return "YOUR_PRODUCT_ID";
            case "com.jt.lkjsb.video" :
                return "YOUR_PRODUCT_ID";
            case "com.jt.qlzdq.tools" :
                return "YOUR_PRODUCT_ID";
            case "com.jt.zzllq.tools" :
                return "YOUR_PRODUCT_ID";
            case "com.jt.ktllq.tools" :
                return "YOUR_PRODUCT_ID";
            case "com.jt.ksllq.tools" :
                return "YOUR_PRODUCT_ID";
            case "com.jt.jjllq.tools" :
                return "YOUR_PRODUCT_ID";
            case "com.jt.yyjsb.video" :
                return "YOUR_PRODUCT_ID";
            case "com.jt.ddjsb.video" :
                return "YOUR_PRODUCT_ID";
            case "com.jt.kkjsb.video" :
                return "YOUR_PRODUCT_ID";
            case "com.jt.jjjsb.video" :
                return "YOUR_PRODUCT_ID";
            case "com.jt.bzrl.tools" :
                return "YOUR_PRODUCT_ID";
            case "com.jt.jjrl.tools" :
                return "YOUR_PRODUCT_ID";
        }
        // Reached for any package not listed above. It returns the same value as the cases, so an
        // unknown build still gets a usable string.
        return "YOUR_PRODUCT_ID";
    }

    /**
     * Same shape as getBuglyProductId: every case and the fallback return one identical string.
     * For example, "com.jt.swtj.tools" and an unlisted id both get that string.
     */
    public static String getSignatureKey() {
        switch (com.jt.wfllzs.tools.BuildConfig.APPLICATION_ID ){
            case "com.jt.hanhan.video" :
                return "YOUR_SIGNATURE_KEY";
            case "com.hd.video" :
                return "YOUR_SIGNATURE_KEY";
            case "com.wk.video" :
                return "YOUR_SIGNATURE_KEY";
            case "com.xixi.video" :
                return "YOUR_SIGNATURE_KEY";
            case "com.tableau.video" :
                return "YOUR_SIGNATURE_KEY";
            case "com.selvirel.video" :
                return "YOUR_SIGNATURE_KEY";
            case "com.jt.kunclean.video" :
                return "YOUR_SIGNATURE_KEY";
            case "com.jt.qttlite.video" :
                return "YOUR_SIGNATURE_KEY";
            case "com.jt.rhjs.video" :
                return "YOUR_SIGNATURE_KEY";
            case "com.jt.qzclean.tools" :
                return "YOUR_SIGNATURE_KEY";
            case "com.jt.zzclean.tools" :
                return "YOUR_SIGNATURE_KEY";
            case "com.jt.sxcweather.tools" :
                return "YOUR_SIGNATURE_KEY";
            case "com.jt.qcweather.tools" :
                return "YOUR_SIGNATURE_KEY";
            case "com.jt.bbxllq.tools" :
                return "YOUR_SIGNATURE_KEY";
            case "com.jt.kjqlds.tools" :
                return "YOUR_SIGNATURE_KEY";
            case "com.jt.hyjsb.video" :
                return "YOUR_SIGNATURE_KEY";
            case "com.jt.swtj.tools" :
                return "YOUR_SIGNATURE_KEY";
            case "com.jt.kzqlds.tools" :
                return "YOUR_SIGNATURE_KEY";
            case "com.jt.qjql.tools" :
                return "YOUR_SIGNATURE_KEY";
            case "com.jt.lzql.tools" :
                return "YOUR_SIGNATURE_KEY";
            case "com.jt.jbql.tools" :
                return "YOUR_SIGNATURE_KEY";
            case "com.jt.ppllq.tools" :
                return "YOUR_SIGNATURE_KEY";
            case "com.jt.ngjsb.video" :
                return "YOUR_SIGNATURE_KEY";
            case "com.jt.wfllzs.tools" :
                return "YOUR_SIGNATURE_KEY";
            case "com.jt.lkjsb.video" :
                return "YOUR_SIGNATURE_KEY";
            case "com.jt.qlzdq.tools" :
                return "YOUR_SIGNATURE_KEY";
            case "com.jt.zzllq.tools" :
                return "YOUR_SIGNATURE_KEY";
            case "com.jt.ktllq.tools" :
                return "YOUR_SIGNATURE_KEY";
            case "com.jt.ksllq.tools" :
                return "YOUR_SIGNATURE_KEY";
            case "com.jt.jjllq.tools" :
                return "YOUR_SIGNATURE_KEY";
            case "com.jt.yyjsb.video" :
                return "YOUR_SIGNATURE_KEY";
            case "com.jt.ddjsb.video" :
                return "YOUR_SIGNATURE_KEY";
            case "com.jt.kkjsb.video" :
                return "YOUR_SIGNATURE_KEY";
            case "com.jt.jjjsb.video" :
                return "YOUR_SIGNATURE_KEY";
            case "com.jt.bzrl.tools" :
                return "YOUR_SIGNATURE_KEY";
            case "com.jt.jjrl.tools" :
                return "YOUR_SIGNATURE_KEY";
        }
        // Fallback for unlisted packages, identical to every case, so this method cannot fail on a
        // new build id.
        return "YOUR_SIGNATURE_KEY";
    }

    /**
     * Every path, listed or not, returns one identical string. Changing a single case only affects
     * that package, while the fallback governs every id not named here.
     */
    public static String getAnalyticsKey() {
        switch (com.jt.wfllzs.tools.BuildConfig.APPLICATION_ID ){
            case "com.jt.hanhan.video" :
                return "YOUR_ANALYTICS_KEY";
            case "com.hd.video" :
                return "YOUR_ANALYTICS_KEY";
            case "com.wk.video" :
                return "YOUR_ANALYTICS_KEY";
            case "com.xixi.video" :
                return "YOUR_ANALYTICS_KEY";
            case "com.tableau.video" :
                return "YOUR_ANALYTICS_KEY";
            case "com.selvirel.video" :
                return "YOUR_ANALYTICS_KEY";
            case "com.jt.kunclean.video" :
                return "YOUR_ANALYTICS_KEY";
            case "com.jt.qttlite.video" :
                return "YOUR_ANALYTICS_KEY";
            case "com.jt.rhjs.video" :
                return "YOUR_ANALYTICS_KEY";
            case "com.jt.qzclean.tools" :
                return "YOUR_ANALYTICS_KEY";
            case "com.jt.zzclean.tools" :
                return "YOUR_ANALYTICS_KEY";
            case "com.jt.sxcweather.tools" :
                return "YOUR_ANALYTICS_KEY";
            case "com.jt.qcweather.tools" :
                return "YOUR_ANALYTICS_KEY";
            case "com.jt.bbxllq.tools" :
                return "YOUR_ANALYTICS_KEY";
            case "com.jt.kjqlds.tools" :
                return "YOUR_ANALYTICS_KEY";
            case "com.jt.hyjsb.video" :
                return "YOUR_ANALYTICS_KEY";
            case "com.jt.swtj.tools" :
                return "YOUR_ANALYTICS_KEY";
            case "com.jt.kzqlds.tools" :
                return "YOUR_ANALYTICS_KEY";
            case "com.jt.qjql.tools" :
                return "YOUR_ANALYTICS_KEY";
            case "com.jt.lzql.tools" :
                return "YOUR_ANALYTICS_KEY";
            case "com.jt.jbql.tools" :
                return "YOUR_ANALYTICS_KEY";
            case "com.jt.ppllq.tools" :
                return "YOUR_ANALYTICS_KEY";
            case "com.jt.ngjsb.video" :
                return "YOUR_ANALYTICS_KEY";
            case "com.jt.wfllzs.tools" :
                return "YOUR_ANALYTICS_KEY";
            case "com.jt.lkjsb.video" :
                return "YOUR_ANALYTICS_KEY";
            case "com.jt.qlzdq.tools" :
                return "YOUR_ANALYTICS_KEY";
            case "com.jt.zzllq.tools" :
                return "YOUR_ANALYTICS_KEY";
            case "com.jt.ktllq.tools" :
                return "YOUR_ANALYTICS_KEY";
            case "com.jt.ksllq.tools" :
                return "YOUR_ANALYTICS_KEY";
            case "com.jt.jjllq.tools" :
                return "YOUR_ANALYTICS_KEY";
            case "com.jt.yyjsb.video" :
                return "YOUR_ANALYTICS_KEY";
            case "com.jt.ddjsb.video" :
                return "YOUR_ANALYTICS_KEY";
            case "com.jt.kkjsb.video" :
                return "YOUR_ANALYTICS_KEY";
            case "com.jt.jjjsb.video" :
                return "YOUR_ANALYTICS_KEY";
            case "com.jt.bzrl.tools" :
                return "YOUR_ANALYTICS_KEY";
            case "com.jt.jjrl.tools" :
                return "YOUR_ANALYTICS_KEY";
        }
        // Unlisted packages get this value too, so the lookup never throws.
        return "YOUR_ANALYTICS_KEY";
    }

    /**
     * Same pattern again: each case and the fallback return the same string, so the package only
     * matters once some case is given a different value.
     */
    public static String getChannelSecret() {
        switch (com.jt.wfllzs.tools.BuildConfig.APPLICATION_ID ){
            case "com.jt.hanhan.video" :
                return "YOUR_CHANNEL_SECRET";
            case "com.hd.video" :
                return "YOUR_CHANNEL_SECRET";
            case "com.wk.video" :
                return "YOUR_CHANNEL_SECRET";
            case "com.xixi.video" :
                return "YOUR_CHANNEL_SECRET";
            case "com.tableau.video" :
                return "YOUR_CHANNEL_SECRET";
            case "com.selvirel.video" :
                return "YOUR_CHANNEL_SECRET";
            case "com.jt.kunclean.video" :
                return "YOUR_CHANNEL_SECRET";
            case "com.jt.qttlite.video" :
                return "YOUR_CHANNEL_SECRET";
            case "com.jt.rhjs.video" :
                return "YOUR_CHANNEL_SECRET";
            case "com.jt.qzclean.tools" :
                return "YOUR_CHANNEL_SECRET";
            case "com.jt.zzclean.tools" :
                return "YOUR_CHANNEL_SECRET";
            case "com.jt.sxcweather.tools" :
                return "YOUR_CHANNEL_SECRET";
            case "com.jt.qcweather.tools" :
                return "YOUR_CHANNEL_SECRET";
            case "com.jt.bbxllq.tools" :
                return "YOUR_CHANNEL_SECRET";
            case "com.jt.kjqlds.tools" :
                return "YOUR_CHANNEL_SECRET";
            case "com.jt.hyjsb.video" :
                return "YOUR_CHANNEL_SECRET";
            case "com.jt.swtj.tools" :
                return "YOUR_CHANNEL_SECRET";
            case "com.jt.kzqlds.tools" :
                return "YOUR_CHANNEL_SECRET";
            case "com.jt.qjql.tools" :
                return "YOUR_CHANNEL_SECRET";
            case "com.jt.lzql.tools" :
                return "YOUR_CHANNEL_SECRET";
            case "com.jt.jbql.tools" :
                return "YOUR_CHANNEL_SECRET";
            case "com.jt.ppllq.tools" :
                return "YOUR_CHANNEL_SECRET";
            case "com.jt.ngjsb.video" :
                return "YOUR_CHANNEL_SECRET";
            case "com.jt.wfllzs.tools" :
                return "YOUR_CHANNEL_SECRET";
            case "com.jt.lkjsb.video" :
                return "YOUR_CHANNEL_SECRET";
            case "com.jt.qlzdq.tools" :
                return "YOUR_CHANNEL_SECRET";
            case "com.jt.zzllq.tools" :
                return "YOUR_CHANNEL_SECRET";
            case "com.jt.ktllq.tools" :
                return "YOUR_CHANNEL_SECRET";
            case "com.jt.ksllq.tools" :
                return "YOUR_CHANNEL_SECRET";
            case "com.jt.jjllq.tools" :
                return "YOUR_CHANNEL_SECRET";
            case "com.jt.yyjsb.video" :
                return "YOUR_CHANNEL_SECRET";
            case "com.jt.ddjsb.video" :
                return "YOUR_CHANNEL_SECRET";
            case "com.jt.kkjsb.video" :
                return "YOUR_CHANNEL_SECRET";
            case "com.jt.jjjsb.video" :
                return "YOUR_CHANNEL_SECRET";
            case "com.jt.bzrl.tools" :
                return "YOUR_CHANNEL_SECRET";
            case "com.jt.jjrl.tools" :
                return "YOUR_CHANNEL_SECRET";
        }
        // Default for ids not matched above. Like the other three lookups that share this pattern,
        // it returns rather than throws.
        return "YOUR_CHANNEL_SECRET";
    }

    /**
     * Covers fewer packages than getBuglyAppId. The hanhan, hd, wk, xixi, tableau, selvirel,
     * kunclean and qttlite builds have no case here and reach the throw below. The id is returned
     * as a String of digits, not as a number.
     */
    public static String getQruntimeNativeId() {
        // For "com.jt.swtj.tools" the match returns "155". The case labels are distinct strings
        // and each one returns at once, so the order of cases does not affect the result.
        switch (com.jt.wfllzs.tools.BuildConfig.APPLICATION_ID ){
            case "com.jt.rhjs.video" :
                return "112";
            case "com.jt.qzclean.tools" :
                return "123";
            case "com.jt.zzclean.tools" :
                return "144";
            case "com.jt.sxcweather.tools" :
                return "145";
            case "com.jt.qcweather.tools" :
                return "135";
            case "com.jt.bbxllq.tools" :
                return "149";
            case "com.jt.kjqlds.tools" :
                return "151";
            case "com.jt.hyjsb.video" :
                return "152";
            case "com.jt.swtj.tools" :
                return "155";
            case "com.jt.kzqlds.tools" :
                return "157";
            case "com.jt.qjql.tools" :
                return "160";
            case "com.jt.lzql.tools" :
                return "161";
            case "com.jt.jbql.tools" :
                return "162";
            case "com.jt.ppllq.tools" :
                return "164";
            case "com.jt.ngjsb.video" :
                return "165";
            case "com.jt.wfllzs.tools" :
                return "166";
            case "com.jt.lkjsb.video" :
                return "183";
            case "com.jt.qlzdq.tools" :
                return "163";
            case "com.jt.zzllq.tools" :
                return "178";
            case "com.jt.ktllq.tools" :
                return "180";
            case "com.jt.ksllq.tools" :
                return "179";
            case "com.jt.jjllq.tools" :
                return "181";
            case "com.jt.yyjsb.video" :
                return "184";
            case "com.jt.ddjsb.video" :
                return "185";
            case "com.jt.kkjsb.video" :
                return "186";
            case "com.jt.jjjsb.video" :
                return "187";
            case "com.jt.bzrl.tools" :
                return "148";
            case "com.jt.jjrl.tools" :
                return "148";
        }
        // The eight packages named in the comment above end here. So does any build id added later
        // without a case.
        throw new NullPointerException("getQruntimeNativeId--no value match");
    }

    /**
     * Lists exactly the same packages as getQruntimeNativeId, so for one build both methods either
     * return or both throw. For example, "com.jt.rhjs.video" gives "112" there and "Rddz.rhspjs"
     * here.
     */
    public static String getQruntimeAppName() {
        switch (com.jt.wfllzs.tools.BuildConfig.APPLICATION_ID ){
            case "com.jt.rhjs.video" :
                return "Rddz.rhspjs";
            // Only qzclean, zzclean, sxcweather and qcweather return names starting with "Qukan.";
            // every other listed package returns a name starting with "Rddz.".
            case "com.jt.qzclean.tools" :
                return "Qukan.qzclean";
            case "com.jt.zzclean.tools" :
                return "Qukan.zzclean";
            case "com.jt.sxcweather.tools" :
                return "Qukan.tqsxc";
            case "com.jt.qcweather.tools" :
                return "Qukan.qcweather";
            case "com.jt.bbxllq.tools" :
                return "Rddz.bbxllq";
            case "com.jt.kjqlds.tools" :
                return "Rddz.kjqlds";
            case "com.jt.hyjsb.video" :
                return "Rddz.hyjsb";
            case "com.jt.swtj.tools" :
                return "Rddz.swtj";
            case "com.jt.kzqlds.tools" :
                return "Rddz.kzqlds";
            case "com.jt.qjql.tools" :
                return "Rddz.qjql";
            case "com.jt.lzql.tools" :
                return "Rddz.lzql";
            case "com.jt.jbql.tools" :
                return "Rddz.jbql";
            case "com.jt.ppllq.tools" :
                return "Rddz.ppllq";
            case "com.jt.ngjsb.video" :
                return "Rddz.ngjsb";
            case "com.jt.wfllzs.tools" :
                return "Rddz.wfllzs";
            case "com.jt.lkjsb.video" :
                return "Rddz.lkjsb";
            case "com.jt.qlzdq.tools" :
                return "Rddz.qlzdq";
            case "com.jt.zzllq.tools" :
                return "Rddz.zzllq";
            case "com.jt.ktllq.tools" :
                return "Rddz.ktllq";
            case "com.jt.ksllq.tools" :
                return "Rddz.ksllq";
            case "com.jt.jjllq.tools" :
                return "Rddz.jjllq";
            case "com.jt.yyjsb.video" :
                return "Rddz.yyjsb";
            case "com.jt.ddjsb.video" :
                return "Rddz.ddjsb";
            case "com.jt.kkjsb.video" :
                return "Rddz.kkjsb";
            case "com.jt.jjjsb.video" :
                return "Rddz.jjjsb";
            case "com.jt.bzrl.tools" :
                return "Rddz.bzrl";
            case "com.jt.jjrl.tools" :
                return "Rddz.jjrl";
        }
        // Same fallback as the other Qruntime lookup: the hanhan, hd, wk, xixi, tableau, selvirel,
        // kunclean and qttlite builds reach this throw.
        throw new NullPointerException("getQruntimeAppName--no value match");
    }

    /**
     * Returns true only for swtj, wfllzs, lkjsb and yyjsb, and false for the other listed
     * packages. Its package list matches the Qruntime lookups, so the same eight builds that those
     * methods reject, such as "com.jt.hanhan.video", get an exception here instead of false. A
     * caller that needs a plain boolean on those builds must catch it.
     */
    public static boolean isUseQttLogin() {
        switch (com.jt.wfllzs.tools.BuildConfig.APPLICATION_ID ){
            case "com.jt.rhjs.video" :
                return false;
            case "com.jt.qzclean.tools" :
                return false;
            case "com.jt.zzclean.tools" :
                return false;
            case "com.jt.sxcweather.tools" :
                return false;
            case "com.jt.qcweather.tools" :
                return false;
            case "com.jt.bbxllq.tools" :
                return false;
            case "com.jt.kjqlds.tools" :
                return false;
            case "com.jt.hyjsb.video" :
                return false;
            case "com.jt.swtj.tools" :
                // "com.jt.swtj.tools" is one of the packages answering true. That build also gets
                // true from isSwtjTools.
                return true;
            case "com.jt.kzqlds.tools" :
                return false;
            case "com.jt.qjql.tools" :
                return false;
            case "com.jt.lzql.tools" :
                return false;
            case "com.jt.jbql.tools" :
                return false;
            case "com.jt.ppllq.tools" :
                return false;
            case "com.jt.ngjsb.video" :
                return false;
            case "com.jt.wfllzs.tools" :
                return true;
            case "com.jt.lkjsb.video" :
                return true;
            case "com.jt.qlzdq.tools" :
                return false;
            case "com.jt.zzllq.tools" :
                return false;
            case "com.jt.ktllq.tools" :
                return false;
            case "com.jt.ksllq.tools" :
                return false;
            case "com.jt.jjllq.tools" :
                return false;
            case "com.jt.yyjsb.video" :
                return true;
            case "com.jt.ddjsb.video" :
                return false;
            case "com.jt.kkjsb.video" :
                return false;
            case "com.jt.jjjsb.video" :
                return false;
            case "com.jt.bzrl.tools" :
                return false;
            case "com.jt.jjrl.tools" :
                return false;
        }
        // Unmatched ids never default to false. They end here with an unchecked exception, like
        // the Qruntime lookups.
        throw new NullPointerException("isUseQttLogin--no value match");
    }
}
