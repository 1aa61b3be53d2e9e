/*
 * Bounces the user from a widget tap into the app. On create, and again whenever a new intent
 * reaches the running instance, it starts the package's launch intent with a "type" extra, reports
 * a widget event, then finishes itself 300 ms later.
 */
package com.selvirel.swtj.appwidget;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.swtj.R;
import com.selvirel.video.qkdbase.util.StatusBarUtil;

import statistic.report.ReportUtil;

public class SwtjAppWidgetFilterActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses R.anim.no_anim as the enter animation and none as the exit, which, with the
        // transparent status bar, keeps the bounce from showing.
        overridePendingTransition(R.anim.no_anim, 0);
        StatusBarUtil.setTransparent(this);
        launchHome();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("WY_SWTJ", "filter resume");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d("WY_SWTJ", "filter new intent");
        launchHome();
    }

    private void launchHome() {
        String pakName = getPackageName();
        Intent intent = getPackageManager().getLaunchIntentForPackage(pakName);
        intent.putExtra("type", "goldrush_activity");
        startActivity(intent);
        ReportUtil.reportAppWidget(ReportInfo.newInstance().setAction("1").setFrom("5"));
        finishDelayed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void finishDelayed() {
        // The Handler binds to the calling thread's looper, which is the main thread when called
        // from onCreate or onNewIntent, so finish runs there.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 300);
    }
}
