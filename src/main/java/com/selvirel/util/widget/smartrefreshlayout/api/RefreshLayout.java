package com.selvirel.util.widget.smartrefreshlayout.api;

public interface RefreshLayout {

    /**
     * 结束刷新
     */
    void c();

    /**
     * 延时结束刷新
     */
    void k(int delayMs);
}
