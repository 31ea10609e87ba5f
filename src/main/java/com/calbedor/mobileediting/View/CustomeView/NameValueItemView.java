/*
 * Horizontal row made of two text views: a name on the left and a value on the right. Text,
 * weights, gravities, colours and the gap between them are read from XML attributes once, when the
 * view is built. Both texts use 18sp type. The setters update the stored string and the matching
 * view together.
 */
package com.calbedor.mobileediting.View.CustomeView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.mobileediting.R;

public class NameValueItemView extends LinearLayout {


    private String mName = null;
    private String mValue = null;
    /**
     * With wrap_content widths, the weights share out only the leftover width: for weights 1 and 2
     * and 90 px to spare, the name gets 30 px more and the value 60 px more.
     */
    private int mNameWeight;
    private int mValueWeight;
    /**
     * Pixel size used as the end margin of the name view only, so it is the gap between name and
     * value.
     */
    private int mInnerPadding = 0;
    private int mNameGravity;
    private int mValueGravity;
    private int mNameTextColor = Color.DKGRAY;
    private int mValueTextColor = Color.DKGRAY;

    private TextView mNameTextView = null;
    private TextView mValueTextView = null;

    public NameValueItemView(Context context) {
        this(context, null);
    }

    public NameValueItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NameValueItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //TODO use defStyleAttr

        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Without attrs the name and value stay null, the colours stay dark gray, and the weights,
        // gravities and padding stay 0.
        if (attrs != null) {
            // Only the attributes in the layout tag are read; no default style is passed, so a
            // theme style cannot supply them.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NameValueItemView);
            mName = typedArray.getString(R.styleable.NameValueItemView_name);
            mValue = typedArray.getString(R.styleable.NameValueItemView_value);
            // When attrs exist but a weight is missing, it defaults to 1, so both views share the
            // spare width equally.
            mNameWeight = typedArray.getInt(R.styleable.NameValueItemView_nameWeight, 1);
            mValueWeight = typedArray.getInt(R.styleable.NameValueItemView_valueWeight, 1);
            mInnerPadding = typedArray.getDimensionPixelSize(R.styleable.NameValueItemView_innerPadding, 0);
            mNameGravity = typedArray.getInt(R.styleable.NameValueItemView_nameGravity, Gravity.LEFT);
            mValueGravity = typedArray.getInt(R.styleable.NameValueItemView_valueGravity, Gravity.RIGHT);
            mNameTextColor = typedArray.getColor(R.styleable.NameValueItemView_nameTextColor, Color.DKGRAY);
            mValueTextColor = typedArray.getColor(R.styleable.NameValueItemView_valueTextColor, Color.DKGRAY);
            typedArray.recycle();
        }
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);
        mNameTextView = new AppCompatTextView(context);
        mNameTextView.setGravity(mNameGravity);
        mNameTextView.setText(mName);
        // The float form of setTextSize is in sp, so the size follows the user's font scale.
        mNameTextView.setTextSize(18.0f);
        mNameTextView.setTextColor(mNameTextColor);
        LayoutParams nameLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nameLayoutParams.weight = mNameWeight;
        nameLayoutParams.setMarginEnd(mInnerPadding);
        mNameTextView.setLayoutParams(nameLayoutParams);

        mValueTextView = new AppCompatTextView(context);
        mValueTextView.setGravity(mValueGravity);
        mValueTextView.setText(mValue);
        mValueTextView.setTextSize(18.0f);
        mValueTextView.setTextColor(mValueTextColor);
        LayoutParams valueLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        valueLayoutParams.weight = mValueWeight;
        mValueTextView.setLayoutParams(valueLayoutParams);

        addView(mNameTextView);
        addView(mValueTextView);
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        // The views are created in the constructor, so this check only matters for calls made
        // before initView finishes.
        if (mNameTextView != null) {
            mNameTextView.setText(name);
        }
        this.mName = name;
    }

    public String getValue() {
        return mValue;
    }

    public void setValue(String value) {
        if (mValueTextView != null) {
            mValueTextView.setText(value);
        }
        this.mValue = value;
    }
}
