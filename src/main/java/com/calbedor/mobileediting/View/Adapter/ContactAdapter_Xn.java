/*
 * Binds a list of Contacts to alphabetically grouped rows, each with an avatar, a name, an
 * optional group header and an optional checkbox. The constructor used decides how a tap on a row
 * is reported. The Activity form sends toggles to the contacts activity and reads the checked map
 * held here. The listener form turns on remove mode and passes the checkbox state to
 * onCheckedContactsListener. UpdateData swaps in the list, the checked map and the header flag
 * together, and EnableCheckBox turns the checkbox and its click handling on or off; both redraw
 * the list. getPositionForSection lets a letter index jump to the first row for that letter.
 */
package com.calbedor.mobileediting.View.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.calbedor.mobileediting.Entity.Contacts;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.View.Activity.Activity_Msg_Contacts_Xn;
import com.calbedor.mobileediting.View.CustomeView.GlideCircleTransform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactAdapter_Xn extends BaseAdapter implements SectionIndexer {

    private List<Contacts> contactses;
    private Context mContext;
    /**
     * getView reads this on every bind and hides tvTag while it is true, even at positions where
     * the sort key changes.
     */
    private boolean isVis = false;//是否隐藏分组的头
    private boolean checkAll;
    /**
     * Keys are the contact's user id as a decimal string. This class only tests membership and
     * never reads the values.
     */
    private Map<String, Contacts> checkedContacts;//用来保存已选的联系人
    /**
     * Only the listener constructor sets this, and it picks which branch ViewOnClick takes.
     */
    private boolean isRemove = false;//是否是删除群员
    /**
     * Only the Activity constructor sets this, and ViewOnClick calls it whenever isRemove is
     * false.
     */
    private Activity_Msg_Contacts_Xn activity_message_contacts;//选择联系人回调
    private onCheckedContactsListener mOnCheckedContactsListener;//删除群员回调
    /**
     * getView reads this on every bind; false hides the checkbox and removes the click listeners
     * left on recycled rows.
     */
    private boolean isCheck;//是否显示选择按钮

    public ContactAdapter_Xn(Context context, List<Contacts> contactses) {
        this.mContext = context;
        this.contactses = contactses;
    }

    public ContactAdapter_Xn(Context context, List<Contacts> contactses, Activity_Msg_Contacts_Xn activity_message_contacts) {
        this.mContext = context;
        this.contactses = contactses;
        this.activity_message_contacts = activity_message_contacts;
    }

    /**
     * Remove mode sends taps to the listener instead of the activity.
     */
    public ContactAdapter_Xn(Context context, List<Contacts> contactses, onCheckedContactsListener mOnCheckedContactsListener) {
        isRemove = true;
        this.mContext = context;
        this.contactses = contactses;
        this.mOnCheckedContactsListener = mOnCheckedContactsListener;
    }


    public ContactAdapter_Xn(Context context, List<Contacts> contactses, boolean isVis) {
        this.mContext = context;
        this.contactses = contactses;
        this.isVis = isVis;
    }

    public boolean isVis() {
        return isVis;
    }

    public void setVis(boolean isVis) {
        this.isVis = isVis;
    }

    /**
     * 数据刷新
     *
     * @param contactses
     */
    public void UpdateData(List<Contacts> contactses, Map<String, Contacts> checkedContacts, boolean isVis) {
        // Null inputs become empty collections, so after this call getCount and the containsKey
        // checks in getView have a collection to work on.
        if (contactses == null)
            this.contactses = new ArrayList<>();
        else
            this.contactses = contactses;
        if (checkedContacts == null)
            this.checkedContacts = new HashMap<>();
        else
            this.checkedContacts = checkedContacts;
        this.isVis = isVis;
        notifyDataSetChanged();
    }

    /**
     * 设置是否显示Checkbox
     *
     * @param isCheck
     */
    public void EnableCheckBox(boolean isCheck) {
        this.isCheck = isCheck;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return contactses.size();
    }

    @Override
    public Object getItem(int position) {
        return contactses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        Contacts contact = contactses.get(position);
        // Type 0 rows have a head image and load it through Glide. Type 1 covers rows without one
        // and null entries, which get a coloured background and initials. getViewTypeCount returns
        // 2 to match these two values.
        return contact != null && contact.getUserHead() != null ? 0 : 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Rows are recycled through the ViewHolder kept in the view's tag; only new rows are
        // inflated.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext,
                    R.layout.mobile_contact_list_item, null);
            viewHolder.tvName = ((TextView) convertView.findViewById(R.id.name_tv));
            viewHolder.ivIcon = ((ImageView) convertView.findViewById(R.id.avatar_iv));
            viewHolder.tvTag = ((TextView) convertView
                    .findViewById(R.id.contactitem_catalog));
            viewHolder.check = ((CheckBox) convertView.findViewById(R.id.checkBox));
            viewHolder.iconName = ((TextView) convertView.findViewById(R.id.icon_name));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final Contacts contacts = (Contacts) getItem(position);
        // Listeners are set or cleared on every bind, because a recycled view still carries the
        // listeners of the row it showed before.
        if (isCheck) {
            viewHolder.check.setVisibility(View.VISIBLE);
            ViewOnClick(viewHolder.tvName, contacts, viewHolder);//设置item的单击事件
            ViewOnClick(viewHolder.ivIcon, contacts, viewHolder);
            ViewOnClick(viewHolder.check, contacts, viewHolder);
        } else {
            viewHolder.check.setVisibility(View.GONE);
            viewHolder.tvName.setOnClickListener(null);
            viewHolder.tvName.setClickable(false);
            viewHolder.ivIcon.setOnClickListener(null);
            viewHolder.ivIcon.setClickable(false);
            viewHolder.check.setOnClickListener(null);
        }

        // A null entry only gets the placeholder name; its avatar, header and checkbox are not
        // rebound.
        if (contacts == null) {
            viewHolder.tvName.setText("通讯录中不存在该用户");
        } else {
            ImageView iconImage = viewHolder.ivIcon;
            RequestManager requestManager = Glide.with(mContext);
            if (getItemViewType(position) == 0) {
                requestManager.load(contacts.getUserHead())
                        .transform(new GlideCircleTransform(mContext)).into(iconImage);
            } else {
                // getHeadColor picks the colour from the user id, so the same user always gets the
                // same background.
                iconImage.setBackgroundResource(getHeadColor(contacts.getUserId()));
                //头像上显示名字的最后两个字
                String name = contacts.getTrueName();
                // Shows the last two characters, e.g. a five-character name gives substring(3, 5);
                // a one-character name is shown whole.
                if (name.length() >= 2) {
                    viewHolder.iconName.setText(name.substring(name.length() - 2, name.length()));
                } else {
                    viewHolder.iconName.setText(name.substring(0, 1));
                }
            }
            viewHolder.tvName.setText(contacts.getTrueName()
                    + "");//设置用户名
            String tag = contacts.getSortKey();

            // A header marks each place where the sort key changes: for keys A, A, B the tag shows
            // at positions 0 and 2 and is hidden at 1. The first row has no previous row, so it
            // shows the tag unless headers are suppressed.
            if (position == 0) {
                if (!isVis) {
                    viewHolder.tvTag.setVisibility(View.VISIBLE);
                    viewHolder.tvTag.setText(tag);
                } else {
                    viewHolder.tvTag.setVisibility(View.GONE);
                }
            } else {
                Contacts previewUser = contactses.get(position - 1);
                // When the previous entry is null, the tag keeps the visibility it had in the
                // recycled view.
                if (previewUser != null) {
                    String lastTag = previewUser.getSortKey();
                    if (tag.equals(lastTag)) {
                        viewHolder.tvTag.setVisibility(View.GONE);
                    } else {
                        if (!isVis) {
                            viewHolder.tvTag.setVisibility(View.VISIBLE);
                            viewHolder.tvTag.setText(tag);
                        } else {
                            viewHolder.tvTag.setVisibility(View.GONE);
                        }
                    }
                }
            }

            // The check state is worked out again from checkedContacts on each bind, not taken
            // from the recycled CheckBox.
            if (checkedContacts != null && !checkedContacts.isEmpty()) {
                if (checkedContacts.containsKey(contacts.getUserId() + "")) {
                    viewHolder.check.setChecked(true);
                } else {
                    viewHolder.check.setChecked(false);
                }
            } else {
                viewHolder.check.setChecked(false);
            }

        }
        return convertView;
    }

    /**
     * 初始化item中的各个组件监听事件
     *
     * @param view     点击的组件
     * @param contacts 实体类
     */
    public void ViewOnClick(View view, final Contacts contacts, final ViewHolder viewHolder) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In remove mode the checkbox's current state is passed on unchanged. A tap on the
                // CheckBox itself has already toggled it before this listener runs, so the
                // listener receives the new state.
                if (isRemove) {
                    if (!viewHolder.check.isChecked()) {
                        viewHolder.check.setChecked(false);
                        mOnCheckedContactsListener.onCheckedListener(false, contacts);
                    } else {
                        viewHolder.check.setChecked(true);
                        mOnCheckedContactsListener.onCheckedListener(true, contacts);
                    }
                } else {
                    // Outside remove mode, membership in checkedContacts sets the new state: a
                    // contact already in the map is unchecked, any other is checked, and the
                    // activity is told which.
                    if (checkedContacts != null && !checkedContacts.isEmpty()) {
                        if (checkedContacts.containsKey(contacts.getUserId() + "")) {
                            viewHolder.check.setChecked(false);
                            activity_message_contacts.setContactsChecked(false, contacts);
                        } else {
                            viewHolder.check.setChecked(true);
                            activity_message_contacts.setContactsChecked(true, contacts);
                        }
                    } else {
                        viewHolder.check.setChecked(true);
                        activity_message_contacts.setContactsChecked(true, contacts);
                    }
                }
            }
        });
    }

    /**
     * Keeps the row's child views in the convertView tag so getView does not look them up again
     * when the view is reused.
     */
    class ViewHolder {
        private TextView tvName, tvTag, iconName;
        private ImageView ivIcon;
        private CheckBox check;

    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * sectionIndex is compared as a character code with the upper-cased first letter of each sort
     * key, e.g. 66 matches the first key that starts with B. The scan returns the first match, or
     * 0 when no key starts with that letter.
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        for (int i = 0; i < contactses.size(); i++) {
            String l = contactses.get(i).getSortKey();
            char firstChar = l.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    /**
     * Maps an id to one of eight avatar backgrounds by its remainder mod 8, e.g. 13 % 8 = 5 gives
     * head_icon6. A negative id leaves a negative remainder that matches no case, so 0 is
     * returned.
     */
    public int getHeadColor(int random) {
        int drawResId = 0;
        switch (random % 8) {
            case 0:
                drawResId = R.drawable.head_icon1;
                break;
            case 1:
                drawResId = R.drawable.head_icon2;
                break;
            case 2:
                drawResId = R.drawable.head_icon3;
                break;
            case 3:
                drawResId = R.drawable.head_icon4;
                break;
            case 4:
                drawResId = R.drawable.head_icon5;
                break;
            case 5:
                drawResId = R.drawable.head_icon6;
                break;
            case 6:
                drawResId = R.drawable.head_icon7;
                break;
            case 7:
                drawResId = R.drawable.head_icon8;
                break;
        }
        return drawResId;
    }

    //删除联系人的回调监听
    public interface onCheckedContactsListener {
        /**
         * ViewOnClick calls this in remove mode with the tapped contact and the checkbox state
         * after the tap.
         */
        void onCheckedListener(boolean isCheck, Contacts contacts);
    }
}
