/*
 * Toolbar that shows its title in a centred TextView child instead of the built-in title. Every
 * setTitle call ends up in that view, and the base toolbar gets an empty title. The view's text
 * appearance and colour come from the standard Toolbar style attributes. While the base
 * constructor runs, the TextView does not exist yet, so setTitle falls back to the base behaviour
 * and the constructor then moves that title across.
 */
package com.calbedor.mobileediting.View.CustomeView;

import android.content.Context;
import android.support.v7.appcompat.R;
import android.support.v7.widget.TintTypedArray;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 允许设置居中标题，类的实现是一个Textview覆盖Toolbar
 * 其中setTitle需要重写
 */
public class MyToolbar extends Toolbar {

    private TextView mTextView = null;
    private int mTitleTextAppearance;

    public MyToolbar(Context context) {
        // Unlike the two-argument constructor, this path does not zero the content insets.
        this(context, null, com.calbedor.mobileediting.R.attr.toolbarStyle);
    }

    public MyToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, com.calbedor.mobileediting.R.attr.toolbarStyle);
        // With zero insets the centred title is not pushed sideways by the toolbar's start inset.
        setContentInsetsAbsolute(0, 0);
    }

    public MyToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mTextView = new TextView(getContext());
        mTextView.setMinimumWidth(0);
        mTextView.setMinHeight(0);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        mTextView.setLayoutParams(params);
        addView(mTextView);
        // Move any title set by the base constructor into the centred view.
        setTitle(getTitle());

        //设置默认字体
        TintTypedArray a = TintTypedArray.obtainStyledAttributes(getContext(), attrs, R.styleable.Toolbar, defStyleAttr, 0);
        // 0 when the style gives no title appearance.
        mTitleTextAppearance = a.getResourceId(R.styleable.Toolbar_titleTextAppearance, 0);
        mTextView.setTextAppearance(getContext(), mTitleTextAppearance);
        if (a.hasValue(R.styleable.Toolbar_titleTextColor)) {
            // Colour is set only when the attribute is present; otherwise the colour from the text
            // appearance stays.
            mTextView.setTextColor(a.getColor(R.styleable.Toolbar_titleTextColor, 0xffffffff));
        }
        a.recycle();
    }

    @Override
    public void setTitle(int resId) {
        setTitle(getContext().getString(resId));
    }

    @Override
    public void setTitle(CharSequence title) {
        // True only during the base constructor, before the TextView is created.
        if (mTextView == null) {
            super.setTitle(title);
            return;
        }
        // The base title is blanked so the text is not drawn twice.
        super.setTitle("");
        mTextView.setText(title);
    }
}
