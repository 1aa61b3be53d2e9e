/*
 * Runs the activity set-up in a fixed order of hooks that subclasses override, and puts the
 * Fragment from createFragment into the container. An optional IOnBackPressedListener can take
 * back presses before the default handling. The window helpers change the background, the
 * fullscreen flag and the system UI flags, and each may be called at any point after onCreate.
 */
package com.selvirel.video.qkdbase.base;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManager;

import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.activity.BaseActivity;

/**
 * Hosts one Fragment in R.id.fragment_container. Set-up runs in this order: initConfig, the
 * layout, initStatusBar, initView (adds the Fragment), initData, initListener.
 */
public abstract class SingleFragmentActivity extends BaseActivity {

    public interface IOnBackPressedListener {
        boolean shouldInterceptBackPress();
    }

    private IOnBackPressedListener onBackPressedListener;

    public abstract Fragment createFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base onCreate runs before every hook, so hooks can rely on whatever BaseActivity
        // sets up.
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so window features and flags set here take effect.
        initConfig();
        setContentView(getLayoutId());
        initStatusBar();
        initView();
        initData();
        initListener();
    }

    public void initConfig() {
    }

    protected int getLayoutId() {
        return R.layout.qkd_activity_single_fragment;
    }

    protected void initStatusBar() {
    }

    protected void initView() {
        // After a recreation the FragmentManager restores the earlier fragment into the container,
        // so a second one is not added.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            Fragment fragment = createFragment();
            if (fragment != null) {
                // commitNow attaches the fragment before initData runs. A null from createFragment
                // leaves the container empty.
                getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commitNow();
            }
        }
    }

    protected void initData() {
    }

    protected void initListener() {
    }

    public void setOnBackPressedListener(IOnBackPressedListener listener) {
        onBackPressedListener = listener;
    }

    public void replaceFragment(Fragment fragment) {
        // Allows the commit after state is saved, with the replacement possibly lost when the
        // activity is restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // Returning true from the listener consumes the press, so the activity neither finishes
        // nor pops fragments.
        if (onBackPressedListener != null && onBackPressedListener.shouldInterceptBackPress()) {
            return;
        }
        super.onBackPressed();
    }

    public void setTransparentWindow() {
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setFullScreen(boolean fullScreen) {
        if (fullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void applyImmersive() {
        // This sets the whole flag set, so it clears earlier flags such as the light status bar;
        // call setStatusBarDark after it.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public void setStatusBarDark(boolean dark) {
        // Below Android 6.0 the light-status-bar flag does not exist, so nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            // true sets SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which draws dark icons. Other flags
            // already set are kept.
            decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
