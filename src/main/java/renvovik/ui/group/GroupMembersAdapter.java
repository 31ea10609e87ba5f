/*
 * Binds group members into RecyclerView avatar cells, each with a short name and either a loaded
 * picture, a coloured default with an initial, or an add or remove button image. For each position
 * onBindViewHolder looks the account up in the local contacts store, clears the reused cell and
 * fills it, then stores the account and sex as tags on the icon. The holder's click listener reads
 * those tags back at click time and passes them to onIconClick, which a subclass must supply.
 */
package renvovik.ui.group;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.calbedor.mobileediting.Entity.Contacts;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.Storage.ContactsDao;
import com.calbedor.mobileediting.TheApplication;
import com.calbedor.mobileediting.View.CustomeView.GlideCircleTransform;
import com.yuntongxun.ecsdk.im.ECGroupMember;

import java.util.List;

/**
 * Description :  绘制群聊天界面群成员
 */
public abstract class GroupMembersAdapter extends RecyclerView.Adapter<GroupMembersAdapter.groupMemberViewHolder> {
    /**
     * The caller's list is kept itself, not copied.
     */
    private List<ECGroupMember> mECGroupMembers;
    private ContactsDao mContactsDao = TheApplication.getInstance().getContactsDao();

    public GroupMembersAdapter(List<ECGroupMember> groupMembers){
        mECGroupMembers = groupMembers;
    }

    @Override
    public GroupMembersAdapter.groupMemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_groupmembers_icon,null);
        GroupMembersAdapter.groupMemberViewHolder  holder = new GroupMembersAdapter.groupMemberViewHolder(view);
        return  holder;
    }

    @Override
    public void onBindViewHolder(GroupMembersAdapter.groupMemberViewHolder holder, int position) {
        // Sex is read here only to be stored as an icon tag for the click handler.
        int sex = mECGroupMembers.get(position).getSex();
        String voipAccount = mECGroupMembers.get(position).getVoipAccount();
        // "++++" / "----" 为添加、删除成员按钮的占位账号
        if(voipAccount.equals("++++")||voipAccount.equals("----")){
            holder.tvName.setText("");
        }else{
            if(mContactsDao.findById(voipAccount)!=null){
                String name = mContactsDao.findById(voipAccount).getTrueName();
                // Names longer than three characters are cut to three plus a period, so
                // "Alexander" shows as "Ale."; shorter names show in full, and accounts missing
                // from contacts show 未知.
                if (name.length() > 3){
                    holder.tvName.setText(name.substring(0,3)+".");
                }else {
                    holder.tvName.setText(name);
                }
            }else{
                holder.tvName.setText("未知");
            }
        }
        ImageView imageView = holder.icon;
        // Image, background and initial are cleared first because holders are reused, so a
        // previous member's picture or colour cannot remain.
        imageView.setImageDrawable(null);
        imageView.setBackgroundResource(0);
        holder.iconName.setText("");
        if(voipAccount.equals("++++")){
            imageView.setImageResource(R.drawable.addgroupmember);
        }else if(voipAccount.equals("----")){
            imageView.setImageResource(R.drawable.removegroupmember);
        }else{

            Contacts contacts = mContactsDao.findById(voipAccount);
            RequestManager requestManager = Glide.with(TheApplication.getInstance());
            if(contacts != null){
                // A non-empty head URL is loaded through Glide with a circular transform, using
                // the application context.
                if(contacts.getUserHead() != null && !contacts.getUserHead().equals("")){
                    requestManager.load(contacts.getUserHead()).
                            transform(new GlideCircleTransform(TheApplication.getInstance())).into(imageView);
                }else{
                    // Without a head picture, the background comes from the user id and the first
                    // character of the real name is overlaid.
                    imageView.setBackgroundResource(getHeadColor(contacts.getUserId()));
                    holder.iconName.setText(contacts.getTrueName().substring(0,1));
                }
            }
        }
        // These tags are what the holder's click listener reads back; sex is stored boxed, so the
        // int cast there unboxes it.
        holder.icon.setTag(R.id.tag_first,mECGroupMembers.get(position).getVoipAccount());
        holder.icon.setTag(R.id.tag_second, sex);
    }

    @Override
    public int getItemCount() {
        return mECGroupMembers.size();
    }


    class groupMemberViewHolder extends RecyclerView.ViewHolder{
        private TextView tvName;
        private TextView iconName;
        private ImageView icon;

        public groupMemberViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView)itemView.findViewById(R.id.groupmember_icon_btn);
            tvName = (TextView)itemView.findViewById(R.id.groupmember_name);
            iconName = (TextView)itemView.findViewById(R.id.icon_name);
            // Set once per holder but reads the tags on each click, so it follows whichever member
            // was bound last.
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onIconClick((String)v.getTag(R.id.tag_first),(int)v.getTag(R.id.tag_second));
                }
            });
        }
    }

    /**
     *  头像点击事件
     *
     * @param voipAccount
     * @param sex
     */
    abstract void onIconClick(String voipAccount, int sex);


    /**
     *  没有头像时按编号对 8 取余选择默认头像背景
     * @param headNumber 用户编号
     * @return  resourceID
     */
    public  int getHeadColor(int headNumber){
        // Stays 0 if no case matches.
        int resId = 0;
        // An id of 13 gives 5 and so head_icon6; ids that differ by 8 share a colour, and a
        // negative id gives a negative remainder that matches no case.
        switch (headNumber%8){
            case 0:
                resId = R.drawable.head_icon1;
                break;
            case 1:
                resId = R.drawable.head_icon2;
                break;
            case 2:
                resId = R.drawable.head_icon3;
                break;
            case 3:
                resId = R.drawable.head_icon4;
                break;
            case 4:
                resId = R.drawable.head_icon5;
                break;
            case 5:
                resId = R.drawable.head_icon6;
                break;
            case 6:
                resId = R.drawable.head_icon7;
                break;
            case 7:
                resId = R.drawable.head_icon8;
                break;
        }
        return resId;
    }
}
