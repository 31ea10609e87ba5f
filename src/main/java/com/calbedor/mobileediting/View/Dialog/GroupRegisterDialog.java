/*
 * Lets the user pick one group from the list passed in through getInstance, shown in a
 * RecyclerView inside a MyAlertDialog with confirm and cancel buttons. The private adapter holds
 * the single selected position, starting at the first row, and marks the selected row's views
 * while binding them. Confirm hands the adapter's current group to the listener, and cancel
 * dismisses the dialog and forwards the button index. This fragment extends the framework
 * DialogFragment, not the support-library class used by AudioVideoUploadDialog.
 */
package com.calbedor.mobileediting.View.Dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.mobileediting.Entity.GroupEntity;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.View.CustomeView.DividerItemDecoration;

import java.util.ArrayList;

public class GroupRegisterDialog extends DialogFragment {
    private EventListener mEventListener = null;
    public interface EventListener{
        void onPositiveButtonClicked(DialogInterface dialog,GroupEntity selectedGroup);
        void onNegativeButtonClicked(DialogInterface dialog, int which);
    }

    private GroupsAdapter mGroupsAdapter = null;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view =LayoutInflater.from(getActivity()).inflate(R.layout.dialog_groups,null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.dialog_group_rcv);

        // The key has to match the one getInstance writes.
        ArrayList<GroupEntity> groupEntities = getArguments().getParcelableArrayList("groups");
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity()));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mGroupsAdapter = new GroupsAdapter(groupEntities);
        recyclerView.setAdapter(mGroupsAdapter);
        // Preselects the first row, so confirm yields a group whenever the list is non-empty. For
        // an empty list the range check ignores the call, and confirm then passes null.
        mGroupsAdapter.setSelection(0);
        return  new MyAlertDialog.Builder(getActivity())
                .setContentView(view)
                .setTitle(R.string.prompt_select_group)
                .setPositiveButton(R.string.action_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Null only when there is no valid selection, which in practice means an
                        // empty list.
                        GroupEntity selectedGroup=mGroupsAdapter.getSelectItemGroup();
                        if(mEventListener!=null){
                            mEventListener.onPositiveButtonClicked(dialog,selectedGroup);
                        }
                    }
                })
                .setNegativeButton(R.string.action_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed before the listener runs. The positive path
                        // above does not call dismiss itself.
                        dialog.dismiss();
                        if(mEventListener!=null){
                            mEventListener.onNegativeButtonClicked(dialog,which);
                        }
                    }
                })
                .create();
    }

    public static GroupRegisterDialog getInstance(ArrayList<GroupEntity> groupEntities) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("groups", groupEntities);
        GroupRegisterDialog registerDialog = new GroupRegisterDialog();
        registerDialog.setArguments(args);
        return registerDialog;
    }

    public void setEventListener(EventListener eventListener){
        mEventListener =eventListener;
    }


    private class GroupsAdapter extends RecyclerView.Adapter<GroupsAdapter.GroupViewHolder> {
        private ArrayList<GroupEntity> mGroupList = null;
        /**
         * -1 means nothing is selected. The setSelection(0) call in onCreateDialog replaces it
         * when the list is non-empty.
         */
        private int mSelectPosition=-1;

        class GroupViewHolder extends RecyclerView.ViewHolder {
            TextView mNameTextView = null;
            TextView mPathTextView = null;

            public GroupViewHolder(View itemView) {
                super(itemView);
                mNameTextView = (TextView) itemView.findViewById(R.id.item_group_name_tv);
                mPathTextView = (TextView) itemView.findViewById(R.id.item_group_path_tv);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // getLayoutPosition is the row the user actually tapped. A NO_POSITION
                        // value of -1 is rejected by setSelection's range check.
                        setSelection(getLayoutPosition());
                    }
                });
            }
        }

        public GroupsAdapter(ArrayList<GroupEntity> groupEntities) {
            mGroupList = groupEntities;
        }

        @Override
        public GroupsAdapter.GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group, parent, false);

            return new GroupViewHolder(view);
        }

        @Override
        public void onBindViewHolder(GroupViewHolder holder, int position) {
            GroupEntity groupEntity = mGroupList.get(position);

            holder.mNameTextView.setText(groupEntity.getName());
            holder.mPathTextView.setText(groupEntity.getPath());
            // The selected state is recomputed on every bind, so recycled holders never keep a
            // stale highlight. Both the row and its path text receive it.
            holder.itemView.setSelected(position==mSelectPosition);
            holder.mPathTextView.setSelected(position==mSelectPosition);
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return mGroupList == null ? 0 : mGroupList.size();
        }

        /**
         * Out-of-range positions are ignored. For example, with row 2 selected, tapping row 5
         * refreshes row 2 to clear its mark, stores 5, and then refreshes row 5 to mark it. The
         * old-position check skips the refresh while the value is still the initial -1.
         */
        public void setSelection(int position){
            if(position<0||position>=mGroupList.size()){
                return;
            }
            if(mSelectPosition>=0&&mSelectPosition<mGroupList.size()){
                notifyItemChanged(mSelectPosition);
            }
            mSelectPosition=position;
            notifyItemChanged(mSelectPosition);
        }

        /**
         * Returns null before any valid selection exists, for example when the list is empty.
         */
        public GroupEntity getSelectItemGroup(){
            if(mSelectPosition>=0&&mSelectPosition<mGroupList.size()){
                return mGroupList.get(mSelectPosition);
            }
            return null;
        }
    }
}
