/*
 * Wraps the page name, which DialogManager fills with an Activity class name for checkCanShow to
 * judge.
 */
package com.selvirel.video.qkdbase.widget.dialog.base;

/**
 * Where a dialog is about to show.
 */
public class QKPageConfig {

    public static class TargetView {
        public final String page;

        public TargetView(String page) {
            this.page = page;
        }
    }
}
