/*
 * Shows the details of one group chat, named by the "groupId" intent extra, and lets the user
 * toggle silence and pinning, rename the group, add or remove members, clear its messages or quit
 * it. Loading runs onCreate → initView → initData → getGroupDetails → getGroupMembers, so the
 * owner flag is set before the member grid is sized. onResume asks GroupService to sync and
 * registers this screen as a listener; onSyncGroupInfo then loads myECGroup from the local
 * database and refreshes the title. Leaving with back or the top back icon, a group deletion, or a
 * missing group all finish with result code 7 and a "quit" extra.
 */
package renvovik.ui.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.mobileediting.Entity.Contacts;
import com.calbedor.mobileediting.GlobalInfo;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.Storage.SharedPreferencesUtil;
import com.calbedor.mobileediting.View.Activity.Activity_Message_contacts;
import com.calbedor.mobileediting.View.Activity.Activity_Message_contactsInformation;
import com.calbedor.mobileediting.View.Activity.BaseActivity;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMember;
import com.yuntongxun.ecsdk.im.ECGroupOption;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;

import java.util.ArrayList;
import java.util.List;

import renvovik.db.GroupSqlManager;
import renvovik.db.IMessageSqlManager;
import renvovik.ui.group.model.GroupService;
import renvovik.utils.ToastUtil;

/**
 * 群组详情
 */
public class GroupInfoActivity extends BaseActivity implements View.OnClickListener, GroupService.Callback {

    private RecyclerView recyclerGroupMember;
    private TextView tvTitle;
    private ImageView ivTopBack;
    private RelativeLayout reAllGroupMember;
    private RelativeLayout reChangeGroupName;
    private LinearLayout liClearMsg;
    private Button btnDeleteAndQuit;
    private RelativeLayout liQuitWindow;

    private TextView tvAlpha;
    private TextView btnCancle;
    private TextView btnConfirm;

    private TextView tvGroupsize;
    private LinearLayout liIconGroup;
    private LinearLayout liNameGroup;
    private TextView tvGroupName;
    /**
     * Request codes for the three child screens; onActivityResult tells the results apart by these
     * distinct values.
     */
    public static final int GETNEWGROUPNAME =1;
    //成员管理页面跳转标识
    public static final int ADDMEMBERTOGROUP = 2;
    public static final int REMOVEMEMBERTOGROUP = 3;

    private ECGroupManager groupManager;
    private Context context = this;
    private String groupId;
    private String groupName;
    private String curUserId;
    /**
     * Mirrors the check state of ctNoDisturbing; it is loaded from GroupSqlManager in
     * onSyncGroupInfo and flipped in onClick.
     */
    private boolean isNoDisturbing = false;
    private CheckedTextView ctNoDisturbing;
    private boolean isGroupTop = false;
    private CheckedTextView ctSetTop;
    /**
     * Full member list from the last successful query; the grid shows only a prefix of it, but the
     * size label uses all of it.
     */
    private List<ECGroupMember> myMembers;

