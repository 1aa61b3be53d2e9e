package com.norvarel.bridge.base.model;

public class ApiRequest {

    /**
     * 打开网页的参数
     */
    public static class WebViewOptions {
        public boolean translucentStatusBarEnable;
        public String url;
        public int engine;
    }
}
