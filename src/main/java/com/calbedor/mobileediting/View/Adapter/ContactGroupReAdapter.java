/*
 * Shows contact groups in a RecyclerView, one row per group with its name and member count. The
 * class is abstract, so it is used through a subclass. onCreateViewHolder builds the row views,
 * and onBindViewHolder fills them from the list passed to the constructor.
 */
package com.calbedor.mobileediting.View.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.mobileediting.Entity.ContactGroup;
import com.calbedor.mobileediting.R;

import java.util.List;

public abstract class ContactGroupReAdapter extends RecyclerView.Adapter {

    private List<ContactGroup> mEntityList = null;

    public ContactGroupReAdapter(List<ContactGroup> mEntityList) {
        this.mEntityList = mEntityList;
    }

    @Override
    public SelectableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent keeps the layout params of the item's root XML element.
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mobile_group_list_item, parent, false);
        return new SelectableViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String name = mEntityList.get(position).getName();
        String size = mEntityList.get(position).getSize();
        SelectableViewHolder viewHolder = (SelectableViewHolder) holder;
        viewHolder.tvName.setText(name);
        // The size string is shown as a count in parentheses, e.g. size 12 shows (12人).
        viewHolder.tvSize.setText("(" + size + "人)");
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound for it.
        return mEntityList == null ? 0 : mEntityList.size();
    }

    class SelectableViewHolder extends RecyclerView.ViewHolder {

        private TextView tvName = null;
        private TextView tvSize = null;

        public SelectableViewHolder(View view) {
            super(view);
            tvName = ((TextView) view.findViewById(R.id.tv_name));
            tvSize = ((TextView) view.findViewById(R.id.tv_size));
        }
    }
}
