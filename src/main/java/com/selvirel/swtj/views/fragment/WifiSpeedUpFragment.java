/*
 * Plays a one-shot rocket launch animation, then hands off to a reward ad and a result screen.
 * initData waits 500 ms, then startLaunchAnimation raises the cloud, launcher and rocket. When the
 * rocket arrives, startCloudExitAnimation drops the cloud and launcher, starts an endless flame
 * shake and expands a light circle. 500 ms after the circle finishes, showSuccessState shows the
 * progress list, and 2 s later showRewardAd runs; closing the ad or either ad error leads to
 * navigateToResult, which swaps in WifiSpeedUpResultFragment. Under a SingleFragmentActivity, a
 * back-press listener returning true is installed for the whole sequence and removed just before
 * the swap.
 */
package com.selvirel.swtj.views.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selvirel.swtj.R;
import com.selvirel.swtj.R2;
import com.selvirel.swtj.widgets.ImageLoadingView;
import com.selvirel.util.LoadImageUtil;
import com.selvirel.util.ScreenUtil;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.AdManager2;
import com.selvirel.video.qkdbase.ad.listener.OnRewardAdListener;
import com.selvirel.video.qkdbase.base.BaseFragment;
import com.selvirel.video.qkdbase.base.SingleFragmentActivity;

public class WifiSpeedUpFragment extends BaseFragment {

    @BindView(R2.id.iv_cloud)
    SimpleDraweeView mIvCloud;

    @BindView(R2.id.iv_launcher)
    SimpleDraweeView mIvLauncher;

    @BindView(R2.id.iv_rocket)
    SimpleDraweeView mIvRocket;

    @BindView(R2.id.iv_rocket_flame)
    SimpleDraweeView mIvRocketFlame;

    @BindView(R2.id.iv_light_circle)
    ImageView mIvLightCircle;

    @BindView(R2.id.llSpeedup)
    View llSpeedup;

    @BindView(R2.id.ilv1)
    ImageLoadingView ilv1;

    @BindView(R2.id.ilv2)
    ImageLoadingView ilv2;

    @BindView(R2.id.ilv3)
    ImageLoadingView ilv3;

    /**
     * Kept so onDestroyView can cancel the infinite shake.
     */
    private ObjectAnimator flameAnimator;

