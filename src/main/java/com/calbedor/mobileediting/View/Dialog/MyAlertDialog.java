/*
 * Implements an alert-style dialog whose content is described by a Builder. The Builder collects a
 * title, a message, a custom view or an item list, up to three buttons and a cancelable flag.
 * create() hands the builder to a new dialog, and nothing is inflated until the dialog's onCreate
 * runs on show. onCreate then calls bond, which copies the builder's state into a fixed layout.
 * For the body, a content view wins over a message, and a message wins over a list. Two inner
 * adapters render the list: one with plain clickable rows, one where a single row is checked.
 */
package com.calbedor.mobileediting.View.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.ArrayRes;
import android.support.annotation.StringRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.View.CustomeView.DividerItemDecoration;

/**
 * 仿照系统的AlertDialog支持: <br />
 * 1、自定义标题(setTitle) <br />
 * 2、内容(setContentView) <br />
 * 3、列表单项单选(setSingleChoiceItems) <br />
 * 4、条目(setItems)<br />
 * 5、确定(setPositiveButton) <br />
 * 6、取消(setNegativeButton) <br />
 */
public class MyAlertDialog extends Dialog
{

    /**
     * Set by Builder.create through setBuilder and read in onCreate. The three public constructors
     * never set it, so a dialog made with them needs setBuilder before it is shown.
     */
    private Builder mBuilder = null;

    public MyAlertDialog(Context context)
    {
        super(context);
    }

    public MyAlertDialog(Context context, int themeResId)
    {
        super(context, themeResId);
    }

