/*
 * Asks BaseAppFlavor for a theme on each creation and otherwise keeps AppCompatActivity's
 * behaviour, apart from storing a swipe-back flag.
 */
package com.selvirel.video.qkdbase.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.selvirel.video.qkdbase.flavor.BaseAppFlavor;

/**
 * Base of every page. It applies the flavor's theme before the window is made, and is the host
 * every BaseFragment expects.
 */
public class BaseActivity extends AppCompatActivity {

    private boolean swipeBackEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        BaseAppFlavor flavor = BaseAppFlavor.get();
        int theme = flavor == null ? 0 : flavor.getThemeRes(this);
        // setTheme has to come before super.onCreate, where AppCompat builds the window from the
        // theme; 0, also used when no flavor exists, keeps the manifest theme.
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
    }

    /** Swipe-back has no gesture here; the flag is only kept. */
    public void setSwipeBackEnabled(boolean enabled) {
        swipeBackEnabled = enabled;
    }

    public boolean isSwipeBackEnabled() {
        return swipeBackEnabled;
    }
}
