/*
 * Combines a fragment's three visibility signals (resumed state, the user visible hint, and
 * hide/show) into two callbacks: lazyLoad when all three agree the page can be seen, and
 * onLazyUnload when that stops. Changes to the hint and the hidden state are passed down to child
 * BaseVisibleFragments, so nested pages follow their parent.
 */
package com.selvirel.video.qkdbase.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import java.util.List;

/**
 * 对外包含了懒加载机制---且相对Fragment自有的懒加载更准确.
 */
public abstract class BaseVisibleFragment extends BaseFragment {

	//是否懒加载过
	private boolean lazyLoaded = false;

	//记录隐藏视图标记
	private boolean hidden = false;

	//是否首次加载
	private boolean firstLoad = true;

	//onResume生命周期标记
	private boolean resumed = false;

	//视图是否已销毁
	private boolean viewReleased = false;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lazyLoaded = false;
		hidden = false;
		firstLoad = true;
		viewReleased = false;
	}

	private boolean isPageResumed() {
		return resumed;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Once set, this stays true until onCreate, so every later lazyLoad tells the subclass
		// that a view was destroyed and its state may need rebuilding.
		viewReleased = true;
	}

	/**
	 * 1.处于onResume之后
	 * 2.用户可见(getUserVisibleHint)
	 * 3.视图没有隐藏
	 *
	 * @return 是否可以被用户看见
	 */
	public boolean isVisibleToUser() {
		// All three must hold. For example, a fragment that is resumed but has a false hint counts
		// as not visible.
		return isPageResumed() && getUserVisibleHint() && !hidden;
	}

	@Override
	public void onResume() {
		super.onResume();
		resumed = true;
		updateVisibility(true);
	}

	@Override
	public void onPause() {
		super.onPause();
		resumed = false;
		updateVisibility(false);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		dispatchHiddenChanged(hidden);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		dispatchUserVisibleHint(isVisibleToUser);
	}

	/**
	 * 想对外界提供被用户看见的回调,我们需要分发结果.如果用户可见状态有变化.
	 *
	 * @param isVisibleToUser 状态
	 */
	private void dispatchUserVisibleHint(boolean isVisibleToUser) {
		// Child fragments can only be reached through the child manager while this fragment is
		// added.
		updateVisibility(isVisibleToUser);

		/* 分发用户可见给子fragment */
		if (isAdded()) {
			List<Fragment> childFragments = getChildFragmentManager().getFragments();
			if (childFragments != null) {
				for (Fragment child : childFragments) {
					if (child instanceof BaseVisibleFragment) {
						((BaseVisibleFragment) child).dispatchUserVisibleHint(isVisibleToUser);
					}
				}
			}
		}
	}

	/**
	 * 处理hide/show引起的可见性变化,并分发给子fragment
	 *
	 * @param hidden true false
	 */
	void dispatchHiddenChanged(boolean hidden) {
		// Stored before updateVisibility, because isVisibleToUser reads it.
		this.hidden = hidden;
		updateVisibility(!hidden);

		if (isAdded()) {
			List<Fragment> childFragments = getChildFragmentManager().getFragments();
			if (childFragments != null && childFragments.size() > 0) {
				for (Fragment child : childFragments) {
					if (child instanceof BaseVisibleFragment) {
						((BaseVisibleFragment) child).dispatchHiddenChanged(hidden);
					}
				}
			}
		}
	}

	/**
	 * 更新可见性
	 *
	 * @param currentVisible 当前是否可见
	 */
	private void updateVisibility(boolean currentVisible) {
		// The reported change and the combined check must both agree. For example, a hint of true
		// while paused gives currentVisible true but isVisibleToUser false, so nothing loads until
		// onResume.
		if (lazyLoaded) {
			if (!currentVisible && !isVisibleToUser()) {
				onLazyUnload();
				lazyLoaded = false;
			}
		} else {
			if (currentVisible && isVisibleToUser()) {
				lazyLoad(firstLoad, viewReleased);
				// Each load is matched by one unload, since lazyLoaded flips back only in
				// onLazyUnload's branch; firstLoad is false from then on.
				lazyLoaded = true;
				firstLoad = false;
			}
		}
	}

	/**
	 * 懒加载
	 *
	 * @param firstLoad     是否是第一次加载
	 * @param viewReleased {@link Fragment#onDestroyView}
	 */
	public void lazyLoad(boolean firstLoad, boolean viewReleased) {
	}

	/**
	 * 懒加载释放
	 */
	public void onLazyUnload() {
	}
}
