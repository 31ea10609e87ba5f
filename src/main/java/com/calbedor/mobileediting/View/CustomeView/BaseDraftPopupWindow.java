/*
 * Builds a popup of menu buttons from an XML menu resource, laid out as a horizontal or vertical
 * RecyclerView. A subclass calls setMenu to inflate the resource into mMenu. Intents and flags can
 * then be applied, and setContentView(Menu) copies the visible items into a fresh MenuBuilder that
 * the DraftMenuAdapter renders. The flag bits decide whether the item at index 8 survives that
 * copy. A tap passes the copied MenuItem to the OnMenuItemClickListener and then dismisses the
 * popup.
 */
package com.calbedor.mobileediting.View.CustomeView;

import android.content.Context;
import android.content.Intent;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.Right.RightHolder;

/**
 * 点出的菜单
 */
public class BaseDraftPopupWindow extends PopupWindow {

    /**
     * Bit flag. When it is set, handleFlags keeps the menu item at index 8 visible.
     */
    public static final int FLAG_SHOW_RELATE = 1;

    private Context mContext = null;
    private Menu mMenu = null;
    /**
     * Stored for subclasses; nothing in this class reads it.
     */
    protected RightHolder mRightHolder = null;
    protected PopupMenu.OnMenuItemClickListener mOnMenuItemClickListener = null;

    /**
     * Bit set combined with OR and cleared with AND-NOT. For example, flags 0 with addFlag(1)
     * gives 1, and clearFlag(1) then gives 1 & ~1 = 0.
     */
    protected int mFlags = 0;
    private MenuBuilder mMenuBuilder = null;

    /**
     * Chooses the list orientation, the container layout, the item layout and where icons sit. It
     * is fixed at construction time.
     */
    private boolean mHorizontal = true;

    public BaseDraftPopupWindow(Context context, boolean horizontal) {
        super(context);
        mContext = context;
        mHorizontal = horizontal;
    }
    /**
     * Defaults to the horizontal layout.
     */
    public BaseDraftPopupWindow(Context context) {
        this(context, true);
    }


    public void addFlag(int flag) {
        mFlags = mFlags | flag;
    }

    public void clearFlag(int flag) {
        mFlags = mFlags & (~flag);
    }

    public void clearFlag() {
        mFlags = 0;
    }

    /**
     * Changes visibility on the source menu itself, so the result lasts until the next call. Menus
     * with 8 or fewer items are left alone.
     */
    private void handleFlags(Menu menu) {
        if (menu.size() > 8) {
            // For example, with mFlags = 0 the ninth item is hidden, so setContentView skips it
            // when copying.
            menu.getItem(8).setVisible((mFlags & FLAG_SHOW_RELATE) > 0);
        }
    }


    /**
     * The PopupMenu is used only to inflate the resource and is never shown. Only its Menu is
     * kept, and getMenu and setItemIntent return null or fail until this has run.
     */
    protected void setMenu(int menuResId) {
        PopupMenu menu = new PopupMenu(mContext, null);
        menu.inflate(menuResId);
        mMenu = menu.getMenu();
    }

    /**
     * A negative position applies the intent to every item. Call this before setContentView,
     * because only intents present at copy time carry over to the displayed items.
     */
    public void setItemIntent(int position, Intent intent) {
        if (position < 0) {
            Menu menu = getMenu();
            for (int i = 0; i < menu.size(); i++) {
                menu.getItem(i).setIntent(intent);
            }
        } else {
            getMenu().getItem(position).setIntent(intent);
        }
    }

    public void setOnMenuItemClickListener(PopupMenu.OnMenuItemClickListener menuItemClickListener) {
        this.mOnMenuItemClickListener = menuItemClickListener;
    }

    public void setRightHolder(RightHolder rightHolder) {
        this.mRightHolder = rightHolder;
    }

