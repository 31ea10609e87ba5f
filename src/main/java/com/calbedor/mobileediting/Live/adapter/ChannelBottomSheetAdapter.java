/*
 * Binds the shared one-line text adapter to ChannelEntity. Each row shows the value of
 * getBIAOQIANNAME, and getItem returns the entity itself.
 */
package com.calbedor.mobileediting.Live.adapter;

import android.content.Context;

import com.calbedor.mobileediting.Live.entity.ChannelEntity;

/**
 * 频道标签选择列表
 */
public class ChannelBottomSheetAdapter extends TextBottomSheetAdapter<ChannelEntity> {

    public ChannelBottomSheetAdapter(Context context) {
        super(context);
    }

    @Override
    protected String getText(ChannelEntity item) {
        return item.getBIAOQIANNAME();
    }
}
