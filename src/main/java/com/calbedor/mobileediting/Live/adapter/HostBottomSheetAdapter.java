/*
 * Binds the shared one-line text adapter to HostEntity. Each row shows the value of
 * getCOMPERENAME, and getItem returns the entity itself.
 */
package com.calbedor.mobileediting.Live.adapter;

import android.content.Context;

import com.calbedor.mobileediting.Live.entity.HostEntity;

/**
 * 主持人选择列表
 */
public class HostBottomSheetAdapter extends TextBottomSheetAdapter<HostEntity> {

    public HostBottomSheetAdapter(Context context) {
        super(context);
    }

    @Override
    protected String getText(HostEntity item) {
        return item.getCOMPERENAME();
    }
}