    protected Menu getMenu() {
        return mMenu;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Overloads PopupWindow.setContentView(View). It builds the view from the menu and installs it
     * through that overload at the end.
     */
    protected void setContentView(Menu menu) {

        // Runs first so that the item at index 8 is hidden or shown before visibility is checked
        // during the copy.
        handleFlags(menu);

        // A new builder on each call, so earlier content is replaced and never appended to.
        // getMenuBuilder returns this copy, not the source menu.
        mMenuBuilder = new MenuBuilder(mContext);
        // create a custom menu
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // Hidden items are dropped, so adapter positions count only visible items and can
            // differ from positions in the source menu.
            if (!item.isVisible()) continue;
            // Only group, id, title and, just below, the intent are copied. Icons and other
            // attributes from the source item are not carried over.
            MenuItem itemMenu = mMenuBuilder.add(item.getGroupId(), item.getItemId(), 0, item.getTitle());
            itemMenu.setIntent(item.getIntent());
        }

        DraftMenuAdapter adapter = new DraftMenuAdapter(mMenuBuilder, mHorizontal);
        // The orientation picks both the container layout and the LinearLayoutManager direction.
        // Both layouts are expected to contain a RecyclerView with id android.R.id.list.
        View rootView = LayoutInflater.from(mContext).inflate(mHorizontal ? R.layout.layout_popup_list_horizontal : R.layout.layout_popup_list_vertical, null);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(android.R.id.list);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), mHorizontal ? OrientationHelper.HORIZONTAL : OrientationHelper.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        // Only the vertical list gets dividers between rows.
        if (!mHorizontal) {
            recyclerView.addItemDecoration(new EdgeVerticalDividerItemDecoration(mContext, R.drawable.layers_divider_menu));
        }

