/*
 * Every event goes to log, which raises Report's pending count and writes one info line of the
 * event's name and its params' text. An event comes either from Event, where create, newEvent and
 * event each build a fresh one and param is the same as put, or as a ReportInfo passed to one of
 * the report methods.
 */
package statistic.report;

import android.util.Log;

import com.selvirel.sdk.video.model.ReportInfo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the analytics SDK: every event is written to the log (tag "Report") instead of
 * being sent, and counted for Report's flush.
 */
public class ReportUtil {
    private static final String TAG = "Report";

    /**
     * 一个事件：事件 id 加键值参数
     */
    public static class Event {
        private final int eventId;
        private final Map<String, String> params = new LinkedHashMap<>();

        Event(int eventId) {
            this.eventId = eventId;
        }

        public Event put(String key, String value) {
            params.put(key, value);
            return this;
        }

        public Event param(String key, String value) {
            return put(key, value);
        }

        public void report() {
            log("event " + eventId, params.toString());
        }

        public void send() {
            report();
        }
    }

    public static Event create(int eventId) {
        return new Event(eventId);
    }

    public static Event newEvent(int eventId) {
        return create(eventId);
    }

    public static Event event(int eventId) {
        return create(eventId);
    }

    static void log(String name, String params) {
        Report.getInstance().count();
        Log.i(TAG, name + " " + params);
    }

    public static void report(ReportInfo info) {
        log("report", String.valueOf(info));
    }

    /** 页面耗时 */
    public static void reportPageApm(ReportInfo info) {
        log("page_apm", String.valueOf(info));
    }

    public static void reportAdMenuAction(ReportInfo info) {
        log("ad_menu_action", String.valueOf(info));
    }

    public static void reportAppWidget(ReportInfo info) {
        log("app_widget", String.valueOf(info));
    }

    public static void reportCalendar(ReportInfo info) {
        log("calendar", String.valueOf(info));
    }

    public static void reportCardTask(ReportInfo info) {
        log("card_task", String.valueOf(info));
    }

    public static void reportCheckInDialog(ReportInfo info) {
        log("check_in_dialog", String.valueOf(info));
    }

    public static void reportLockScreen(ReportInfo info) {
        log("lock_screen", String.valueOf(info));
    }

    public static void reportMenuClick(ReportInfo info) {
        log("menu_click", String.valueOf(info));
    }

    public static void reportRegClick(ReportInfo info) {
        log("reg_click", String.valueOf(info));
    }

    public static void reportToastShow(ReportInfo info) {
        log("toast_show", String.valueOf(info));
    }

    public static void reportTreasureBox(ReportInfo info) {
        log("treasure_box", String.valueOf(info));
    }

    public static void reportWifiCoinBall(ReportInfo info) {
        log("wifi_coin_ball", String.valueOf(info));
    }

    public static void reportWithdraw(ReportInfo info) {
        log("withdraw", String.valueOf(info));
    }

    public static void reportWithdrawClick(ReportInfo info) {
        log("withdraw_click", String.valueOf(info));
    }

    public static void reportWithdrawGuide(ReportInfo info) {
        log("withdraw_guide", String.valueOf(info));
    }
}
