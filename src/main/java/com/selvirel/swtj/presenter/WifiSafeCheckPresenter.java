/*
 * Runs a timed WiFi safety check screen using a Handler on the constructing thread's Looper. The
 * constructor shows progress stage 1 and, one second later, the connected network if there is one.
 * startCheck moves to stage 2 and then, once per second, reports each of the six check items as
 * safe, reaching stage 3 on the tick after the last item. cancelChecks clears every pending
 * callback and message, which onDestroy relies on to stop updates to a destroyed view.
 */
package com.selvirel.swtj.presenter;

import android.os.Handler;
import android.support.annotation.NonNull;

import com.selvirel.swtj.R;
import com.selvirel.swtj.manager.WiFiHelper;
import com.selvirel.swtj.model.WifiModel;
import com.selvirel.swtj.view.IWifiSafeCheckView;
import com.selvirel.video.qkdbase.load.QBasePresenter;

public class WifiSafeCheckPresenter extends QBasePresenter<IWifiSafeCheckView> {

    private static final int CHECK_INTERVAL_MS = 1000;
    private static final int MSG_NEXT_CHECK = 1;

    private int currentIndex;


    private final String[] checkItems = new String[]{
            "检测网络是否被监听",
            "检查是否遭到DNS劫持",
            "检查是否自动跳转到钓鱼网站",
            "检查是否加密",
            "检查ARP是否异常",
            "检查是否存在SSL Strip攻击",
    };

    /**
     * Returns true so the Handler treats each message as handled.
     */
    private final Handler.Callback handlerCallback = msg -> {
        if (msg.what == MSG_NEXT_CHECK) {
            runNextCheck();
        }
        return true;
    };

    /**
     * With no Looper argument, the Handler binds to the current thread's Looper, so the presenter
     * must be created on a thread that has one, such as the main thread.
     */
    private final Handler handler = new Handler(handlerCallback);

    public WifiSafeCheckPresenter(@NonNull IWifiSafeCheckView view) {
        super(view);
        view.showScanProgress(1);
        handler.postDelayed(() -> {
            WifiModel wifiModel = WiFiHelper.getInstance().getConnectedWifi();
            if (wifiModel != null) {
                view.showWifiResult(wifiModel);
            }
        }, CHECK_INTERVAL_MS);
    }

    public void startCheck() {
        view.showScanProgress(2);
        // Clears all pending messages and callbacks, including the constructor's delayed WiFi
        // result if it has not yet run, so a restart never runs two sequences at once.
        cancelChecks();
        currentIndex = 0;
        handler.sendEmptyMessageDelayed(MSG_NEXT_CHECK, CHECK_INTERVAL_MS);
    }

    /**
     * Timing: items 0 to 5 appear at 1 to 6 seconds after startCheck, and at 7 seconds the index
     * equals 6, which shows stage 3 and stops rescheduling. A negative index also stops the
     * sequence.
     */
    private void runNextCheck() {
        if (currentIndex < 0) {
            return;
        }
        if (currentIndex >= checkItems.length) {
            view.showScanProgress(3);
            return;
        }
        view.showRiskResult(checkItems[currentIndex], "安全", R.drawable.wifi_icon_safe);
        currentIndex++;
        handler.sendEmptyMessageDelayed(MSG_NEXT_CHECK, CHECK_INTERVAL_MS);
    }

    private void cancelChecks() {
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        cancelChecks();
        super.onDestroy();
    }
}
