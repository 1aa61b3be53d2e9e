/*
 * Base for the app's fragments. onCreateView builds the root view once, from getLayoutView or by
 * inflating getLayoutId, binds ButterKnife, then calls initView and initData, while each lifecycle
 * callback logs to CrashHelper under the page name. onAttach keeps a soft reference to the host
 * BaseActivity, which the progress dialogs, window posting and finish helpers read, so those need
 * attachment first. Page timing starts in onAttach and ends in pageInitComplete and fetchDataDone,
 * and each of these records once per instance. It also handles EventBus registration, post cards,
 * title bar slide animations, login gating, storage permission and an empty or error view added to
 * a given parent.
 */
package com.selvirel.video.qkdbase.base;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norvarel.framework.router.IRouter;
import com.norvarel.framework.router.Router;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.sdk.config.model.AppApmConfig;
import com.selvirel.sdk.util.ColdStartCacheManager;
import com.selvirel.sdk.util.DebugLoggerHelper;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.share.view.KProgressHUD;
import com.selvirel.util.ContextUtil;
import com.selvirel.util.CrashHelper;
import com.selvirel.util.LoadImageUtil;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.activity.BaseActivity;
import com.selvirel.video.qkdbase.common.utils.PermissionManager;
import com.selvirel.video.qkdbase.config.PostCardManager;
import com.selvirel.video.qkdbase.util.CodeInflaterUtils;
import com.selvirel.video.qkdbase.util.PushCoinUtil;
import com.selvirel.video.qkdbase.view.QBaseView;
import com.selvirel.video.qkdbase.widget.timer.ReferenceUtils;

import java.lang.ref.SoftReference;

import org.greenrobot.eventbus.EventBus;

import statistic.report.Report;
import statistic.report.ReportUtil;

public abstract class BaseFragment extends Fragment implements QBaseView {

	/**
	 * When true, onCreateAnimation returns the no_anim animation instead of the transition's own,
	 * so fragment transactions run without their usual animation.
	 */
	public boolean mLocking = false;
	/**
	 * Kept across onDestroyView, so onCreateView reuses it instead of inflating again and a
	 * fragment returning from the back stack gets the same view tree.
	 */
	protected View rootView;
	protected Context context;

	protected KProgressHUD mProgressDialog;
	protected KProgressHUD mQkdProgressDialog;
	protected KProgressHUD mFlowersProgressDialog;
	/**
	 * Set in onAttach; a soft reference can be cleared under memory pressure, hence the checks in
	 * getContainerActivity and isFragmentActValid.
	 */
	protected SoftReference<BaseActivity> mFragmentActivity;
	protected View mTitleBarView;
	private View mView;
	private PermissionManager mStoragePermissionManager;
	private View mEmptyView;
	private Animation mNoAnim;

	private Unbinder unbinder;
	private static int mStatusHeight;
	/**
	 * Simple class name, filled in by pageInitStart during onAttach; it keys the crash log lines,
	 * APM reports and post cards.
	 */
	private String mPageName;
	private Handler mHandler = new Handler();
	/**
	 * True between onDestroyView and the next onCreateView, so subclasses can skip work on a view
	 * that is gone.
	 */
	private boolean isViewDestroyed = false;

	/**
	 * Uptime stamps in milliseconds, where zero means not recorded yet; that makes each APM event
	 * fire at most once per fragment instance.
	 */
	private long mStartTime = 0L;
	private long mInitDoneTime = 0L;
	private long mFetchDataDoneTime = 0L;
	/**
	 * Gates all page timing; subclasses turn it off through setCalculateComsumeTimeEnable.
	 */
	private boolean isEnable = true;

	protected boolean isNeedEventBus() {
		return true;
	}

	protected abstract int getLayoutId();
	
	protected abstract void initView(View view);

	protected abstract void initData();