    @Override
    protected boolean isNeedEventBus() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wifi_speed_up;
    }

    @Override
    protected void initView(View v) {
        // The four images start loading here, ahead of the delayed animation that makes them
        // visible.
        LoadImageUtil.loadImage(mIvCloud, "http://static.images.example/image/2021/03/30/60630ee73b32b.png");
        LoadImageUtil.loadImage(mIvLauncher, "http://static.images.example/image/2021/03/30/60630ed5c5654.png");
        LoadImageUtil.loadImage(mIvRocket, "http://static.images.example/image/2021/03/30/60630eb63af34.png");
        LoadImageUtil.loadImage(mIvRocketFlame, "http://static.images.example/image/2021/03/30/60630ec76f608.png");
    }

    @Override
    protected void initData() {
        // Checked because the delayed work below posts on rootView.
        if (rootView == null) {
            return;
        }
        if (getActivity() instanceof SingleFragmentActivity) {
            ((SingleFragmentActivity) getActivity()).setOnBackPressedListener(() -> true);
        }
        // The 500 ms delay gives the layout time to measure. The getHeight offsets in
        // startLaunchAnimation would be zero on an unmeasured view.
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips the animation if rootView has been cleared during the wait.
                if (rootView == null) {
                    return;
                }
                startLaunchAnimation();
            }
        }, 500);
    }

    private void startLaunchAnimation() {
        mIvCloud.setVisibility(View.VISIBLE);
        // Offsetting by its own height puts the cloud one full height below its place, so it rises
        // into position over 300 ms; the launcher does the same.
        mIvCloud.setTranslationY(mIvCloud.getHeight());
        mIvCloud.animate().translationY(0).setDuration(300).start();
        mIvLauncher.setVisibility(View.VISIBLE);
        mIvLauncher.setTranslationY(mIvLauncher.getHeight());
        mIvLauncher.animate().translationY(0).setDuration(300).start();
        mIvRocket.setVisibility(View.VISIBLE);
        // Starts the rocket near the bottom of the screen. With a 1920 px screen, a 300 px rocket
        // and 74 dp at 222 px, it begins 1398 px down and climbs to its layout position.
        mIvRocket.setTranslationY(ScreenUtil.getScreenHeight() - mIvRocket.getHeight() - ScreenUtil.dp2px(74));
        mIvRocket.animate().translationY(0).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The field may be null by the time the animation ends, and the post runs the next
                // stage on a later frame.
                if (mIvRocket == null) {
                    return;
                }
                mIvRocket.post(() -> startCloudExitAnimation());
            }
        }).start();
    }

    private void startCloudExitAnimation() {
        // Resetting to 0 makes the exit start from the resting spot.
        mIvCloud.setTranslationY(0);
        mIvCloud.animate().translationY(mIvCloud.getHeight()).setDuration(450).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (mIvCloud == null) {
                    return;
                }
                mIvCloud.setVisibility(View.INVISIBLE);
            }
        }).start();
        mIvLauncher.setTranslationY(0);
        mIvLauncher.animate().translationY(mIvLauncher.getHeight()).setDuration(450).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (mIvLauncher == null) {
                    return;
                }
                mIvLauncher.setVisibility(View.INVISIBLE);
            }
        }).start();
        mIvLightCircle.setVisibility(View.VISIBLE);
        // After a 900 ms start delay the circle grows to 14 times its size while fading out. Its
        // end is the only trigger for the success stage.
        mIvLightCircle.animate().scaleX(14).scaleY(14).alpha(0).setStartDelay(900).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (mIvLightCircle != null) {
                    mIvLightCircle.setVisibility(View.INVISIBLE);
                }
                if (rootView == null) {
                    return;
                }
                // A further 500 ms passes before the success list appears, and only while rootView
                // is still set.
                rootView.postDelayed(() -> showSuccessState(), 500);
            }
        }).start();
        mIvRocketFlame.setVisibility(View.VISIBLE);
        // Endless shake of the rocket flame
        flameAnimator = ObjectAnimator.ofFloat(mIvRocketFlame, "translationY", 0, -5, -5, 5, -5, 5, -5, 5, -5, 0);
        flameAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        flameAnimator.setRepeatMode(ObjectAnimator.RESTART);
        flameAnimator.setDuration(140);
        flameAnimator.start();
    }

    @Override
    public void onDestroyView() {
        // The endless flame shake would otherwise keep the old view running.
        if (flameAnimator != null) {
            flameAnimator.cancel();
        }
        super.onDestroyView();
    }

    private void showSuccessState() {
        // Returns early when the bound view is gone, since this stage arrives after several
        // delays.
        if (llSpeedup == null) {
            return;
        }
        llSpeedup.setVisibility(View.VISIBLE);
        // The first step shows as done while the other two spin.
        ilv1.setImage(R.drawable.wifi_icon_speed_up_success);
        ilv2.setImage(R.drawable.wifi_icon_speed_up_loading);
        ilv3.setImage(R.drawable.wifi_icon_speed_up_loading);
        ilv2.startLoading();
        ilv3.startLoading();
        // Two seconds of the loading state play before the ad. The ilv1 check skips the ad once
        // the view is gone.
        ilv1.postDelayed(() -> {
            if (ilv1 == null) {
                return;
            }
            showRewardAd();
        }, 2000);
    }

    private void showRewardAd() {
        // Closing the ad, a playback error and a load error all lead to navigateToResult, so the
        // screen moves on whatever the ad outcome; the other callbacks do nothing.
        AdManager2.getInstance().showRewardAd(getActivity(), AdConstants.AdPlot.SPEED_UP_REWARD, new OnRewardAdListener() {
            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdClose(boolean rewarded) {
                navigateToResult();
            }

            @Override
            public void onAdVideoError() {
                navigateToResult();
            }

            @Override
            public void onAdLoadError() {
                navigateToResult();
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onReward() {

            }
        });
    }

    private void navigateToResult() {
        // Nothing happens outside a SingleFragmentActivity. Clearing the back-press listener
        // removes the handler set in initData before the result fragment replaces this one.
        if (getActivity() instanceof SingleFragmentActivity) {
            SingleFragmentActivity activity = (SingleFragmentActivity) getActivity();
            activity.setOnBackPressedListener(null);
            activity.replaceFragment(new WifiSpeedUpResultFragment());
        }
    }

}
