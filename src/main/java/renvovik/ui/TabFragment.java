/*
 * Base for tab-page fragments: it shows no title layout, leaves back presses to the host, and
 * makes subclasses handle tab clicks and release their UI when destroyed.
 */
package renvovik.ui;

import android.view.KeyEvent;

import renvovik.view.BaseFragment;

/**
 * 主要的Tab页面Fragment抽象定义
 *
 */
public abstract class TabFragment extends BaseFragment {

	protected abstract void onTabFragmentClick();

	@Override
	public int getTitleLayoutId() {
		// Tab页面一般没有标题：由Host提供
		return -1;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键按下时不在此处理
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Returning false marks the back key as not handled here, so the host deals with it;
			// other keys go to BaseFragment.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDestroy() {
		// The subclass releases its tab UI before BaseFragment's own onDestroy runs.
		onReleaseTabUI();
		super.onDestroy();
	}

	protected abstract void onReleaseTabUI();
}