	/**
	 * Returns null when ReferenceUtils.checkNull reports the reference as unusable, so callers
	 * must check the result.
	 */
	@Nullable
	public BaseActivity getContainerActivity() {
		if (!ReferenceUtils.checkNull(mFragmentActivity)) {
			return mFragmentActivity.get();
		}

		return null;
	}

	@Override
	public void onCreate(@Nullable Bundle bundle) {
		super.onCreate(bundle);
		CrashHelper.log(mPageName + "--onCreate");
		// Loaded up front so that onCreateAnimation has an animation ready whenever mLocking is
		// set.
		mNoAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.no_anim);
		initPushCoin();
		doBeforeInit();
		if (isNeedEventBus()) {
			// EventBus throws if the same subscriber registers twice, so the isRegistered check
			// keeps a repeated onCreate from failing.
			if (!EventBus.getDefault().isRegistered(this)) {
				EventBus.getDefault().register(this);
			}
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		CrashHelper.log(mPageName + "--onAttach");
		// The cast throws ClassCastException for any host that is not a BaseActivity, so this
		// fragment can only live in one.
		mFragmentActivity = new SoftReference<>((BaseActivity) context);
		// onAttach runs before onCreate, so mPageName is set here before the other callbacks use
		// it in their log lines.
		pageInitStart();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup parent, Bundle savedInstanceState) {
		context = getActivity();
		CrashHelper.log(mPageName + "--onCreateView");
		// Only the first call builds the view. After onDestroyView the same rootView is returned,
		// and binding, initView and initData still run again each time.
		if (rootView == null) {
			View view = getLayoutView();
			if (view != null) {
				rootView = view;
			} else {
				rootView = inflater.inflate(getLayoutId(), parent, false);
			}
		}
		// The hook runs before binding, so a subclass can change the tree that ButterKnife
		// searches.
		doBeforeBind(rootView);
		if (isUserButterKnife()) {
			unbinder = ButterKnife.bind(this, rootView);
		}

		isViewDestroyed = false;
		initView(rootView);
		initData();

		return rootView;
	}

	protected void doBeforeBind(View rootView) {

	}

	protected void doBeforeInit() {

	}

	protected View getLayoutView() {
		return null;
	}

	protected boolean isUserButterKnife() {
		return true;
	}

	/**
	 * Does nothing when the A/B switch disables push coins; otherwise it hands this fragment to
	 * PushCoinUtil with a null second argument.
	 */
	private void initPushCoin() {
		if (AbTestManager.getInstance().isPushCoinDisabled()) {
			return;
		}
		PushCoinUtil.completePushCoinTask(this, null);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		CrashHelper.log(mPageName + "--onViewCreated");
		mView = view;
		// Only the first call after timing starts records the init duration; see pageInitComplete.
		pageInitComplete(view);
	}

	@Override
	public void onResume() {
		super.onResume();
		CrashHelper.log(mPageName + "--onResume");
	}

	@Override
	public void onPause() {
		super.onPause();
		CrashHelper.log(mPageName + "--onPause");
	}

