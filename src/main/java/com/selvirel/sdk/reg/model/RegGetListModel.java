/*
 * Read-only group list with the next round time and its period; both longs read 0 when absent, and
 * getHomeGroupList returns the stored list itself.
 */
package com.selvirel.sdk.reg.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The red-envelope group list: the groups and the next red-packet round (server epoch ms, repeating
 * every interval ms).
 */
public class RegGetListModel {

    private ArrayList<RegHomeModel> homeGroupList;
    private long nextTime;
    private long interval;

    public List<RegHomeModel> getHomeGroupList() {
        return homeGroupList;
    }

    public long getNextTime() {
        return nextTime;
    }

    public long getInterval() {
        return interval;
    }
}
