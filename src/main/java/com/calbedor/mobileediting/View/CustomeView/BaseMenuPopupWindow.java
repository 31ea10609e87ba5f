/*
 * Shows a drop-down list of PopupMenuItem rows, each with a title and a start icon, in a focusable
 * popup with a styled background. The caller stores a list with setItemList. showAsDropDown(View)
 * builds the RecyclerView content from that list each time it runs, then shows the popup. A tap
 * reports the row position and item to OnMenuItemClickListener and then dismisses the popup.
 */
package com.calbedor.mobileediting.View.CustomeView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.calbedor.mobileediting.R;

import java.util.List;

public class BaseMenuPopupWindow extends PopupWindow {

    private Context mContext = null;
    /**
     * Read only when showAsDropDown(View) runs, so changes made to it before that call show up on
     * the next display.
     */
    private List<PopupMenuItem> mItemList = null;

    private OnMenuItemClickListener mMenuItemClickListener = null;

    public BaseMenuPopupWindow(Context context) {
        super(context);
        mContext = context;

        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // Uses the layers_popup drawable as the window background.
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.layers_popup);
        this.setBackgroundDrawable(drawable);

        this.setOutsideTouchable(true);
        this.setFocusable(true);
    }



    public void setMenuItemClickListener(OnMenuItemClickListener itemClickListener) {
        this.mMenuItemClickListener = itemClickListener;
    }

    public List<PopupMenuItem> getItemList() {
        return this.mItemList;
    }

    public void setItemList(List<PopupMenuItem> itemList) {
        this.mItemList = itemList;
    }

    /**
     * Builds a new adapter and view on every call. A null list returns early and leaves the
     * previous content view, if any, in place.
     */
    protected void createContentView(List<PopupMenuItem> popupMenuItems) {

        if (popupMenuItems == null) {
            return;
        }


        MenuAdapter adapter = new MenuAdapter(popupMenuItems);
        View rootView = View.inflate(mContext, R.layout.layout_popup_list_vertical, null);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(android.R.id.list);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new EdgeVerticalDividerItemDecoration(mContext, R.drawable.layers_divider_menu));

        setContentView(rootView);
    }

    /**
     * Only delegates. Unlike the one-argument overload, it does not rebuild the content from
     * mItemList.
     */
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Content is built right before showing, so the latest item list is what appears.
        createContentView(mItemList);
        super.showAsDropDown(anchor);
    }



    /**
     * A non-static inner class, so an instance is created through a window object, as window.new
     * PopupMenuItem(id, title, iconResId).
     */
    public class PopupMenuItem {
        private int mId = 0;
        private String mTitle = null;
        private int mIconResId = 0;
        private Object mTag = null;

        public PopupMenuItem(int id, String title, int iconResId) {
            mId = id;
            mTitle = title;
            mIconResId = iconResId;
        }

        public String getTitle() {
            return mTitle;
        }

        public void setTitle(String mTitle) {
            this.mTitle = mTitle;
        }

        public int getIconResId() {
            return mIconResId;
        }

        public void setIconResId(int mIconResId) {
            this.mIconResId = mIconResId;
        }

        public Object getTag() {
            return mTag;
        }

        public void setTag(Object mTag) {
            this.mTag = mTag;
        }

        public int getId() {
            return mId;
        }

        public void setId(int mId) {
            this.mId = mId;
        }
    }

    private class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuItemViewHolder> {

        private List<PopupMenuItem> mItems = null;


        public MenuAdapter(List<PopupMenuItem> items) {
            mItems = items;
        }

        @Override
        public MenuItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MenuItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu, parent, false));
        }

        @Override
        public void onBindViewHolder(MenuItemViewHolder holder, int position) {
            PopupMenuItem item = mItems.get(position);

            holder.mItemButton.setText(item.getTitle());
            // An icon id of 0 leaves the start slot empty.
            holder.mItemButton.setCompoundDrawablesWithIntrinsicBounds(item.getIconResId(), 0, 0, 0);
            holder.mItemButton.setTag(item);
            // The position is stored under a second tag key, so the default tag can keep holding
            // the item itself.
            holder.mItemButton.setTag(R.id.position, Integer.valueOf(position));
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        class MenuItemViewHolder extends RecyclerView.ViewHolder {
            private Button mItemButton = null;
            public MenuItemViewHolder(View itemView) {
                super(itemView);
                mItemButton = (Button) itemView.findViewById(R.id.item);
                mItemButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        PopupMenuItem item = (PopupMenuItem) v.getTag();
                        // Unboxes the Integer stored under R.id.position during binding.
                        int position = (int)v.getTag(R.id.position);

                        if (mMenuItemClickListener != null) {
                            mMenuItemClickListener.onMenuItemClick(position, item);
                        }
                        // The listener runs before dismiss, whether or not one is set.
                        dismiss();
                    }
                });
            }
        }
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, PopupMenuItem item);
    }
}
