// Stand-in for com.lzp.floatingactionbuttonplus.FabTagLayout (FloatingActionButtonPlus library, served by no registry).
// One menu entry of FloatingActionButtonPlus; its label TextView and ImageView come from the layout XML.
package com.lzp.floatingactionbuttonplus;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class FabTagLayout extends LinearLayout {
    public FabTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