        setContentView(rootView);
    }

    public MenuBuilder getMenuBuilder() {
        return mMenuBuilder;
    }

    /**
     * Returns true if any bit of flag is set. For example, with mFlags = 1, isFlagOn(1) is true
     * and isFlagOn(2) is false.
     */
    public boolean isFlagOn(int flag) {
        return (mFlags & flag) > 0;
    }

    /**
     * Inner class, so its click handler can reach the outer listener and dismiss the outer popup.
     */
    private class DraftMenuAdapter extends RecyclerView.Adapter<DraftMenuAdapter.MenuItemViewHolder> {

        private Menu menu = null;
        /**
         * Shadows the outer field of the same name. Only the two-argument constructor sets it, and
         * it defaults to vertical.
         */
        private boolean mHorizontal = false;

        public DraftMenuAdapter(Menu menu) {
            this.menu = menu;
        }

        public DraftMenuAdapter(Menu menu, boolean horizontal) {
            this.menu = menu;
            this.mHorizontal = horizontal;
        }

        @Override
        public MenuItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (mHorizontal) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu_horizontal, parent, false);
                return new MenuItemViewHolder(itemView);
            } else {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu, parent, false);
                return new MenuItemViewHolder(itemView);
            }
        }

        @Override
        public void onBindViewHolder(MenuItemViewHolder holder, int position) {
            MenuItem item = menu.getItem(position);
            // Clears icons first, because a recycled holder may still show the icon of an item
            // bound to it earlier.
            holder.mItemButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            // A horizontal list puts the icon above the text (top slot), while a vertical one puts
            // it at the start. Ids not listed here keep no icon.
            switch (item.getItemId()) {
                case R.id.draft_menu_transform:
                    if (mHorizontal) {
                        holder.mItemButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_menu_transform, 0, 0);
                    } else {
                        holder.mItemButton.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_tab_transform_black, 0, 0, 0);
                    }
                    break;
                // No vertical icon is set for this id, so in the vertical list it shows text only.
                case R.id.draft_menu_take_draft:
                    if (mHorizontal) {
                        holder.mItemButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_get, 0, 0);
                    }
                    break;
                case R.id.draft_menu_huishou:
                    if (mHorizontal) {
                        holder.mItemButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_menu_revoke, 0, 0);
                    } else {
                        holder.mItemButton.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_tab_revoke_black, 0, 0, 0);
                    }
                    break;
                case R.id.draft_menu_tuigao:
                    if (mHorizontal) {
                        holder.mItemButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_menu_rejection, 0, 0);
                    } else {
                        holder.mItemButton.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_tab_rejection_black, 0, 0, 0);
                    }
                    break;

                case R.id.draft_menu_log:
                    if (mHorizontal) {
                        holder.mItemButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_menu_obtain, 0, 0);
                    } else {
                        holder.mItemButton.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_tab_obtain_black, 0, 0, 0);
                    }
                    break;

                // As with take_draft, an icon is set only for the horizontal list.
                case R.id.draft_menu_multi:
                    if (mHorizontal) {
                        holder.mItemButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_multiple_select, 0, 0);
                    }
                    break;


                case R.id.draft_menu_issued:
                    if (mHorizontal) {
                        holder.mItemButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_menu_issued, 0, 0);
                    } else {
                        holder.mItemButton.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_tab_issue_black, 0, 0, 0);
                    }
                    break;

                case R.id.draft_menu_fetch:
                    if (mHorizontal) {
                        holder.mItemButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_menu_fetch, 0, 0);
                    } else {
                        holder.mItemButton.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_tab_get_black, 0, 0, 0);
                    }
                    break;
                case R.id.draft_menu_relate:
                    if (mHorizontal) {
                        holder.mItemButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_menu_relate, 0, 0);
                    } else {
                        holder.mItemButton.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_relate_black, 0, 0, 0);
                    }
                    break;

                case R.id.draft_menu_revoked:
                    if (mHorizontal) {
                        holder.mItemButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_menu_revoke, 0, 0);
                    } else {
                        holder.mItemButton.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_tab_revoke_black, 0, 0, 0);
                    }
                    break;

                case R.id.draft_menu_return:
                    if (mHorizontal) {
                        holder.mItemButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_menu_rejection, 0, 0);
                    } else {
                        holder.mItemButton.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_tab_rejection_black, 0, 0, 0);
                    }
                    break;

                case R.id.draft_menu_share:
                    if (mHorizontal) {
                        holder.mItemButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_menu_share, 0, 0);
                    } else {
                        holder.mItemButton.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_tab_share_black, 0, 0, 0);
                    }
                    break;

                case R.id.draft_menu_submit:
                    if (mHorizontal) {
                        holder.mItemButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_menu_submit, 0, 0);
                    } else {
                        holder.mItemButton.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_tab_submit_black, 0, 0, 0);
                    }
                    break;

                case R.id.draft_menu_scrap:
                    if (mHorizontal) {
                        holder.mItemButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_menu_scrap, 0, 0);
                    } else {
                        holder.mItemButton.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_tab_scrap_black, 0, 0, 0);
                    }
                    break;

                case R.id.draft_menu_edit:
                    if (mHorizontal) {
                        holder.mItemButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_menu_edit, 0, 0);
                    } else {
                        holder.mItemButton.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_menu_edit_black, 0, 0, 0);
                    }
                    break;

                case R.id.draft_manuscript_copy:
                    if (mHorizontal) {
                        holder.mItemButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.copy_white, 0, 0);
                    } else {
                        holder.mItemButton.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.copy_black, 0, 0, 0);
                    }
                    break;

                case R.id.draft_manuscript_email:
                    if (mHorizontal) {
                        holder.mItemButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.email_reply_white, 0, 0);
                    } else {
                        holder.mItemButton.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.email_reply_black, 0, 0, 0);
                    }
                    break;


            }
            holder.mItemButton.setText(item.getTitle());
            // The bound MenuItem travels on the button's tag, so the single click listener made in
            // the holder can tell which item was tapped after recycling.
            holder.mItemButton.setTag(item);
        }

        @Override
        public int getItemCount() {
            // Counts the MenuBuilder copy, which holds only the visible items.
            return menu.size();
        }

        class MenuItemViewHolder extends RecyclerView.ViewHolder {
            private Button mItemButton = null;
            public MenuItemViewHolder(View itemView) {
                super(itemView);
                mItemButton = (Button) itemView.findViewById(R.id.item);
                mItemButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the item from the tag set in onBindViewHolder, then notifies the
                        // listener, if one is set, before dismissing.
                        MenuItem item = (MenuItem) v.getTag();
                        if (mOnMenuItemClickListener != null) {
                            mOnMenuItemClickListener.onMenuItemClick(item);
                        }
                        dismiss();
                    }
                });
            }
        }
    }
}
