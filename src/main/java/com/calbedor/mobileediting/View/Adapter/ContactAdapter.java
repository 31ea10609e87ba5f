/*
 * Lists contacts with optional sort-key headers, avatars and checkboxes, and reports selection
 * changes. The constructor chosen sets the mode. The listener constructor sets isRemove, so taps
 * toggle the box and report to onCheckedContactsListener. Otherwise taps check membership in
 * checkedContacts and report to Activity_Message_contacts. UpdateData swaps the list, the checked
 * map and the header flag, and EnableCheckBox switches selection mode; both redraw.
 * getPositionForSection lets an index bar jump to the first contact whose sort key starts with a
 * given character.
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
import com.calbedor.mobileediting.View.Activity.Activity_Message_contacts;
import com.calbedor.mobileediting.View.CustomeView.GlideCircleTransform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 联系人列表Adapter
 */
public class ContactAdapter extends BaseAdapter implements SectionIndexer {
    private Context mContext;
    private List<Contacts> contactses;
    /**
     * Selected contacts keyed by "" + userId; null until UpdateData is called, which getView and
     * the click handler allow for.
     */
    private Map<String, Contacts> checkedContacts;
    /**
     * Selection mode: shows the checkboxes and installs click handlers on name, icon and box.
     */
    private boolean isCheck;
    /**
     * isVis true hides every sort-key header; isRemove picks the listener-reporting click mode.
     */
    private boolean isVis = false, isRemove = false;
    private Activity_Message_contacts activity_message_contacts;
    private onCheckedContactsListener mOnCheckedContactsListener;
    private boolean checkAll;

    public ContactAdapter(Context context, List<Contacts> contactses) {
        this.mContext = context;
        this.contactses = contactses;
    }

    public ContactAdapter(Context context, List<Contacts> contactses, Activity_Message_contacts activity_message_contacts) {
        this.mContext = context;
        this.contactses = contactses;
        this.activity_message_contacts = activity_message_contacts;
    }

    public ContactAdapter(Context context, List<Contacts> contactses, onCheckedContactsListener onCheckedContactsListener) {

        // Only this constructor enables listener mode; the others leave isRemove false and report
        // to the activity, which only the three-argument activity constructor sets.
        isRemove = true;
        this.mContext = context;
        this.contactses = contactses;
        this.mOnCheckedContactsListener = onCheckedContactsListener;
    }

    public ContactAdapter(Context context, List<Contacts> contactses, boolean isVis) {
        this.mContext = context;
        this.contactses = contactses;
        this.isVis = isVis;
    }

    public boolean isVis() {
        return isVis;
    }

    public void setVis(boolean vis) {
        isVis = vis;

    }

    /**
     * Null arguments become empty collections, so getCount and the map checks keep working.
     */
    public void UpdateData(List<Contacts> contactses, Map<String, Contacts> checkedContacts, boolean isVis) {
        if (contactses == null) {
            this.contactses = new ArrayList<>();
        } else {
            this.contactses = contactses;
        }
        if (checkedContacts == null) {
            this.checkedContacts = new HashMap<>();
        } else {
            this.checkedContacts = checkedContacts;
        }
        this.isVis = isVis;
        notifyDataSetChanged();

    }

