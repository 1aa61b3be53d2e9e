/*
 * Describes the widget's content as RemoteViews over R.layout.swtj_app_widget. bindData copies the
 * stored data-usage text, tip count and coin text into the layout and attaches two click targets.
 * Both open PushJumpTransitionActivity with different extras: the tip area uses type
 * goldrush_activity and the coin area uses type goldrush_home.
 */
package com.selvirel.swtj.appwidget;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.selvirel.swtj.R;
import com.selvirel.util.ContextUtil;

public class SwtjAppWidgetView extends RemoteViews {
    private Context context;

    public static final String EXTRA_KEY_FROM = "from";
    public static final String EXTRA_VALUE_APPWIDGET = "appwidget";

    public SwtjAppWidgetView(Context context) {
        super(context.getPackageName(), R.layout.swtj_app_widget);
        this.context = context;
    }

    public void bindData() {
        String dataUsage = SwtjAppWidgetModelManager.getInstance().getDataUsage();
        // An empty value leaves the layout's own text in place.
        if (!TextUtils.isEmpty(dataUsage)) {
            setTextViewText(R.id.tv_data_usage, dataUsage);
        }
        bindTipCount();
        bindCoinClick();
    }

    private void bindCoinClick() {
        String coin = SwtjAppWidgetModelManager.getInstance().getCoin();
        if (!TextUtils.isEmpty(coin)) {
            setTextViewText(R.id.tv_coin, coin);
        }
        Intent intent = new Intent();
        // The component's package comes from ContextUtil's context, while the PendingIntent itself
        // is created with the context passed to the constructor.
        intent.setComponent(new ComponentName(ContextUtil.getContext().getPackageName(), "com.selvirel.video.qkdbase.activity.push.PushJumpTransitionActivity"));
        intent.putExtra("extra_push_jump_from", 4);
        intent.putExtra("type", "goldrush_home");
        intent.putExtra(EXTRA_KEY_FROM, EXTRA_VALUE_APPWIDGET);
        intent.putExtra("eventKey", "click_gold_bubble");
        // Request codes 10 and 100 keep the coin and tip PendingIntents distinct even though both
        // target the same component. FLAG_UPDATE_CURRENT makes each rebind replace the extras of
        // the existing one.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 10, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        setOnClickPendingIntent(R.id.vg_coin, pendingIntent);
    }

    private void bindTipCount() {
        int count = SwtjAppWidgetModelManager.getInstance().getTipCount();
        // A count of zero or less hides the badge; a count of 3 shows it with the text "3".
        if (count <= 0) {
            setViewVisibility(R.id.tv_tipcount, View.GONE);
        } else {
            setViewVisibility(R.id.tv_tipcount, View.VISIBLE);
            setTextViewText(R.id.tv_tipcount, count + "");
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(ContextUtil.getContext().getPackageName(), "com.selvirel.video.qkdbase.activity.push.PushJumpTransitionActivity"));
        intent.putExtra("extra_push_jump_from", 5);
        intent.putExtra("type", "goldrush_activity");
        intent.putExtra(EXTRA_KEY_FROM, EXTRA_VALUE_APPWIDGET);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        setOnClickPendingIntent(R.id.vg_tipcount, pendingIntent);
    }
}
