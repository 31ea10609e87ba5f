/*
 * Base for tab pages that swallows the Back key press, releases tab UI before destroy and shows no
 * title bar.
 */
package com.calbedor.mobileediting.View.Fragment;

import android.view.KeyEvent;

public abstract class TabFragment extends renvovik.view.BaseFragment {

	/**
	 * 拦截BACK
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A Back key-down returns false here without calling the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDestroy() {
		// Subclasses release their tab UI before the base teardown runs.
		onReleaseTabUI();
		super.onDestroy();
	}

	/**
	 * 释放TabUI资源
	 */
	protected abstract void onReleaseTabUI();

	protected abstract void onTabFragmentClick();

	/**
	 * TAB页面不显示title
	 */
	@Override
	public int getTitleLayoutId() {
		return -1;
	}
}
