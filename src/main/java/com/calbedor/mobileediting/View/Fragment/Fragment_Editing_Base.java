/*
 * Base for the editing pages: it stores the visibility flag given to setUserVisibleHint, and its
 * right check returns false unless overridden.
 */
package com.calbedor.mobileediting.View.Fragment;

public class Fragment_Editing_Base extends BaseFragment {

    private boolean mAmVisible = false;

    public boolean isAmVisible() {
        return mAmVisible;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mAmVisible = isVisibleToUser;
    }

    public boolean checkRightEnable(String rightEnum) {
        return false;
    }
}
