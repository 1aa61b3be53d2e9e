package com.selvirel.sdk.goldrush.model;

/**
 * EventBus 事件：切到首页并显示气泡计数引导
 */
public class GoldRushCounterGuideEvent {
}
