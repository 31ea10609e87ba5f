/*
 * Abstract base for fragments that each implement submit(), with public int codes 0 and 1 for
 * callers.
 */
package com.calbedor.mobileediting.View.Fragment;

/**
 * Fragment 投稿专用
 */
public abstract class Fragment_Submit extends BaseFragment {
    public static final int CODE_SUBMIT_PERSONAL = 0;
    public static final int CODE_SUBMIT_RECEIVED = 1;

    /**
     * 提交操作。
     */
    public abstract void submit();

}