    public MyAlertDialog(Context context, boolean cancelable, OnCancelListener cancelListener)
    {
        super(context, cancelable, cancelListener);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_mydialog);
        bond(mBuilder);
    }

    public void setBuilder(Builder builder)
    {
        this.mBuilder = builder;
    }

    /**
     * The builder parameter and mBuilder are the same object when called from onCreate. Every
     * control is either filled from the builder or hidden with GONE, so the layout shows only what
     * was configured.
     */
    private void bond(final Builder builder)
    {
        // 1. 设置取消
        setCancelable(mBuilder.mCancelable);
        // 2. 设置标题
        final TextView titleTextView = (TextView) findViewById(R.id.alert_title_tv);
        // TextUtils.isEmpty treats both null and "" as no title, and either case collapses the
        // title row.
        if (!TextUtils.isEmpty(builder.mTitle))
        {
            titleTextView.setText(builder.mTitle);
        }
        else
        {
            titleTextView.setVisibility(View.GONE);
        }
        // 3. 设置关闭按钮
        ImageButton closeButton = (ImageButton) findViewById(R.id.alert_negative_btn);
        // The close control is an image button, so only the pair's listener matters and its text
        // is never shown. The button appears whenever setNegativeButton was called, even with a
        // null listener.
        if (builder.mOnNegativeButtonPair == null)
        {
            closeButton.setVisibility(View.GONE);
        }
        else
        {
            closeButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The dialog is dismissed before the listener runs. The listener receives
                    // which = 0, the same value the neutral and positive buttons pass, so callers
                    // cannot tell the buttons apart by that argument.
                    dismiss();
                    if (builder.mOnNegativeButtonPair.second != null)
                    {
                        builder.mOnNegativeButtonPair.second.onClick(MyAlertDialog.this, 0);
                    }
                }
            });
        }
        // 4.1 设置内容字段
        TextView messageTextView = (TextView) findViewById(R.id.alert_message_tv);
        // 4.2 设置列表
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.alert_rcv);
        // 4.3 设置内容布局
        if (mBuilder.mContentView != null)
        {
            // 如果设置了contentview则message和items不显示
            messageTextView.setVisibility(View.GONE);
            // The message and the list are both hidden, so a message or items set on the same
            // builder are ignored once a content view exists.
            recyclerView.setVisibility(View.GONE);
            FrameLayout frameLayout = (FrameLayout) findViewById(R.id.alert_content_view);
            // Adds 40 raw pixels, not dp, below the custom content.
            frameLayout.setPadding(0, 0, 0, 40);
            // A View can have only one parent. Calling create() twice on one Builder that holds a
            // content view moves that same view out of the earlier dialog into this one.
            if (mBuilder.mContentView.getParent() != null)
            {
                ((ViewGroup) mBuilder.mContentView.getParent()).removeView(mBuilder.mContentView);
            }
            frameLayout.addView(mBuilder.mContentView);
        }
        else if (!TextUtils.isEmpty(builder.mMessage))
        {
            recyclerView.setVisibility(View.GONE);
            messageTextView.setText(builder.mMessage);
        }
        else
        {
            // INVISIBLE keeps the message row's space in the layout, unlike the GONE used in the
            // other branches.
            messageTextView.setVisibility(View.INVISIBLE);
            messageTextView.setText(null);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new LinearLayoutManager(builder.mContext));
            // Once setSingleChoiceItems has been called, the single-choice adapter is used. A
            // later setItems replaces the array shown but not this choice of adapter, because
            // mSingletonItemListener stays set.
            if (mBuilder.mSingletonItemListener != null)
            {
                SingletonArrayAdapter adapter = new SingletonArrayAdapter(mBuilder.mItems);
                // Runs before the adapter is attached, so it only records the initial checked row;
                // -1 or any negative value leaves no row checked.
                adapter.setSelectPosition(mBuilder.mSingletonItemListener.first);
                adapter.setOnClickListener(mBuilder.mSingletonItemListener.second);
                recyclerView.setAdapter(adapter);
            }
            else
            {
                ItemArrayAdapter adapter = new ItemArrayAdapter(mBuilder.mItems);
                adapter.setOnClickListener(mBuilder.mOnItemClickListener);
                recyclerView.setAdapter(adapter);
            }
            // Only list bodies get the row divider.
            recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), R.drawable.shape_divider_no_padding, false, false));
        }
        // 5. 设置中立按钮
        Button neutralButton = (Button) findViewById(R.id.alert_neutral_btn);
        if (builder.mOnNeutralButtonPair == null)
        {
            neutralButton.setVisibility(View.GONE);
        }
        else
        {
            // Unlike the close button, these text buttons show the pair's text.
            neutralButton.setText(builder.mOnNeutralButtonPair.first);
            neutralButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Like the close button, this dismisses first and then passes which = 0 to the
                    // listener.
                    dismiss();
                    if (builder.mOnNeutralButtonPair.second != null)
                    {
                        builder.mOnNeutralButtonPair.second.onClick(MyAlertDialog.this, 0);
                    }
                }
            });
        }
        // 6. 设置确认按钮
        Button positiveButton = (Button) findViewById(R.id.alert_positive_btn);
        if (builder.mOnPositiveButtonPair == null)
        {
            positiveButton.setVisibility(View.GONE);
        }
        else
        {
            positiveButton.setText(builder.mOnPositiveButtonPair.first);
            positiveButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dismiss();
                    if (builder.mOnPositiveButtonPair.second != null)
                    {
                        builder.mOnPositiveButtonPair.second.onClick(MyAlertDialog.this, 0);
                    }
                }
            });
        }
        // When exactly one of the neutral and positive buttons is visible, it is widened to 12 ems
        // so the lone button is not left narrow. With both visible or both hidden, the widths stay
        // as the layout sets them.
        if (neutralButton.getVisibility() == View.VISIBLE && positiveButton.getVisibility() != View.VISIBLE)
        {
            neutralButton.setEms(12);
        }
        if (neutralButton.getVisibility() != View.VISIBLE && positiveButton.getVisibility() == View.VISIBLE)
        {
            positiveButton.setEms(12);
        }
    }

    /**
     * 列表单项的适配器
     */
    private class ItemArrayAdapter extends RecyclerView.Adapter<ItemArrayAdapter.ItemViewHolder>
    {

        /**
         * Rows of a plain item list. A click reports the row position and leaves the dialog open;
         * no row is ever marked checked.
         */
        private String[] mItems = null;
        private DialogInterface.OnClickListener mOnClickListener = null;

        public ItemArrayAdapter(String[] items)
        {
            this.mItems = items;
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_string, parent, false));
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position)
        {
            holder.mCheckedTextView.setText(mItems[position]);
        }

        @Override
        public int getItemCount()
        {
            return mItems.length;
        }

        public void setOnClickListener(DialogInterface.OnClickListener onClickListener)
        {
            this.mOnClickListener = onClickListener;
        }

        class ItemViewHolder extends RecyclerView.ViewHolder
        {

            CheckedTextView mCheckedTextView = null;

            public ItemViewHolder(View itemView)
            {
                super(itemView);
                mCheckedTextView = (CheckedTextView) itemView.findViewById(android.R.id.text1);
                // Long items wrap to at most four lines, and only in this adapter.
                mCheckedTextView.setMaxLines(4);
                final Resources resources = Resources.getSystem();
                // Converts 16 dp with the system display metrics, so at density 2.0 this gives 32
                // px. It is applied to top and bottom only, and zero left and right replaces any
                // side padding from the row layout.
                final int p = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 16, resources.getDisplayMetrics()
                );
                mCheckedTextView.setPadding(0, p, 0, p);
                mCheckedTextView.setCheckMarkDrawable(R.drawable.selector_item_check);
                mCheckedTextView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (mOnClickListener != null)
                        {
                            // getLayoutPosition gives the row's index in mItems, and the dialog
                            // passes itself as the DialogInterface.
                            mOnClickListener.onClick(MyAlertDialog.this, getLayoutPosition());
                        }
                    }
                });
            }
        }
    }

    /**
     * 单选列表的适配器
     * 用于构造单项选择的列表
     */
    private class SingletonArrayAdapter extends RecyclerView.Adapter<SingletonArrayAdapter.ItemViewHolder>
    {

        /**
         * Index of the checked row, where -1 means none. onBindViewHolder checks a row exactly
         * when its position equals this value.
         */
        private int mSelectItemPos = -1;
        private String[] mItems = null;
        private DialogInterface.OnClickListener mOnClickListener = null;

        public SingletonArrayAdapter(String[] items)
        {
            this.mItems = items;
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_string, parent, false));
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, final int position)
        {
            holder.mCheckedTextView.setText(this.mItems[position]);
            holder.mCheckedTextView.setChecked(mSelectItemPos == position);
        }

        @Override
        public int getItemCount()
        {
            return mItems.length;
        }

        /**
         * Only the previously checked row and the new one are redrawn, so one row stays checked.
         * For example, moving from 0 to 2 rebinds rows 0 and 2, and a negative value on either
         * side is not rebound.
         */
        public void setSelectPosition(int position)
        {
            int lastSelectItemPos = this.mSelectItemPos;
            this.mSelectItemPos = position;
            if (lastSelectItemPos >= 0)
            {
                notifyItemChanged(lastSelectItemPos);
            }
            if (this.mSelectItemPos >= 0)
            {
                notifyItemChanged(mSelectItemPos);
            }
        }

        public void setOnClickListener(DialogInterface.OnClickListener onClickListener)
        {
            this.mOnClickListener = onClickListener;
        }

        class ItemViewHolder extends RecyclerView.ViewHolder
        {
            CheckedTextView mCheckedTextView = null;

            public ItemViewHolder(View itemView)
            {
                super(itemView);
                mCheckedTextView = (CheckedTextView) itemView.findViewById(android.R.id.text1);
                final Resources resources = Resources.getSystem();
                final int p = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 16, resources.getDisplayMetrics()
                );
                mCheckedTextView.setPadding(0, p, 0, p);
                mCheckedTextView.setCheckMarkDrawable(R.drawable.selector_item_check);
                mCheckedTextView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The checked mark moves before the listener is told. The dialog stays
                        // open, so dismissing on a choice is left to the listener.
                        setSelectPosition(getLayoutPosition());
                        if (mOnClickListener != null)
                        {
                            mOnClickListener.onClick(MyAlertDialog.this, getLayoutPosition());
                        }
                    }
                });
            }
        }
    }

    /**
     * Each setter returns the builder so calls can be chained. The int overloads resolve their
     * string or array resource through mContext before storing it.
     */
    public static class Builder
    {
        // 上下文
        private Context mContext = null;
        // 取消按钮的回调
        private Pair<String, DialogInterface.OnClickListener> mOnNegativeButtonPair = null;
        // 确定按钮的回调
        private Pair<String, DialogInterface.OnClickListener> mOnPositiveButtonPair = null;
        // 中立按钮的回调
        private Pair<String, DialogInterface.OnClickListener> mOnNeutralButtonPair = null;
        // 内容
        private String mMessage = null;
        // 标题
        private String mTitle = null;
        // 列表单项
        private String[] mItems = null;
        // 单项选择的回调 Pair< 默认位置，回调>
        private Pair<Integer, DialogInterface.OnClickListener> mSingletonItemListener = null;
        // 内容布局
        private View mContentView = null;
        // 自定义的控制是否能够取消
        private boolean mCancelable = true;
        // 列表项点击事件
        private DialogInterface.OnClickListener mOnItemClickListener = null;

        public Builder(Context context)
        {
            this.mContext = context;
        }

        public Builder setTitle(@StringRes int titleId)
        {
            return setTitle(mContext.getString(titleId));
        }

        public Builder setTitle(String title)
        {
            this.mTitle = title;
            return this;
        }

        public Builder setMessage(@StringRes int messageId)
        {
            return setMessage(mContext.getString(messageId));
        }

        public Builder setMessage(String message)
        {
            this.mMessage = message;
            return this;
        }

        public Builder setPositiveButton(@StringRes int textId, DialogInterface.OnClickListener onClickListener)
        {
            return setPositiveButton(mContext.getString(textId), onClickListener);
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener onClickListener)
        {
            // Calling a button setter again replaces both the text and the listener of that
            // button.
            this.mOnPositiveButtonPair = new Pair<>(text, onClickListener);
            return this;
        }

        public Builder setNegativeButton(@StringRes int textId, DialogInterface.OnClickListener onClickListener)
        {
            return setNegativeButton(mContext.getString(textId), onClickListener);
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener onClickListener)
        {
            this.mOnNegativeButtonPair = new Pair<>(text, onClickListener);
            return this;
        }

        public Builder setNeutralButton(@StringRes int textId, DialogInterface.OnClickListener onClickListener)
        {
            return setNeutralButton(mContext.getString(textId), onClickListener);
        }

        public Builder setNeutralButton(String text, DialogInterface.OnClickListener onClickListener)
        {
            this.mOnNeutralButtonPair = new Pair<>(text, onClickListener);
            return this;
        }

        /**
         * Unlike setItems, this takes an array resource id. checkedItem becomes the initially
         * checked row, and a negative value leaves none checked.
         */
        public Builder setSingleChoiceItems(@ArrayRes int itemsId, int checkedItem, DialogInterface.OnClickListener onClickListener)
        {
            mItems = mContext.getResources().getStringArray(itemsId);
            mSingletonItemListener = new Pair<>(checkedItem, onClickListener);
            return this;
        }

        /**
         * Stores the listener only for the plain list. It is used only when setSingleChoiceItems
         * was never called on this builder.
         */
        public Builder setItems(String[] items, DialogInterface.OnClickListener onItemClickListener)
        {
            this.mItems = items;
            this.mOnItemClickListener = onItemClickListener;
            return this;
        }

        public Builder setContentView(View contentView)
        {
            mContentView = contentView;
            return this;
        }

        public Builder setCancelable(boolean cancelable)
        {
            this.mCancelable = cancelable;
            return this;
        }

        /**
         * Creates the dialog with the default theme and the builder attached. Views are built
         * later in onCreate, so builder changes made before show still take effect.
         */
        public MyAlertDialog create()
        {
            final MyAlertDialog dialog = new MyAlertDialog(mContext);
            dialog.setBuilder(this);
            return dialog;
        }

        public void show()
        {
            // Each call makes and shows a new dialog; the dialog is not kept, so the caller cannot
            // dismiss it afterwards.
            create().show();
        }

    }
}
