/*
 * Binds the shared one-line text adapter to CategoryEntity. Each row shows the item's category
 * title, and getItem returns the entity itself.
 */
package com.calbedor.mobileediting.Live.adapter;

import android.content.Context;

import com.calbedor.mobileediting.Live.entity.CategoryEntity;

/**
 * 栏目分类选择列表
 */
public class CategoryBottomSheetAdapter extends TextBottomSheetAdapter<CategoryEntity> {

    public CategoryBottomSheetAdapter(Context context) {
        super(context);
    }

    @Override
    protected String getText(CategoryEntity item) {
        return item.getmCategoryTitle();
    }
}
