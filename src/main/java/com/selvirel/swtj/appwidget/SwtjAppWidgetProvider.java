/*
 * Draws the home-screen widget: for every placed instance of this provider it builds a fresh
 * SwtjAppWidgetView from the stored values and pushes it to AppWidgetManager. The system reaches
 * it through onUpdate and onEnabled, and app code through refreshWidgets; each of these paths ends
 * in updateAppWidgets.
 */
package com.selvirel.swtj.appwidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.norvarel.framework.core.utils.ClickUtil;
import com.selvirel.sdk.video.model.ReportInfo;

import statistic.report.ReportUtil;

public class SwtjAppWidgetProvider extends AppWidgetProvider {

    private static void updateAppWidgets(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Log.i("WY_WIDGET", "updateWidget");
        // A call that ClickUtil counts as a fast double click is dropped. So is a null or empty id
        // list, which is what getAppWidgetIds gives when no widget is placed.
        if (ClickUtil.isFastDoubleClick() || appWidgetIds == null || appWidgetIds.length == 0) {
            return;
        }
        try {
            for (int appWidgetId : appWidgetIds) {
                // A new view per id gives each instance its own full set of bound values and click
                // intents.
                SwtjAppWidgetView swtjAppWidgetView = new SwtjAppWidgetView(context);
                swtjAppWidgetView.bindData();
                appWidgetManager.updateAppWidget(appWidgetId, swtjAppWidgetView);
            }
        } catch (Exception ignore) {
        }
    }

    protected static void refreshWidgets(Context context) {
        try {
            if (context != null) {
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context.getPackageName(), SwtjAppWidgetProvider.class.getName()));
                updateAppWidgets(context, appWidgetManager, appWidgetIds);
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Anything thrown while the base class dispatches the broadcast is swallowed, so it
            // never escapes this receiver.
            super.onReceive(context, intent);
        } catch (Throwable ignore) {
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        updateAppWidgets(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onEnabled(Context context) {
        reportEnabled();
        refreshWidgets(context);
    }

    private void reportEnabled() {
        ReportUtil.reportAppWidget(ReportInfo.newInstance().setAction("0").setFrom("4"));
    }
}
