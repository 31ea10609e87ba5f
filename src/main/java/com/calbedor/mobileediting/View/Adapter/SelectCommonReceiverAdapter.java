/*
 * Shows contacts as selectable buttons, with at most one selected, tracked by index in
 * mSelectionPos. Clicking a button reads its row index from the tag set during binding and selects
 * it. addFirstContact puts a contact at the head, removing an earlier entry with the same user id.
 * It shifts the stored index so the previously selected contact stays selected. The list given to
 * the constructor is kept and changed in place.
 */
package com.calbedor.mobileediting.View.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.calbedor.mobileediting.Entity.Contacts;
import com.calbedor.mobileediting.R;

import java.util.Iterator;
import java.util.List;

public class SelectCommonReceiverAdapter extends RecyclerView.Adapter<SelectCommonReceiverAdapter.SelectableViewHolder> {
    private List<Contacts> mContactList = null;
    /**
     * -1 means nothing is selected. Otherwise it indexes into mContactList.
     */
    private int mSelectionPos = -1;

    class SelectableViewHolder extends RecyclerView.ViewHolder {
        private Button mSelectableButton = null;

        public SelectableViewHolder(View convertView) {
            super(convertView);

            mSelectableButton = (Button)convertView.findViewById(R.id.selectable_btn);
            mSelectableButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag is rewritten on every bind, so it always matches the position this
                    // button currently shows.
                    int position = (Integer)view.getTag();
                    setSelection(position);
                }
            });
        }
    }

    public SelectCommonReceiverAdapter(List<Contacts> contactsList) {
        mContactList = contactsList;
    }

    @Override
    public SelectableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the layout's root layout parameters are not applied by
        // RecyclerView's parent.
        View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_selectable_button, null);
        return new SelectableViewHolder(contentView);
    }

    @Override
    public void onBindViewHolder(SelectableViewHolder holder, int position) {
        Contacts contacts = mContactList.get(position);

        holder.mSelectableButton.setText(contacts.getTrueName());
        holder.mSelectableButton.setSelected(mSelectionPos == position);
        holder.mSelectableButton.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mContactList == null ? 0 : mContactList.size();
    }

    public void setSelection(int pos) {
        mSelectionPos = pos;
        // All rows are refreshed because the previously selected index is not kept.
        notifyItemRangeChanged(0, getItemCount());
    }

    /**
     * 向头部加入新的联系人
     */
    public void addFirstContact(Contacts newContacts, boolean select) {
        int index = 0;
        boolean keepFirst = false;
        // Only the first contact with the same user id is removed. If it was the selected one, the
        // selection follows it to the front. If it sat before the selected one, the index moves
        // down by one.
        for (Iterator<Contacts> it = mContactList.iterator(); it.hasNext(); index++) {
            if (it.next().getUserId() == newContacts.getUserId()) {
                it.remove();
                if (index == mSelectionPos)
                    keepFirst = true;
                else if (index < mSelectionPos)
                    mSelectionPos--;
                break;
            }
        }

        mContactList.add(0, newContacts);

        // Example: with A, B, C and C selected at 2, adding B removes index 1 so C is at 1.
        // Inserting B at the front then moves C back to 2.
        if (keepFirst)
            mSelectionPos = 0;
        else if (mSelectionPos >= 0)
            mSelectionPos++;

        // Passing select overrides the adjusted index and selects the new head instead.
        if (select)
            setSelection(0);

        notifyDataSetChanged();
    }

    public Contacts getSelectedContact() {
        // Returns null when nothing is selected. Otherwise the index must still be within the
        // list.
        return mSelectionPos >= 0 ? mContactList.get(mSelectionPos) : null;
    }

    public List<Contacts> getContactList() {
        return mContactList;
    }
}
