/*
 * Holds one category title string, read and written through its getter and setter.
 */
package com.calbedor.mobileediting.Live.entity;

public class CategoryEntity {

    private String mCategoryTitle;

    public String getmCategoryTitle() {
        return mCategoryTitle;
    }

    public void setmCategoryTitle(String mCategoryTitle) {
        this.mCategoryTitle = mCategoryTitle;
    }
}
