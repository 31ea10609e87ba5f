/*
 * Returns a freshly inflated fixed layout each time a view is requested; it keeps no fields, loads
 * no data and registers no listeners, so every screen shown is identical.
 */
package com.calbedor.mobileediting.View.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.mobileediting.R;

/**
 * Description: 占位界面，分支功能尚在开发界面。
 */
public class InDevelopmentFragment extends BaseFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_in_developent, container, false);
    }
}
