/*
 * The control handle given to OnRefreshListener for ending the refresh it was told about.
 */
package com.selvirel.util.widget.smartrefreshlayout.api;

public interface RefreshLayout {

    /**
     * 结束刷新
     */
    void finishRefresh();

    /**
     * 延时结束刷新
     */
    void finishRefresh(int delayMs);
}
