package com.calbedor.mobileediting.View.Fragment;

/**
 * 稿件退稿界面基础类
 */

public abstract class Fragment_Rejection_Base extends BaseFragment {

    /**
     * 执行退稿操作
     */
    public abstract void rejectDraft();
}
