// Stand-in for com.lzp.floatingactionbuttonplus.FloatingActionButtonPlus (served by no registry).
// Its FabTagLayout children come from XML; it adds its own round switch button below them.
package com.lzp.floatingactionbuttonplus;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class FloatingActionButtonPlus extends LinearLayout {
    public interface OnSwitchFabClickListener { void onClick(); }
    public interface OnItemClickListener { void onItemClick(FabTagLayout tagView, int position); }

    private final List<FabTagLayout> tags = new ArrayList<>();
    private ImageButton fab;
    private boolean open, locked;
    private OnSwitchFabClickListener switchListener;
    private OnItemClickListener itemListener;

    public FloatingActionButtonPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.BOTTOM | Gravity.END);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (!(getChildAt(i) instanceof FabTagLayout)) continue;
            final FabTagLayout tag = (FabTagLayout) getChildAt(i);
            final int index = tags.size();
            tags.add(tag);
            tag.setVisibility(GONE);
            tag.setOnClickListener(v -> {
                if (locked) return;
                setOpen(false);
                if (itemListener != null) itemListener.onItemClick(tag, index);
            });
        }
        float d = getResources().getDisplayMetrics().density;
        fab = new ImageButton(getContext());
        fab.setImageResource(android.R.drawable.ic_input_add);
        ShapeDrawable bg = new ShapeDrawable(new OvalShape());
        bg.getPaint().setColor(0xFFFF4081);
        fab.setBackground(bg);
        fab.setOnClickListener(v -> {
            if (!locked) toggle();
        });
        LayoutParams lp = new LayoutParams((int) (56 * d), (int) (56 * d));
        lp.setMargins((int) (16 * d), (int) (16 * d), (int) (16 * d), (int) (16 * d));
        addView(fab, lp);
        // hidden until the app calls showFab
        fab.setVisibility(GONE);
    }

    private void toggle() {
        setOpen(!open);
        if (switchListener != null) switchListener.onClick();
    }

    private void setOpen(boolean o) {
        open = o;
        for (View tag : tags) tag.setVisibility(o ? VISIBLE : GONE);
        fab.animate().rotation(o ? 45 : 0);
    }

    /** While open, a tap outside the buttons closes the tags like the switch button does. */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!open || locked) return super.onTouchEvent(e);
        if (e.getActionMasked() == MotionEvent.ACTION_UP) toggle();
        return true;
    }

    public void setOnSwitchFabClickListener(OnSwitchFabClickListener l) {
        switchListener = l;
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        itemListener = l;
    }

    public boolean isOpen() {
        return open;
    }

    public void lock() {
        locked = true;
    }

    public void unLock() {
        locked = false;
    }

    public void showFab() {
        fab.setVisibility(VISIBLE);
    }

    public void hideFab() {
        if (open) toggle();
        fab.setVisibility(GONE);
    }
}