    /**
     * Turns checkbox selection on or off and redraws so getView installs or clears the click
     * handlers.
     */
    public void EnableCheckBox(boolean isCheck) {
        this.isCheck = isCheck;
        notifyDataSetChanged();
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
    public int getItemViewType(int position) {
        // Type 0 for a contact with a head image; type 1 for one without, and also for a null
        // entry.
        Contacts contact = contactses.get(position);
        if (contact != null && contact.getUserHead() != null) {
            return 0;
        } else {
            return 1;
        }

    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        View view;

        // Rows are recycled, so each branch below must set visibility, listeners and check state
        // explicitly or a reused row keeps values from another contact.
        if (convertView == null) {
            // 通过xml文件得到view
            holder = new ViewHolder();
            view = View.inflate(mContext, R.layout.mobile_contact_list_item,
                    null);

            // 通过findViewById()
            holder.tvName = (TextView) view.findViewById(R.id.name_tv);
            holder.ivIcon = (ImageView) view.findViewById(R.id.avatar_iv);
            holder.tvTag = (TextView) view.findViewById(R.id.contactitem_catalog);
            holder.check = (CheckBox) view.findViewById(R.id.checkBox);
            holder.iconName = (TextView) view.findViewById(R.id.icon_name);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        final Contacts contacts = (Contacts) getItem(position);

        if (isCheck) {
            holder.check.setVisibility(View.VISIBLE);
            ViewOnClick(holder.tvName, contacts, holder);
            ViewOnClick(holder.ivIcon, contacts, holder);
            ViewOnClick(holder.check, contacts, holder);
        } else {
            // Clears handlers a recycled row may still carry from selection mode.
            holder.check.setVisibility(View.GONE);
            holder.tvName.setOnClickListener(null);
            holder.tvName.setClickable(false);
            holder.ivIcon.setOnClickListener(null);
            holder.ivIcon.setClickable(false);
            holder.check.setOnClickListener(null);
        }

        // A null entry gets only the placeholder name.
        if (contacts == null) {
            holder.tvName.setText("通讯录中不存在该用户");
        } else {
            //利用Glide加载器网络请求绑定头像
            ImageView bindImg = holder.ivIcon;
            RequestManager glide1 = Glide.with(mContext);
            if (getItemViewType(position) == 0) {
                glide1.load(contacts.getUserHead()).transform(new GlideCircleTransform(mContext)).into(bindImg);
            } else {
                // The colored tile shows the last two characters of the name, e.g. a name "abc"
                // gives "bc"; a one-character name shows that character.
                bindImg.setBackgroundResource(getHeadColor(contacts.getUserId()));
                String trueName = contacts.getTrueName();
                if (trueName.length() >= 2) {
                    holder.iconName.setText(trueName.substring(trueName.length() - 2, trueName.length()));
                } else {
                    holder.iconName.setText(trueName.substring(0, 1));
                }
            }
            holder.tvName.setText("" + contacts.getTrueName());

            // A header shows on the first row and on any row whose sort key differs from the row
            // above, unless isVis: keys A, A, B put headers on rows 0 and 2.
            String currentStr = contacts.getSortKey();
            if (position == 0) {
                if (!isVis) {
                    holder.tvTag.setVisibility(View.VISIBLE);
                    holder.tvTag.setText(currentStr);
                } else {
                    holder.tvTag.setVisibility(View.GONE);
                }
            } else {
                Contacts prevContact = contactses.get(position - 1);
                if (prevContact != null) {
                    String prevStr = prevContact.getSortKey();

                    // 判断是否是当前字母的第一次出现
                    if (currentStr.equals(prevStr)) {
                        holder.tvTag.setVisibility(View.GONE);
                    } else {
                        if (!isVis) {
                            holder.tvTag.setVisibility(View.VISIBLE);
                            holder.tvTag.setText(currentStr);
                        } else {
                            holder.tvTag.setVisibility(View.GONE);
                        }
                    }
                }
            }
            // The box state comes from the map on each bind, not from the recycled CheckBox.
            if (checkedContacts != null && !checkedContacts.isEmpty() && checkedContacts.containsKey("" + contacts.getUserId())) {
                holder.check.setChecked(true);
            } else {
                holder.check.setChecked(false);
            }
        }
        return view;
    }

    /**
     * Installs the selection handler on one of the row's views; it is called for the name, the
     * icon and the box.
     */
    public void ViewOnClick(View v, final Contacts contacts, final ViewHolder holder) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on name or icon toggles the box by hand, while a tap on the box has
                // already toggled it; the new state is then reported to the listener.
                if (isRemove) {
                    if (v != holder.check) {
                        holder.check.toggle();
                    }
                    if (!holder.check.isChecked()) {
                        holder.check.setChecked(false);
                        mOnCheckedContactsListener.onCheckedListener(false, contacts);
                    } else {
                        holder.check.setChecked(true);
                        mOnCheckedContactsListener.onCheckedListener(true, contacts);
                    }
                } else {
                    // The new state is the opposite of the contact's membership in the map, not of
                    // the box; this adapter does not change the map here.
                    if (checkedContacts != null && !checkedContacts.isEmpty() && checkedContacts.containsKey("" + contacts.getUserId())) {
                        holder.check.setChecked(false);
                        activity_message_contacts.setContactsChecked(false, contacts);
                    } else {
                        holder.check.setChecked(true);
                        activity_message_contacts.setContactsChecked(true, contacts);
                    }
                }
            }
        });
    }

    public interface onCheckedContactsListener {
        void onCheckedListener(boolean check, Contacts mContacts);
    }

    class ViewHolder {
        private TextView tvName;
        private ImageView ivIcon;
        private TextView tvTag;
        private CheckBox check;
        private TextView iconName;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    // 传入int的ASCII值,返回对应的列表位置
    @Override
    public int getPositionForSection(int sectionIndex) {
        // Upper-cases the first character of each sort key and returns the first row whose
        // character code equals sectionIndex, e.g. 66 matches keys starting with b or B; with no
        // match it returns 0.
        for (int i = 0; i < contactses.size(); i++) {
            Contacts contacts = contactses.get(i);
            String tag = contacts.getSortKey();
            // 第一个ASCII字符是否为传入的ASCII值
            char firstChar = tag.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Every position reports section 0, and getSections returns null.
        return 0;
    }

    /**
     * Same mapping as CommentAdapter: id % 8 chooses head_icon1 to head_icon8, and a negative id
     * returns 0.
     */
    public int getHeadColor(int index) {
        int color = 0;

        switch (index % 8) {
            case 0:
                color = R.drawable.head_icon1;
                break;
            case 1:
                color = R.drawable.head_icon2;
                break;
            case 2:
                color = R.drawable.head_icon3;
                break;
            case 3:
                color = R.drawable.head_icon4;
                break;
            case 4:
                color = R.drawable.head_icon5;
                break;
            case 5:
                color = R.drawable.head_icon6;
                break;
            case 6:
                color = R.drawable.head_icon7;
                break;
            case 7:
                color = R.drawable.head_icon8;
                break;
            default:
                break;
        }
        return color;
    }

}
