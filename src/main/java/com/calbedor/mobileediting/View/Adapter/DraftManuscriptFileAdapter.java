/*
 * Shows a list of manuscript file beans in RecyclerView rows with a title, author, time, an
 * optional thumbnail and an action menu button. The list is the one passed to the constructor, and
 * every bind and click reads it by position. The RightHolder decides whether the menu button is
 * shown and whether its popup opens, and setRightHolder rebinds every row. Row clicks send a
 * detail event and popup choices send copy or email-export events to the EventListener; nothing is
 * dispatched while it is null.
 */
package com.calbedor.mobileediting.View.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calbedor.mobileediting.Entity.DraftManuscriptEntity;
import com.calbedor.mobileediting.EventEnum;
import com.calbedor.mobileediting.EventListener;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.Right.RightHolder;
import com.calbedor.mobileediting.View.CustomeView.DraftPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class DraftManuscriptFileAdapter
        extends RecyclerView.Adapter<DraftManuscriptFileAdapter.DraftFileHolder>
        implements PopupMenu.OnMenuItemClickListener {
    /**
     * Stored as given by the constructor; the adapter never adds to or removes from it.
     */
    private List<DraftManuscriptEntity.DATABean> mList = null;
    private Context mContext = null;
    /**
     * Null or empty hides every menu button and stops the popup from opening.
     */
    protected RightHolder mRightHolder = null;
    protected EventListener mEventListener = null;

    public DraftManuscriptFileAdapter(Context context, ArrayList<DraftManuscriptEntity.DATABean> list) {
        mList = list;
        mContext = context;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Without a listener or an item intent, the menu choice is ignored.
        if (mEventListener == null) {
            return false;
        }
        Intent intent = item.getIntent();
        if (intent == null) {
            return false;
        }
        // The pos extra is the row position stored by the menu button click.
        int pos = intent.getIntExtra("pos", -1);
        DraftManuscriptEntity.DATABean entity = mList.get(pos);
        // Only copy and email export are handled; other ids dispatch nothing, and the method
        // always returns false.
        switch (item.getItemId()) {
            case R.id.draft_manuscript_copy:
                mEventListener.onEvent(EventEnum.EVENT_ENUM_DRAFT_COPY_NEWS, entity);
                break;
            case R.id.draft_manuscript_email:
                mEventListener.onEvent(EventEnum.EVENT_ENUM_DRAFT_EMAIL_EXPORT, entity);
                break;
        }
        return false;
    }

    @Override
    public DraftFileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DraftFileHolder(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_draft_file, parent, false));
    }

    @Override
    public void onBindViewHolder(DraftFileHolder holder, int position) {
        DraftManuscriptEntity.DATABean data = mList.get(position);
        holder.mTitleTextView.setText(data.getTITLE());
        holder.mAuthorTextView.setText(data.getTRUENAME());
        holder.mTimeTextView.setText(data.getOPERTIME());
        // The status label is always removed for file rows.
        holder.mStatusTextView.setVisibility(View.GONE);
        // The menu button is GONE, not merely invisible, when there are no rights to offer.
        if (mRightHolder == null || mRightHolder.size() == 0) {
            holder.mMenuButton.setVisibility(View.GONE);
        } else {
            holder.mMenuButton.setVisibility(View.VISIBLE);
        }
        // The pics logo URL is loaded as given, with the placeholder shown until it arrives; no
        // URL removes the image container.
        if (data.getMETALOGOURL().getPICSLOGO() != null){
            holder.mImageContainerView.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(data.getMETALOGOURL().getPICSLOGO())
                    .placeholder(R.drawable.ic_img_holder)
                    .dontAnimate()
                    .into(holder.mImageView);
        }else {
            holder.mImageContainerView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * 传入权限列表
     *
     * @param holder 权限列表
     */
    public void setRightHolder(RightHolder holder) {
        mRightHolder = holder;
        // This adapter has no payload-aware bind, so the default bind ignores the payload and
        // every row is fully rebound.
        notifyItemRangeChanged(0, getItemCount(), 0);
    }

    /**
     * 设置视图事件监听器
     *
     * @param listener 监听器
     */
    public void setEventListener(EventListener listener) {
        mEventListener = listener;
    }

    /**
     * Looks up the row's views once and wires the menu and row clicks; each reads the layout
     * position when clicked, so a recycled holder acts on its current row.
     */
    class DraftFileHolder extends RecyclerView.ViewHolder {

        ImageView mImageView = null;
        View mImageContainerView = null;
        TextView mTitleTextView = null;
        ImageButton mMenuButton = null;
        TextView mAuthorTextView = null;
        TextView mTimeTextView = null;
        TextView mStatusTextView = null;

        public DraftFileHolder(View itemView) {
            super(itemView);
            mImageView = (ImageView) itemView.findViewById(R.id.draft_file_img);
            mImageContainerView = itemView.findViewById(R.id.draft_file_img_container);
            mTimeTextView = (TextView) itemView.findViewById(R.id.draft_file_time_tv);
            mAuthorTextView = (TextView) itemView.findViewById(R.id.draft_file_author_tv);
            mTitleTextView = (TextView) itemView.findViewById(R.id.draft_file_title_tv);
            mMenuButton = (ImageButton) itemView.findViewById(R.id.draft_file_menu_btn);
            mStatusTextView = (TextView) itemView.findViewById(R.id.draft_file_status_tv);
            mMenuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No popup opens without a RightHolder or when the position is past the end of
                    // the list.
                    if (mRightHolder == null ||
                            getLayoutPosition() > mList.size() - 1)
                        return;
                    int pos = getLayoutPosition();
                    DraftPopupWindow popup = new DraftPopupWindow(mContext);
                    Intent intent = new Intent();
                    // The position rides on the item intent so onMenuItemClick can fetch the bean.
                    intent.putExtra("pos", pos);
                    popup.setItemIntent(-1, intent);
                    popup.clearFlag();
                    // Unlike the draft list, no flag is added before the RightHolder is passed in.
                    popup.setRightHolder(mRightHolder);
                    popup.setOnMenuItemClickListener(DraftManuscriptFileAdapter.this);

                    Resources resources = Resources.getSystem();
                    int size = popup.getMenuBuilder().size();
                    // The offset is 36 dp per menu item, plus 14 dp if flag 1 is on, in system
                    // display pixels; two items give 72 dp, and the popup is shown left of the
                    // button and raised by its height.
                    int height = size * 36;
                    int xOff = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            popup.isFlagOn(1) ? height + 14 : height,
                            resources.getDisplayMetrics());
                    popup.showAsDropDown(v, -xOff, -v.getHeight());
                }
            });

            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row click sends the bean at the current position as a detail event when a
                    // listener is set.
                    int pos = getLayoutPosition();
                    DraftManuscriptEntity.DATABean entity = mList.get(pos);
                    if (mEventListener != null) {
                        mEventListener.onEvent(EventEnum.EVENT_ENUM_DRAFT_DETAIL, entity);
                    }
                }
            });
        }
    }
}
