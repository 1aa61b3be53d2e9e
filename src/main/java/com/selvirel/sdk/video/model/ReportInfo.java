/*
 * Builder for report parameters. newInstance starts an empty map, each setter stores one value
 * under a fixed key and returns the same object, and toString prints the map.
 */
package com.selvirel.sdk.video.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 打点参数，链式设置
 */
public class ReportInfo {
    /**
     * LinkedHashMap keeps insertion order, so setAction("click").setFrom("home") prints
     * {action=click, from=home}. Setting a key again replaces its value but keeps its first
     * position.
     */
    private final Map<String, String> params = new LinkedHashMap<>();

    public static ReportInfo newInstance() {
        return new ReportInfo();
    }

    private ReportInfo set(String key, String value) {
        // A null value is stored and prints as null.
        params.put(key, value);
        return this;
    }

    public ReportInfo setAction(String action) {
        return set("action", action);
    }

    public ReportInfo setType(String type) {
        return set("type", type);
    }

    public ReportInfo setFrom(String from) {
        return set("from", from);
    }

    public ReportInfo setTaskId(String taskId) {
        return set("task_id", taskId);
    }

    public ReportInfo setResult(String result) {
        return set("result", result);
    }

    public ReportInfo setCount(String count) {
        return set("count", count);
    }

    public ReportInfo setValue(String value) {
        return set("value", value);
    }

    public ReportInfo setId(String id) {
        return set("id", id);
    }

    public ReportInfo setUrl(String url) {
        return set("url", url);
    }

    public ReportInfo setMenuKey(String menuKey) {
        return set("menu_key", menuKey);
    }

    public ReportInfo setStatus(String status) {
        return set("status", status);
    }

    public ReportInfo setDuration(String duration) {
        return set("duration", duration);
    }

    @Override
    public String toString() {
        return params.toString();
    }
}
