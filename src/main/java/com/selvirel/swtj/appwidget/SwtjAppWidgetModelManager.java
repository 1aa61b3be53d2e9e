/*
 * Keeps the three values the home-screen widget draws in MMKV under the "swtj" space: the
 * data-usage text, the coin text and a tip count. Each setter writes first and then asks
 * SwtjWidgetManager to redraw, so the redraw reads the new value. Getters fall back to an empty
 * string or 0, which the widget view treats as unset.
 */
package com.selvirel.swtj.appwidget;

import com.norvarel.framework.core.utils.MmkvUtil;
import com.selvirel.util.ContextUtil;

public class SwtjAppWidgetModelManager {
    private SwtjAppWidgetModelManager() {
    }

    public static SwtjAppWidgetModelManager getInstance() {
        return SingletonInstance.INSTANCE;
    }

    public String getDataUsage() {
        return MmkvUtil.getInstance().getString("swtj", "key_appwidget_datausage", "");
    }

    public void setDataUsage(String value) {
        MmkvUtil.getInstance().putString("swtj", "key_appwidget_datausage", value);
        SwtjWidgetManager.getInstance().refresh(ContextUtil.getContext());
    }

    public String getCoin() {
        return MmkvUtil.getInstance().getString("swtj", "key_appwidget_coin", "");
    }

    public void setCoin(String value) {
        MmkvUtil.getInstance().putString("swtj", "key_appwidget_coin", value);
        SwtjWidgetManager.getInstance().refresh(ContextUtil.getContext());
    }

    public int getTipCount() {
        return MmkvUtil.getInstance().getInt("swtj", "key_appwidget_tipcount", 0);
    }

    public void setTipCount(int count) {
        MmkvUtil.getInstance().putInt("swtj", "key_appwidget_tipcount", count);
        SwtjWidgetManager.getInstance().refresh(ContextUtil.getContext());
    }

    private static class SingletonInstance {
        /**
         * Created on first use of the holder class; class initialization makes this thread-safe
         * without locking.
         */
        private static final SwtjAppWidgetModelManager INSTANCE = new SwtjAppWidgetModelManager();
    }
}