    private GroupMembersAdapter mGroupMembersAdapter;
    /**
     * Assigned only in onSyncGroupInfo from the local database. Back, rename, remove, view all,
     * confirm quit and clearMsg call methods on it without a null check, so they expect that sync
     * to have run.
     */
    private ECGroup myECGroup;
    private ECGroup myGroup;
    /**
     * Set by clearMsg and returned to the caller as the "clearMsg" extra.
     */
    private boolean mClearChatmsg = false ;
    /**
     * 是否是群主
     */
    private boolean isGroupCreater = false;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groupinfo);
        // 获取到所在的群Id
        groupId = getIntent().getStringExtra("groupId");
        // The dialog is dismissed in the getGroupMembers callback, whatever error code the query
        // returns.
        showProgressDialog("正在加载", false);
        initView();
        initData();
    }

    public void initView () {
        ivTopBack = (ImageView) findViewById(R.id.iv_contacts_topBack);
        ivTopBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_contactsTitle);

        recyclerGroupMember = (RecyclerView) findViewById(R.id.groupMember_re);
        reAllGroupMember = (RelativeLayout) findViewById(R.id.re_allGroupMember);
        reAllGroupMember.setOnClickListener(this);
        tvGroupsize = (TextView) findViewById(R.id.tv_groupsize);
        tvGroupName = (TextView) findViewById(R.id.tv_groupName);

        ctNoDisturbing = (CheckedTextView) findViewById(R.id.ct_noDisturbing);
        ctNoDisturbing.setOnClickListener(this);
        ctSetTop = (CheckedTextView) findViewById(R.id.ct_setTop);
        ctSetTop.setOnClickListener(this);
        // The pin state is stored as a single group id, so only one group can be pinned; this
        // group shows as pinned only when the stored id equals groupId, and an empty string means
        // nothing is pinned.
        if (!SharedPreferencesUtil.getGrouptoptag(context).equals("") && SharedPreferencesUtil.getGrouptoptag(context)
                .equals(groupId)) {
            ctSetTop.setChecked(true);
            isGroupTop = true;
        }else {
            ctSetTop.setChecked(false);
            isGroupTop = false;
        }
        // Swaps in the switch drawable as the check mark and clears the compound drawables, so
        // only the switch image is drawn.
        ctNoDisturbing.setCheckMarkDrawable(getResources().getDrawable(R.drawable.icon_switch));
        ctNoDisturbing.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        ctSetTop.setCheckMarkDrawable(getResources().getDrawable(R.drawable.icon_switch));
        ctSetTop.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        reChangeGroupName = (RelativeLayout) findViewById(R.id.re_changeGroupName);
        reChangeGroupName.setOnClickListener(this);

        liClearMsg = (LinearLayout) findViewById(R.id.li_clearMsg);
        liClearMsg.setOnClickListener(this);

        btnDeleteAndQuit = (Button) findViewById(R.id.btn_deleteAndQuit);
        btnDeleteAndQuit.setOnClickListener(this);

            // liQuitWindow and the tvAlpha dim layer form the quit confirmation overlay that
            // onClick shows and hides.
            liQuitWindow = (RelativeLayout) findViewById(R.id.li_quitWindow);
        tvAlpha = (TextView) findViewById(R.id.tvAlpha);

        btnCancle = (TextView) findViewById(R.id.btn_cancle);
        btnCancle.setOnClickListener(this);
        btnConfirm = (TextView) findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(this);
    }

    public void initData () {
      // groupManager must be set here before getGroupDetails uses it.
      groupManager = ECDevice.getECGroupManager();
       getGroupDetails();
    }


    @Override
    protected void onResume() {
        super.onResume();
        GroupService.syncGroupInfo(groupId);
        GroupService.addListener(this);
    }

    @Override
    protected void onDestroy() {
        // The listener is removed before the superclass teardown, so sync callbacks stop reaching
        // this screen.
        GroupService.removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onGroupDel(String groupId) {
        // A null id counts as a match and closes the screen; only a different non-null id is
        // ignored.
        if (groupId != null && !groupId.equals(this.groupId)) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("quit",true);
        // Result code 7 is shared with the back paths; quit=true tells the caller this group no
        // longer exists.
        setResult(7, intent);
        finish();
    }//当群解散——————————————————————————————group已经不存在
    public void getGroupDetails () {
     /**
       * 查询IM云群组详情
      */
      groupManager.getGroupDetail(groupId, new ECGroupManager.OnGetGroupDetailListener() {
          @Override
          public void onGetGroupDetailComplete(ECError error, ECGroup ecGroup) {

              // If the detail query fails and ecGroup is null, the user is treated as an ordinary
              // member; the member query runs either way.
              curUserId = GlobalInfo.getLoginUserDetailInfo(GroupInfoActivity.this).getId();
              if (ecGroup != null && curUserId.equals(ecGroup.getOwner())) {
                    isGroupCreater = true;
                }
              getGroupMembers();
          }
      });
  }
    public void getGroupMembers () {
        Log.e("tag",System.currentTimeMillis() + "开始获取群成员");
        groupManager.queryGroupMembers(groupId, new ECGroupManager.OnQueryGroupMembersListener() {

            @Override
            public void onQueryGroupMembersComplete(ECError error, List<ECGroupMember> list) {
                dismissProgressDialog();
                // Only code 200 rebuilds the grid; any other code leaves the grid unchanged.
                if (error.errorCode == 200) {
                    Log.e("tag",System.currentTimeMillis() + "获取群成员成功");
                    // The grid has 4 columns, so it holds two full rows of 8 cells: a member sees
                    // 7 members plus the add tile, and the owner sees 6 members plus the add and
                    // remove tiles.
                    int listSize = 7;
                    if (isGroupCreater) {
                        listSize = 6 ;
                    }
                    myMembers = list;
                    tvGroupsize.setText("(" + myMembers.size() + "人)");
                    // myECGroup is assigned only in onSyncGroupInfo; until that sync has run the
                    // title is left for refeshGroupInfo to set.
                    if (myECGroup != null) {
                        tvTitle.setText(myECGroup.getName() + "  (" + myMembers.size() + "人)");
                    }
                    List<ECGroupMember> models = new ArrayList<>();
                    // 需要特定显示的数据：普通群成员显示，群成员+；群主显示，群成员+和-
                    for (int i = 0; i < myMembers.size(); i++) {
                        if (i < listSize) {
                            models.add(myMembers.get(i));
                        }
                    }
                    // Placeholder tiles: sex 4 with account "++++" marks add and sex 5 with "----"
                    // marks remove. onIconClick matches on these account strings, so no real
                    // account may use them.
                    ECGroupMember addGroupMember = new ECGroupMember();
                    addGroupMember.setSex(4);
                    addGroupMember.setVoipAccount("++++");
                    addGroupMember.setDisplayName("");
                    models.add(addGroupMember);

                    if (isGroupCreater) {
                        ECGroupMember removeGroupMember = new ECGroupMember();
                        removeGroupMember.setSex(5);
                        removeGroupMember.setVoipAccount("----");
                        removeGroupMember.setDisplayName("");
                        models.add(removeGroupMember);
                    }

                    mGroupMembersAdapter = new GroupMembersAdapter(models) {
                        @Override
                        void onIconClick(String account , int position) {
                            // A null or empty account does nothing; any other account opens that
                            // contact, with the second argument passed on as the sex code.
                            if (account != null && !account.equals("")) {
                                if (account.equals("++++")) {
                                    addGroupMember();
                                }else if (account.equals("----")) {
                                    removeGroupMember();
                                }else {
                                    setonIconClickListener(account , position);
                                }

                            }
                        }
                    };
                    recyclerGroupMember.setAdapter(mGroupMembersAdapter);
                    recyclerGroupMember.setLayoutManager(new GridLayoutManager(GroupInfoActivity.this, 4));
                }

            }
        });
    }

    /**
     * The account is parsed as an int, so a non-numeric account throws NumberFormatException.
     * Codes 1 and 2 map to 男 and 女; 0, 3 and any other value send an empty string.
     */
    public void setonIconClickListener (String account , int sex) {
        Intent intent = new Intent(GroupInfoActivity.this , Activity_Message_contactsInformation.class);
        intent.putExtra("userId",Integer.parseInt(account));

        String userSex = "";
        switch (sex){
            case 0:
                break;
            case 3:
                break;
            case 1:
                userSex = "男";
                break;
            case 2:
                userSex = "女";
                break;
        }
        intent.putExtra("sex", userSex);
        startActivity(intent);
    }

    /*添加群成员*/
    public void addGroupMember () {
        Intent intent = new Intent(GroupInfoActivity.this, Activity_Message_contacts.class);
        // Opens the contact picker in the mode named by this string; its result returns to
        // onActivityResult under ADDMEMBERTOGROUP.
        intent.putExtra("choose", "addMembergroupmultipleChoice");
        intent.putExtra("groupId", groupId);
        startActivityForResult(intent, ADDMEMBERTOGROUP);
    }

    public void removeGroupMember () {
        Intent intent = new Intent(this , GroupMembersActivity.class);
        // The "remove" tag sets GroupMembersActivity to selection mode, while re_allGroupMember
        // passes "all" to only list members.
        intent.putExtra("tag","remove");
        intent.putExtra("groupId",groupId);
        intent.putExtra("groupName",myECGroup.getName());
        startActivityForResult(intent , REMOVEMEMBERTOGROUP);
    }

    @Override
    public void onClick (View v) {
        switch (v.getId()) {
            case R.id.iv_contacts_topBack:
                Intent intent = new Intent();
                // Returns the current, possibly renamed, group name and the clear flag so the
                // caller can update its chat view.
                intent.putExtra("newName",myECGroup.getName());
                intent.putExtra("clearMsg",mClearChatmsg);
                intent.putExtra("quit",false);
                setResult(7,intent);
                finish();
                break;
            case R.id.re_allGroupMember:
                Intent intent1 = new Intent(this , GroupMembersActivity.class);
                intent1.putExtra("tag","all");
                intent1.putExtra("groupId",groupId);
                intent1.putExtra("groupName",myECGroup.getName());
                startActivity(intent1);
                break;
            case R.id.re_changeGroupName:
                startActivityForResult(new Intent(context,ChangeGroupNameActivity.class),GETNEWGROUPNAME);
                break;
            case R.id.li_clearMsg:
                clearMsg();
                break;
            case R.id.btn_deleteAndQuit:
                // Hides the quit button and shows the dim layer and confirmation window;
                // btn_cancle reverses all three.
                btnDeleteAndQuit.setVisibility(View.GONE);
                tvAlpha.setVisibility(View.VISIBLE);
                liQuitWindow.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_cancle:
                btnDeleteAndQuit.setVisibility(View.VISIBLE);
                tvAlpha.setVisibility(View.GONE);
                liQuitWindow.setVisibility(View.GONE);
                break;
            case R.id.btn_confirm:
                // Quits using the synced group's id rather than the groupId field.
                GroupService.quitGroup(myECGroup.getGroupId());
                break;
            case R.id.ct_noDisturbing:
                // Flips the local flag and the check mark first, then pushes the matching rule to
                // the server.
                if (isNoDisturbing) {
                    isNoDisturbing = false ;
                    ctNoDisturbing.setChecked(false);
                    setNoDisturbing(false);
                }else {
                    isNoDisturbing = true ;
                    ctNoDisturbing.setChecked(true);
                    setNoDisturbing(true);
                }
                break;
            case R.id.ct_setTop:
                if (isGroupTop) {
                    // Unpinning stores an empty string, which initView reads as nothing pinned;
                    // pinning overwrites any other pinned group.
                    SharedPreferencesUtil.setGroupTopTag(context , "");
                    isGroupTop = false ;
                    ctSetTop.setChecked(false);
                }else {
                    SharedPreferencesUtil.setGroupTopTag(context , groupId);
                    isGroupTop = true ;
                    ctSetTop.setChecked(true);
                }
                break;
        }
    }

    public void clearMsg () {
        // The delete runs through ECHandlerHelper; the toast and mClearChatmsg follow only after
        // the delete call returns.
        new ECHandlerHelper().postRunnOnThead(new Runnable() {
            @Override
            public void run() {
                //会话中消息清除
                IMessageSqlManager.deleteChattingMessage(myECGroup.getGroupId());
                ToastUtil.showMessage(R.string.clear_msg_success);
                mClearChatmsg = true ;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled rename (null data) changes nothing; otherwise the name is set on the cached
        // group, then sent through GroupService.modifyGroup.
        if (requestCode == GETNEWGROUPNAME) {//修改群名称
            if (data != null) {
                String newgroupName =  data.getStringExtra("groupName");
                myECGroup.setName(newgroupName);
                GroupService.modifyGroup(myECGroup);
            }
        }else if (requestCode == ADDMEMBERTOGROUP) { //添加群成员
            // Re-queries the member grid and refreshes the title from the cached myECGroup.
            getGroupMembers();
            refeshGroupInfo();
        }else if (requestCode == REMOVEMEMBERTOGROUP) {//移除群成员
            // Each selected contact is removed with its own request, and each completion
            // re-queries members, so removing 3 contacts triggers 3 member queries.
            // refeshGroupInfo runs right away, without waiting for those requests.
            if (data != null) {
                List<Contacts> mlist = (List<Contacts>) data.getSerializableExtra("contacts");
                for (int i = 0 ; i < mlist.size() ; i ++) {
                    removeMenbers(mlist.get(i));
                }
                refeshGroupInfo();
            }
        }
    }

    public void removeMenbers (Contacts contact) {
        // The numeric user id becomes the string account the SDK expects.
        String Id= ""+contact.getUserId();
        groupManager.deleteGroupMember(groupId,Id, new ECGroupManager.OnDeleteGroupMembersListener() {
            @Override
            public void onDeleteGroupMembersComplete(ECError error, String s, String s1) {
                // Both outcomes re-query members so the grid shows the server's actual list.
                if (error.errorCode == 200) {
                    getGroupMembers();
                    Log.e("tag","删除成功");
                }else {
                    getGroupMembers();
                    Log.e("tag","删除失败");
                }
            }
        });
    }

    private void setNoDisturbing(boolean noDisturbing) {
        try {
            ECGroupOption group = new ECGroupOption();
            group.setGroupId(groupId);
            // No-disturb maps to SILENCE, otherwise NORMAL; any exception is only printed, so the
            // check mark stays toggled even if the option was not sent.
            group.setRule(noDisturbing ? ECGroupOption.Rule.SILENCE : ECGroupOption.Rule.NORMAL);
            GroupService.setGroupMessageOption(group);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(ECError e) {

    }

    @Override
    public void onSyncGroupInfo(String groupId) {
        // The stored notify flag is the inverse of no-disturb: a group that notifies shows the
        // switch off.
        if (GroupSqlManager.isGroupNotify(groupId)) {
            isNoDisturbing = false;
            ctNoDisturbing.setChecked(false);
        }else {
            isNoDisturbing = true;
            ctNoDisturbing.setChecked(true);
        }
        // If the group is not in the local database, myECGroup becomes null and refeshGroupInfo
        // closes the screen with quit=true.
        myECGroup = GroupSqlManager.getECGroup(groupId);
       refeshGroupInfo();
    }

    @Override
    public void onSyncGroup() {

    }

    public void refeshGroupInfo() {
        if (myECGroup != null) {
            // The title uses the stored member count, which can differ from the queried list size
            // shown in tvGroupsize.
            tvTitle.setText(myECGroup.getName() + "  (" + myECGroup.getCount() + "人)");
            tvGroupName.setText(myECGroup.getName());
        }else {
            Intent intent = new Intent();
            intent.putExtra("quit",true);
            setResult(7, intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
       // Returns the same result as the top back icon, so both exits report the name and the clear
       // flag.
       Intent intent = new Intent();
        intent.putExtra("newName",myECGroup.getName());
        intent.putExtra("clearMsg",mClearChatmsg);
        intent.putExtra("quit",false);
        setResult(7,intent);
        finish();
    }
}
