/*
 * Generic list adapter behind the selection sheets. Items accumulate in an internal list through
 * addAll, and getView fills the platform's simple one-text row with whatever the subclass's
 * getText returns for that position.
 */
package com.calbedor.mobileediting.Live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部选择列表的公共适配器：每项一行文字，getItem 返回实体本身。
 */
abstract class TextBottomSheetAdapter<T> extends BaseAdapter {
    private final Context mContext;
    private final List<T> mList = new ArrayList<>();

    TextBottomSheetAdapter(Context context) {
        mContext = context;
    }

    public void addAll(List<T> list) {
        // A null list is ignored, but the change notification still fires. Items are appended,
        // never replaced, so calling addAll twice with the same list shows each entry twice.
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** 该项显示的文字 */
    protected abstract String getText(T item);

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever items are added.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is offered. The text is set on every call, so a
        // reused row never keeps an old label.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getText(getItem(position)));
        return convertView;
    }
}