	@Override
	public void onStop() {
		super.onStop();
		CrashHelper.log(mPageName + "--onStop");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		CrashHelper.log(mPageName + "--onDestroy");
		// If EventBus is in use but this fragment is not registered, the method returns here and
		// never reaches the post card step.
		if (isNeedEventBus()) {
			if (!EventBus.getDefault().isRegistered(this)) {
				return;
			}
			EventBus.getDefault().unregister(this);
		}
		if (isNeedGetPostCard()) {
			dismissPostCard();
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		CrashHelper.log(mPageName + "--onDetach");
	}

	@Override
	public void onDestroyView() {
		// Set before super so that code running during teardown already sees the view as
		// destroyed.
		isViewDestroyed = true;
		super.onDestroyView();
		CrashHelper.log(mPageName + "--onDestroyView");
		unBindView();
	}

	protected boolean isViewDestroyed() {
		return isViewDestroyed;
	}

	/**
	 * Exceptions from unbind are printed and swallowed; ButterKnife throws on a second unbind, and
	 * this keeps onDestroyView from crashing.
	 */
	protected void unBindView() {
		try {
			if (unbinder != null) {
				unbinder.unbind();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		CrashHelper.log(mPageName + "--onActivityCreated");
		View root = getView();
		// Gives a root that has no background of its own the theme's windowBackground. Together
		// with setClickable below, touches stop at this root and do not reach views behind it.
		if (root != null && root.getBackground() == null) {
			root.setBackgroundResource(getWindowBackground());
		}
		assert root != null;
		if (root != null) {
			root.setClickable(true);
		}

		// The card is shown here and dismissed in onDestroy, keyed by mPageName in both places.
		if (isNeedGetPostCard()) {
			getPostCard();
		}
	}

	protected boolean isNeedGetPostCard() {
		return false;
	}

	protected void getPostCard() {
		PostCardManager.getInstance().showCard(getActivity(), mPageName);
	}

	protected void dismissPostCard() {
		PostCardManager.getInstance().dismissCard(mPageName);
	}

	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		// When mLocking is false, the framework's normal choice of animation applies.
		return mLocking ? mNoAnim : super.onCreateAnimation(transit, enter, nextAnim);
	}

	protected int getWindowBackground() {
		// Reads windowBackground from the host theme, so getActivity must be non-null here.
		// getResourceId returns 0 when the attribute is not a resource reference, and recycle
		// hands the TypedArray back to its pool.
		TypedArray a = getActivity().getTheme().obtainStyledAttributes(
				new int[]{android.R.attr.windowBackground});
		int background = a.getResourceId(0, 0);
		a.recycle();
		return background;
	}

	public void showNetWorkToast() {

	}

	public void setTitleBarPadding() {

	}

	/**
	 * A negative top margin means the bar has been slid up. The cast requires the title bar's
	 * parent to be a LinearLayout.
	 */
	private boolean isHiddenTitleTab(View titleTab) {
		LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) titleTab.getLayoutParams();
		return ll.topMargin < 0;
	}

	private ValueAnimator hiddenValueAnimator;
	private ValueAnimator showValueAnimator;
	/**
	 * Shared by both animations, so a show and a hide never run together; it is set before start
	 * and cleared in onAnimationEnd.
	 */
	private boolean isTitleTabAnimating;

	/**
	 * Slides the bar up by animating its top margin from 0 to minus its height over 300 ms. It
	 * does nothing while an animation runs, when there is no bar, or when the bar is already
	 * hidden.
	 */
	public void hiddenTitleTabAnim() {
		if (isTitleTabAnimating) return;

		final View titleTab = getTitleBarView();
		if (titleTab == null) return;
		if (isHiddenTitleTab(titleTab)) return;

		isTitleTabAnimating = true;

		// Built once and reused, so its range keeps the height measured on the first call; for a
		// 120 px bar, every later run animates from 0 to -120.
		if (null == hiddenValueAnimator) {
			hiddenValueAnimator = ValueAnimator.ofInt(0, -titleTab.getMeasuredHeight());
			hiddenValueAnimator.setDuration(300);
			hiddenValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					// ofInt produces an Integer, so parsing its string gives back the same int
					// margin.
					int top_margin = Integer.parseInt(animation.getAnimatedValue().toString());
					LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) titleTab.getLayoutParams();
					ll.topMargin = top_margin;
					titleTab.setLayoutParams(ll);
				}
			});
			hiddenValueAnimator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationStart(Animator animation) {
					isTitleTabAnimating = true;
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					isTitleTabAnimating = false;
				}
			});
		}
		hiddenValueAnimator.start();
	}

	/**
	 * Reverses hiddenTitleTabAnim, animating the top margin from minus the height back to 0. It
	 * runs only while the bar is hidden.
	 */
	public void showTitleTabAnim() {
		if (isTitleTabAnimating) return;

		final View titleTab = getTitleBarView();
		if (titleTab == null) return;
		if (!isHiddenTitleTab(titleTab)) return;

		isTitleTabAnimating = true;
		if (null == showValueAnimator) {
			showValueAnimator = ValueAnimator.ofInt(-titleTab.getMeasuredHeight(), 0);
			showValueAnimator.setDuration(300);
			showValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					int top_margin = Integer.parseInt(animation.getAnimatedValue().toString());
					LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) titleTab.getLayoutParams();
					ll.topMargin = top_margin;
					titleTab.setLayoutParams(ll);
				}
			});
			showValueAnimator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationStart(Animator animation) {
					isTitleTabAnimating = true;
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					isTitleTabAnimating = false;
				}
			});
		}
		showValueAnimator.start();
	}

	protected View getTitleBarView() {
		return null;
	}

	/**
	 * Calls the two-argument version with no title, so the login route gets only the from extra.
	 */
	protected boolean checkLogin(String from) {
		return checkLogin(from, null);
	}

	/**
	 * Returns true without navigation when AccountUtil.getInstance().isLogin() is true. Otherwise it opens the
	 * login route, adding the title extra only when the title is non-empty, and returns false, so
	 * callers continue only on true.
	 */
	protected boolean checkLogin(String from, String title) {
		if (AccountUtil.getInstance().isLogin()) {
			return true;
		}

		IRouter iRouter = Router
				.build("qkan://app/account_login")
				.with("from", from);

		if (!TextUtils.isEmpty(title)) {
			iRouter.with("extra_login_dialog_fragment_title", title);
		}
		iRouter.go(this);

		return false;
	}

	/**
	 * The previous dialog in this field is passed to dismiss() before a new one replaces it. Needs
	 * onAttach to have run, since mFragmentActivity is dereferenced.
	 */
	public void showProgressDialog() {
		if (null != mProgressDialog) {
			mProgressDialog.dismiss();
		}
		mProgressDialog = KProgressHUD.create(mFragmentActivity.get())
				.setStyle(KProgressHUD.Style.PROGRESS_WHEEL);
		mProgressDialog.show();
	}

	/**
	 * Works like showProgressDialog but dims the background at 0.5. It replaces the same
	 * mProgressDialog field, so dismissProgressDialog closes either one.
	 */
	public void showAlphaProgressDialog() {
		if (null != mProgressDialog) {
			mProgressDialog.dismiss();
		}
		mProgressDialog = KProgressHUD.create(mFragmentActivity.get())
				.setStyle(KProgressHUD.Style.PROGRESS_WHEEL);
		mProgressDialog.setDimAmount(0.5f);
		mProgressDialog.show();
	}

	/**
	 * isCanceledOnTouchOutside is passed to setCancellable, and the label is set before the dialog
	 * is shown.
	 */
	public void showProgressDialog(String text, boolean isCanceledOnTouchOutside) {
		if (null != mProgressDialog) {
			mProgressDialog.dismiss();
		}
		mProgressDialog = KProgressHUD.create(mFragmentActivity.get())
				.setStyle(KProgressHUD.Style.PROGRESS_WHEEL)
				.setCancellable(isCanceledOnTouchOutside)
				.setLabel(text);
		mProgressDialog.show();
	}

	public void dismissProgressDialog() {
		if (null != mProgressDialog) {
			mProgressDialog.dismiss();
		}
	}

	/**
	 * The Qkd and flowers dialogs have their own fields, so each can be shown and dismissed apart
	 * from mProgressDialog. The shorter overloads pass a null label and a cancellable value of
	 * true.
	 */
	public void showQkdProgressDialog() {
		showQkdProgressDialog(null);
	}

	public void showQkdProgressDialog(String text) {
		showQkdProgressDialog(text, true);
	}

	public void showQkdProgressDialog(String text, boolean isCanceledOnTouchOutside) {
		if (null != mQkdProgressDialog) {
			mQkdProgressDialog.dismiss();
		}
		mQkdProgressDialog = KProgressHUD.create(mFragmentActivity.get())
				.setStyle(KProgressHUD.Style.PROGRESS_QKD)
				.setCancellable(isCanceledOnTouchOutside);
		mQkdProgressDialog.setLabel(text);
		mQkdProgressDialog.show();
	}

	public void dismissQkdProgressDialog() {
		if (null != mQkdProgressDialog) {
			mQkdProgressDialog.dismiss();
		}
	}

	public void showFlowersProgressDialog() {
		showFlowersProgressDialog(null);
	}

	public void showFlowersProgressDialog(String text) {
		showFlowersProgressDialog(text, true);
	}

	public void showFlowersProgressDialog(String text, boolean isCanceledOnTouchOutside) {
		if (null != mFlowersProgressDialog) {
			mFlowersProgressDialog.dismiss();
		}
		mFlowersProgressDialog = KProgressHUD.create(mFragmentActivity.get())
				.setStyle(KProgressHUD.Style.PROGRESS_FLOWERS)
				.setCancellable(isCanceledOnTouchOutside);
		mFlowersProgressDialog.setLabel(text);
		mFlowersProgressDialog.show();
	}

	public void dismissFlowersProgressDialog() {
		if (null != mFlowersProgressDialog) {
			mFlowersProgressDialog.dismiss();
		}
	}

	/**
	 * Before Android 6.0, storage permissions are granted at install, so the listener hears
	 * granted at once. From 6.0 on, a new PermissionManager makes a runtime request and replaces
	 * any earlier manager.
	 */
	protected void checkExternalStoragePermission(PermissionManager.OnPermissionListener listener) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			if (listener != null) {
				listener.onGranted();
			}
			return;
		}
		String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
		mStoragePermissionManager = new PermissionManager(this);
		// The manager answers only the result of its own request code, 1002.
		mStoragePermissionManager.requestPermissions(permissions, 1002, listener);
	}

	/**
	 * Results for any request from this fragment arrive here; only the most recent storage manager
	 * receives them.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (mStoragePermissionManager != null) {
			mStoragePermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults, false, false);
		}
	}

	/**
	 * Records the start once. It is skipped when timing is off, when a start was already stamped,
	 * or when APM page timing is disabled in the config.
	 */
	protected void pageInitStart() {
		mPageName = getClass().getSimpleName();
		if (!isCalculateConsumeTime() || mStartTime != 0 || !AppApmConfig.isPageComsumeEnable()) return;
		mStartTime = SystemClock.uptimeMillis();
		DebugLoggerHelper.log("--pageInitStart--page--" + "Fragment" + "--" + mPageName);
	}

	public void pageInitComplete(View view) {
		if (view == null) return;
		// view.post waits until the view is attached and its queued work has run, and the extra
		// Handler post moves the stamp one more message later. Example: a start of 1000 and a
		// stamp of 1350 report a duration of 350 with type and action 0.
		view.post(() -> new Handler().post(() -> {
			if (isCalculateConsumeTime() && mInitDoneTime == 0 && AppApmConfig.isPageComsumeEnable()) {
				mInitDoneTime = SystemClock.uptimeMillis();
				String duration = String.valueOf(mInitDoneTime - mStartTime);
				DebugLoggerHelper.log("--pageInitComplete--page--" + "Fragment" + "--" + mPageName + "--duration--" + duration + "毫秒");
				ReportUtil.reportPageApm(ReportInfo.newInstance().setFrom(mPageName).setType("0").setAction("0").setDuration(duration));
			}
			// Runs after every post, whether or not timing recorded anything; the default flushes
			// pending Report events.
			doPageInitCompleteAction();
		}));
	}

	protected void doPageInitCompleteAction() {
		DebugLoggerHelper.log("--doPageInitCompleteAction--" + mPageName);
		Report.getInstance().flush();
	}

	/**
	 * Subclasses call this when their data arrives; only the first call per instance counts.
	 * Example: a start of 1000 and data at 2200 report 1200 with type and action 1, and status 1
	 * on success or 0 on failure.
	 */
	protected void fetchDataDone(boolean isSuccess) {
		if (!isCalculateConsumeTime() || mFetchDataDoneTime != 0 || !AppApmConfig.isPageComsumeEnable()) return;
		mFetchDataDoneTime = SystemClock.uptimeMillis();
		String duration = String.valueOf(mFetchDataDoneTime - mStartTime);
		DebugLoggerHelper.log("--fetchDataDone--page--" + "Fragment" + "--" + mPageName + "--duration--" + duration + "毫秒");
		ReportUtil.reportPageApm(ReportInfo.newInstance()
				.setFrom(mPageName)
				.setType("1")
				.setStatus(isSuccess ? "1" : "0")
				.setAction("1")
				.setDuration(duration));
	}

	protected boolean isCalculateConsumeTime() {
		return isEnable;
	}

	protected void setCalculateComsumeTimeEnable(boolean enable) {
		this.isEnable = enable;
	}

	/**
	 * True only when the reference is set, still holds the activity, and that activity is not
	 * finishing.
	 */
	protected boolean isFragmentActValid() {
		return mFragmentActivity != null && mFragmentActivity.get() != null && !mFragmentActivity.get().isFinishing();
	}

	protected void finishActivity() {
		if (isFragmentActValid()) {
			mFragmentActivity.get().finish();
		}
	}

	/**
	 * Queues the runnable behind the decor view's pending work, then posts it again on this
	 * fragment's handler. It is dropped if the host is gone or if isDetached() is true when the
	 * decor post runs.
	 */
	protected void doWorkForDelayInWindowPost(Runnable runnable) {
		if (ReferenceUtils.checkNull(mFragmentActivity)) return;
		Window window = mFragmentActivity.get().getWindow();
		if (window == null) return;
		View decorView = window.getDecorView();
		if (decorView == null) return;
		decorView.post(() -> {
			if (!isDetached() && mHandler != null) {
				mHandler.post(runnable);
			}
		});
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// These callbacks can arrive before onAttach, when mPageName is still unset, so the name
		// is filled in here as well.
		if (TextUtils.isEmpty(mPageName)) {
			mPageName = getClass().getSimpleName();
		}
		CrashHelper.log(mPageName + "--onHiddenChanged");
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (TextUtils.isEmpty(mPageName)) {
			mPageName = getClass().getSimpleName();
		}
		CrashHelper.log(mPageName + "--setUserVisibleHint");
	}

	/**
	 * Shows the no-data state with the default hint and the no-data image, and no action button.
	 */
	protected void showVideoListEmpty(ViewGroup parentView, ViewGroup.LayoutParams params) {
		showVideoListEmpty(parentView, params, BaseAdapterUtil.LoadingStatus.STATUS_LOAD_NO_DATA, null, R.drawable.img_no_data,
				false, false, null, null, false);
	}

	/**
	 * Shows the network error state with a refresh action that calls listener; context comes from
	 * onCreateView, so a view must have been created first.
	 */
	protected void showVideoListNetError(ViewGroup parentView, ViewGroup.LayoutParams params, View.OnClickListener listener) {
		showVideoListEmpty(parentView, params, BaseAdapterUtil.LoadingStatus.STATUS_LOAD_FAIL, context.getString(R.string.network_error), R.drawable.img_network_err,
				true, false, null, listener, false);
	}

	/**
	 * Only hides the view; it stays in its parent and is reused by the next show call.
	 */
	protected void hiddenVideoListEmpty() {
		if (mEmptyView != null && mEmptyView.getVisibility() != View.GONE) {
			mEmptyView.setVisibility(View.GONE);
		}
	}

	private void showVideoListEmpty(ViewGroup parentView, ViewGroup.LayoutParams params, BaseAdapterUtil.LoadingStatus status,
									String emptyHint, @DrawableRes int emptyImage,
									boolean showRefresh, boolean showTitle, String title,
									View.OnClickListener listener, boolean isShowEmptyTitle) {
		// If either argument is null, the method returns without showing anything.
		if (parentView == null || params == null) return;
		// The empty view is created and added only once; later calls reuse it even when they pass
		// a different parent.
		if (mEmptyView == null) {
			mEmptyView = CodeInflaterUtils.createEmptyView(parentView.getContext());
			if (params != null) {
				parentView.addView(mEmptyView, params);
			} else {
				parentView.addView(mEmptyView);
			}
		}
		if (mEmptyView != null) {
			LinearLayout llWait = mEmptyView.findViewById(R.id.ll_wait);
			TextView tvEmpty = mEmptyView.findViewById(R.id.tv_empty);
			SimpleDraweeView imgEmpty = mEmptyView.findViewById(R.id.img_empty);
			TextView tvAction = mEmptyView.findViewById(R.id.tv_action);
			View emptyTitle = mEmptyView.findViewById(R.id.tv_empty_title);
			RelativeLayout adEmptyView = mEmptyView.findViewById(R.id.loading_empty_view);
			// The loading container is hidden on every call, and none of the statuses shows it.
			adEmptyView.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(title)) {
				tvAction.setText(title);
			}
			if (emptyTitle != null) {
				emptyTitle.setVisibility(isShowEmptyTitle ? View.VISIBLE : View.GONE);
			}
			// STATUS_LOADING shows only the wait area. LOAD_FAIL shows the text, the image and,
			// when showRefresh is set, the action with its listener. NO_DATA shows the action only
			// when showTitle is set.
			switch (status) {
				case STATUS_LOADING:
					if (llWait != null) {
						llWait.setVisibility(View.VISIBLE);
					}
					tvEmpty.setVisibility(View.GONE);
					imgEmpty.setVisibility(View.GONE);
					tvAction.setVisibility(View.GONE);
					break;
				case STATUS_LOAD_FAIL:
					if (llWait != null) {
						llWait.setVisibility(View.GONE);
					}
					tvEmpty.setText(TextUtils.isEmpty(emptyHint) ? ContextUtil.getContext().getString(R.string.network_error) : emptyHint);
					// An image id of -1 hides the image. Any other id only chooses the remote
					// image: img_network_err loads the cold-start config's network-error image,
					// and any other id loads its no-data image.
					if (emptyImage == -1) {
						imgEmpty.setVisibility(View.GONE);
					} else {
						LoadImageUtil.loadImage(imgEmpty, emptyImage == R.drawable.img_network_err ?
								ColdStartCacheManager.getInstance().getConfig().getImgNetworkErr()
								: ColdStartCacheManager.getInstance().getConfig().getImgNoData());
						imgEmpty.setVisibility(View.VISIBLE);
					}
					tvEmpty.setVisibility(View.VISIBLE);
					if (showRefresh) {
						tvAction.setVisibility(View.VISIBLE);
						if (listener != null) {
							tvAction.setOnClickListener(listener);
						}
					} else {
						tvAction.setVisibility(View.GONE);
					}
					break;
				case STATUS_LOAD_NO_DATA:
					if (llWait != null) {
						llWait.setVisibility(View.GONE);
					}
					tvEmpty.setText(TextUtils.isEmpty(emptyHint) ? ContextUtil.getContext().getString(R.string.no_data) : emptyHint);
					if (emptyImage == -1) {
						imgEmpty.setVisibility(View.GONE);
					} else {
						LoadImageUtil.loadImage(imgEmpty, emptyImage == R.drawable.img_network_err ?
								ColdStartCacheManager.getInstance().getConfig().getImgNetworkErr() :
								ColdStartCacheManager.getInstance().getConfig().getImgNoData());
						imgEmpty.setVisibility(View.VISIBLE);
					}
					tvEmpty.setVisibility(View.VISIBLE);
					if (showTitle) {
						tvAction.setVisibility(View.VISIBLE);
					} else {
						tvAction.setVisibility(View.GONE);
					}
					break;
			}
			if (mEmptyView.getVisibility() != View.VISIBLE) {
				mEmptyView.setVisibility(View.VISIBLE);
			}
		}
	}
}
