/*
 * Draws 27 index letters spread evenly down the padded height and turns touches into letter picks.
 * onTouchEvent maps the touch y to a row. On each change of row it stores the row in mChoose,
 * calls onLetterChosen and redraws, and onDraw then highlights that row. Releasing or cancelling
 * the touch clears the highlight and hides the hint.
 */
package com.calbedor.mobileediting.View.Widght;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

/**
 * 联系人列表右侧的 A-Z/# 索引条：按下或滑动时在提示框中显示当前字母，
 * 并把列表滚动到该字母（列表适配器 {@link SectionIndexer#getPositionForSection} 以字符编码为参数）的第一项。
 */
public class SideBar extends View {
    private static final char[] LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#".toCharArray();

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextView mTextView;
    private ListView mListView;
    /**
     * Index into LETTERS of the touched row, or -1 when nothing is touched.
     */
    private int mChoose = -1;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** 触摸时显示当前字母的提示框 */
    public void setTextView(TextView textView) {
        mTextView = textView;
    }

    /** 跟随索引滚动的列表（适配器可在之后再设置） */
    public void setListView(ListView listView) {
        mListView = listView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Row height: for example, 540 px of inner height over 27 letters gives 20 px.
        float itemHeight = (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / LETTERS.length;
        float maxSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        // Text is at most 12sp and shrinks to 80% of the row on short bars, for example 16 px for
        // 20 px rows.
        mPaint.setTextSize(Math.min(maxSize, itemHeight * 0.8f));
        float x = getWidth() / 2f;
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mChoose ? Color.parseColor("#3399FF") : Color.GRAY);
            mPaint.setFakeBoldText(i == mChoose);
            // Baseline that centers the glyph in its row; ascent is negative, so subtracting
            // ascent plus descent and halving puts the text's middle at the row's middle.
            float y = getPaddingTop() + itemHeight * i + (itemHeight - mPaint.ascent() - mPaint.descent()) / 2f;
            canvas.drawText(String.valueOf(LETTERS[i]), x, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float itemHeight = (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / LETTERS.length;
                // With 20 px rows, y = 45 px gives row 2, 'C'; the clamp maps touches in the
                // padding or beyond the ends to 'A' or '#'.
                int index = (int) ((event.getY() - getPaddingTop()) / itemHeight);
                index = Math.max(0, Math.min(LETTERS.length - 1, index));
                // Moves within the same row do nothing, so the list is not scrolled again for the
                // same letter.
                if (index != mChoose) {
                    mChoose = index;
                    onLetterChosen(LETTERS[index]);
                    invalidate();
                }
                // Consuming DOWN is what makes this view receive the following MOVE and UP events.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mChoose = -1;
                if (mTextView != null) {
                    mTextView.setVisibility(View.INVISIBLE);
                }
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void onLetterChosen(char letter) {
        if (mTextView != null) {
            mTextView.setText(String.valueOf(letter));
            mTextView.setVisibility(View.VISIBLE);
        }
        if (mListView == null) {
            return;
        }
        ListAdapter adapter = mListView.getAdapter();
        // A ListView with headers or footers wraps its adapter, so the wrapped adapter is the one
        // checked for SectionIndexer.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        if (adapter instanceof SectionIndexer) {
            // The char widens to its character code, so 'A' becomes 65 and '#' becomes 35.
            int position = ((SectionIndexer) adapter).getPositionForSection(letter);
            // 适配器找不到时返回 0：回到列表顶部（含表头）；否则跳过表头行定位到该联系人
            mListView.setSelection(position == 0 ? 0 : position + mListView.getHeaderViewsCount());
        }
    }
}
