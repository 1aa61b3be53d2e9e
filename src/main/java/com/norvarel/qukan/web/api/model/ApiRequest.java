package com.norvarel.qukan.web.api.model;

import java.util.Map;

public class ApiRequest {

    /**
     * 解析后的跳转：目标页面及其参数
     */
    public static class PageSegue {
        public String destClass;
        public Map<String, String> params;
    }
}
