/*
 * Shows the company contact list, either as a directory whose rows open a contact's detail page or
 * as a picker whose mode comes from the "choose" extra (single, multiple, new group, add to
 * group). The list is taken from the application object, and when it is not loaded yet the screen
 * waits for a broadcast first. Checked contacts live in one map keyed by the user id as a string;
 * row checks, select-all and results from the search screen all write to it, and the confirm
 * button hands it to the message-sending screen. Browsing by organization keeps curLevel as the
 * depth and a breadcrumb row of TextViews, and queries the DAO with column names built as "level"
 * plus a number.
 */
package com.calbedor.mobileediting.View.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.mobileediting.Chat.ChatManager;
import com.calbedor.mobileediting.Entity.ContactGroup;
import com.calbedor.mobileediting.Entity.Contacts;
import com.calbedor.mobileediting.Entity.UserInfoEntity;
import com.calbedor.mobileediting.GlobalInfo;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.Storage.ContactsDao;
import com.calbedor.mobileediting.TheApplication;
import com.calbedor.mobileediting.View.Adapter.ContactAdapter_Xn;
import com.calbedor.mobileediting.View.Widght.SideBar;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.im.ECGroup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import renvovik.core.CCPAppManager;
import renvovik.db.GroupSqlManager;
import renvovik.utils.TextUtil;

/**
 * 通讯录主页面
 */
public class Activity_Msg_Contacts_Xn extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * List currently bound to the adapter; updateData replaces it at each organization level, so
     * select-all and search only cover the contacts shown at that moment.
     */
    private List<Contacts> contactses;
    /**
     * Floating letter label for the side bar; it is added to the window manager in initViews and
     * must be removed in onDestroy.
     */
    private TextView mDialogText;// 显示字母的TextView
    private WindowManager mWindowManager;// 窗口管理者
    private SideBar indexBar;// 导航栏
    private ContactAdapter_Xn contactAdapter;
    private Context context = this;
    /**
     * True only after setmultipleChoice runs, which happens for the three multiple-choice modes;
     * onBackPressed checks it.
     */
    private boolean isCheck = false;
    /**
     * Updated on each select-all tap from getCheckState, then flipped.
     */
    private boolean checkAll = false;

    /**
     * Intent extra key holding the selection mode; the next four constants are its accepted
     * values.
     */
    public static final String CHOOSE = "choose";
    public static final String CHOOSEALONE = "alone";
    public static final String CHOOSEMULTIPLECHOICE = "multipleChoice";
    public static final String ADDGROUPCHOOSEMULTIPLECHOICE = "addgroupmultipleChoice";
    public static final String ADDGROUPMEMBERCHOOSEMULTIPLECHOICE = "addMembergroupmultipleChoice";
    /**
     * Extra key sent to the search screen, with CHOOSETYPENAME as its value; "transform" is also
     * compared against the incoming "type" extra.
     */
    public static final String CHOOSETYPE = "type";
    public static final String CHOOSETYPENAME = "transform";
    /**
     * Passed as the result code to setResult whenever a single contact is returned to the caller.
     */
    public static final int CHOOSE_CONTACTS = 1; //选择联系人请求码
    /**
     * Null when the caller passed no mode, which leaves the screen in plain directory mode.
     */
    private String choose;//选择联系人
    private String groupId;
    /**
     * Every put, remove and lookup converts the user id with + "" so keys keep the same string
     * form; the whole map is passed on as a Serializable extra.
     */
    private Map<String, Contacts> checkedContacts = new HashMap<String, Contacts>();//选中的联系人

    private ImageView ivTopBack;
    private TextView tvTitle, tvCheckedNum;
    private TextView tvAllSelect;
    private Button btnCheckOk;
    private ListView lvSearch;
    private EditText etGroupName;
    private ImageView ivGroupName;
    private ImageView ivCleanSearch;
    private RelativeLayout reButtomChecked;
    private LinearLayout liContactsList;
    private TextView tvContactsTitle;
    private RelativeLayout lvChartFramework;
    private HorizontalScrollView sclCharFramworkGroup;
    private LinearLayout lvChartFrameworkGroup;
    private LinearLayout searchLi;
    private RelativeLayout reGroupName;
    private List<ContactGroup> cuGroups = new ArrayList<ContactGroup>();
    /**
     * Organization depth, where 1 is the top; a group row tap raises it and a breadcrumb tap sets
     * it back to that crumb's level.
     */
    private int curLevel = 1;
    /**
     * Forwarded to the adapter on every UpdateData; it becomes true once the organization view is
     * shown.
     */
    private boolean showGroup = false;
    private ListView listView_contacts_group;
    private TableLayout tl_head;
    private View layout_head;
    private ContactsDao contactsDao;

    private String type;
    private DisplayMetrics dm;
    /**
     * Set only in the loading branch of onCreate, so onDestroy unregisters the receiver only when
     * it was really registered.
     */
    private boolean reciverRegisted = false;
    /**
     * Group name used by the previous updateData call; a forward step uses it as the parent filter
     * one level up.
     */
    private String groupFatherName = "";
    /**
     * Compared with the string "true"; when set, single picks from the search screen are added to
     * the checked map rather than returned.
     */
    private String isShare = "";
    /**
     * Controls whether the extra checkbox row is shown; its state goes back with a single-choice
     * pick.
     */
    private boolean hasEnterPaperGaoKu;
    private LinearLayout layout_enter_paper_gaoku;
    private CheckBox cb_enter_paper_gaoku;
    private boolean chuanGaoOpinion = false;
    private EditText et_chuangao;
    private LinearLayout layout_chuangao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_contacts);
        // Must be fetched before initViews, which adds the letter overlay through it.
        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        initViews();
        Intent in = getIntent();
        choose = in.getStringExtra(CHOOSE);
        groupId = in.getStringExtra("groupId");
        isShare =  in.getStringExtra("isShare");
        type = in.getStringExtra("type");

        // Single-choice and unknown mode values keep the default layout; only the multiple-choice
        // modes change the UI here.
        if (choose != null && !TextUtil.isEmpty(choose)) {
            if (choose.equals(CHOOSEMULTIPLECHOICE)) {
                setmultipleChoice();//多选
            } else if (choose.equals(ADDGROUPCHOOSEMULTIPLECHOICE)) {//创建群多选
                tvTitle.setText("创建群组");
                setAddGroupSetmultipleChoice();
            } else if (choose.equals(ADDGROUPMEMBERCHOOSEMULTIPLECHOICE)) {

                setAddgroupmemberchoosemultiplechoice();
            }
        }
        // 0 means the contacts are still loading, so the list is built when the
        // "com.calbedor.contactscomplet" broadcast arrives. 1 means loaded. 2 means the load failed,
        // and the list is still built from whatever the application holds.
        switch (TheApplication.getInstance().getContactsComplet()){
            case 0: //通讯录没加载
                showProgressDialog("正在加载中，请稍候", false);
                // Flag set together with registration so onDestroy can pair the unregister call
                // with it.
                reciverRegisted = true;
                mContactsCompletBroadcastReceiver = new ContactsCompletBroadcastReceiver();
                IntentFilter mFilter = new IntentFilter("com.calbedor.contactscomplet");
                registerReceiver(mContactsCompletBroadcastReceiver,mFilter);
                break;
            case 1:
                initData();
                break;
            case 2: //通讯录加载失败
                Toast.makeText(this, "通讯录加载失败", Toast.LENGTH_SHORT).show();
                initData();
                break;
        }
        // Both option rows are shown only when their boolean extra is true, and both default to
        // false.
        hasEnterPaperGaoKu = in.getBooleanExtra("hasEnterPaperGaoKu", false);
        layout_enter_paper_gaoku = (LinearLayout) this.findViewById(R.id.layout_enter_paper_gaoku);
        if(hasEnterPaperGaoKu){
            layout_enter_paper_gaoku.setVisibility(View.VISIBLE);
        } else {
            layout_enter_paper_gaoku.setVisibility(View.GONE);
        }
        cb_enter_paper_gaoku = (CheckBox) findViewById(R.id.cb_enter_paper_gaoku);

        chuanGaoOpinion = in.getBooleanExtra("chuanGaoOpinion", false);
        layout_chuangao = (LinearLayout) this.findViewById(R.id.layout_chuangao);
        if(chuanGaoOpinion){
            layout_chuangao.setVisibility(View.VISIBLE);
        } else {
            layout_chuangao.setVisibility(View.GONE);
        }
        et_chuangao=(EditText) findViewById(R.id.et_chuangao);

    }

    private ContactsCompletBroadcastReceiver mContactsCompletBroadcastReceiver;
    /**
     * Runs once the application announces the contacts are loaded, then hides the wait dialog and
     * builds the list.
     */
    public class ContactsCompletBroadcastReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent arg1) {
            dismissProgressDialog();
            initData();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A view added directly to the window manager stays attached after the activity ends
        // unless it is removed here.
        mWindowManager.removeView(mDialogText);
        if(reciverRegisted) {
            unregisterReceiver(mContactsCompletBroadcastReceiver);
        }
    }

    private void initViews() {
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Shared DAO from the application, used for every organization level query and count.
        contactsDao = TheApplication.getInstance().getContactsDao();
        tvTitle = (TextView) findViewById(R.id.tv_contactsTitle);
        tvTitle.setText(R.string.groupContacts);
        ivTopBack = (ImageView) findViewById(R.id.iv_contacts_topBack);
        ivTopBack.setOnClickListener(this);
        ivCleanSearch = (ImageView) findViewById(R.id.iv_cleanSearch);
        ivCleanSearch.setOnClickListener(this);

        // Uses the same id as tvTitle, so both fields refer to one view and showFrameworkGroup
        // overwrites the page title.
        tvContactsTitle = (TextView) findViewById(R.id.tv_contactsTitle);
        tvAllSelect = (TextView) findViewById(R.id.tv_allSelect);
        tvAllSelect.setOnClickListener(this);
        lvChartFramework = (RelativeLayout) findViewById(R.id.lv_chartFramework);
        lvChartFramework.setOnClickListener(this);
        //分组近来图标
        sclCharFramworkGroup = (HorizontalScrollView) findViewById(R.id.scl_charFramwork_group);
        lvChartFrameworkGroup = (LinearLayout) findViewById(R.id.lv_chartFramework_group);

        searchLi = (LinearLayout) findViewById(R.id.search_li);
        searchLi.setOnClickListener(this);

        reGroupName = (RelativeLayout) findViewById(R.id.re_groupName);
        etGroupName = (EditText) findViewById(R.id.et_groupName);
        // The clear icon for the group name appears on any text change and is hidden again by
        // nothing in this class.
        etGroupName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ivGroupName.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ivGroupName = (ImageView) findViewById(R.id.iv_groupName);
        ivGroupName.setOnClickListener(this);
        lvSearch = (ListView) findViewById(R.id.lv_search);
        tvCheckedNum = (TextView) findViewById(R.id.tv_checkedNum);
        btnCheckOk = (Button) findViewById(R.id.btn_checkOk);
        reButtomChecked = (RelativeLayout) findViewById(R.id.re_buttomChecked);
        btnCheckOk.setOnClickListener(this);
        //通讯录列表
        listView_contacts_group = (ListView) findViewById(R.id.listView_contacts);
        listView_contacts_group.setOnItemClickListener(this);

        //分组头部
        indexBar = (SideBar) findViewById(R.id.sideBar);//索引栏
        mDialogText = (TextView) LayoutInflater.from(this).inflate(R.layout.list_position, null);
        mDialogText.setVisibility(View.INVISIBLE);
        // 为确保在任何界面下都可以显示字母提示框，在这里以窗口的形式显示

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);

        mWindowManager.addView(mDialogText, lp);
        // The side bar writes the current index letter into this overlay and scrolls the list
        // given to setListView.
        indexBar.setTextView(mDialogText);
        // 把head添加到listview
        layout_head = this.getLayoutInflater().inflate(R.layout.layout_head, null);
        tl_head = (TableLayout) layout_head.findViewById(R.id.tl_head);

        // Header is attached before initData calls setAdapter; updateGroupHead later removes and
        // re-adds it whenever it rebuilds the header table.
        listView_contacts_group.addHeaderView(layout_head);
        indexBar.setListView(listView_contacts_group);

    }


    public void initData() {
        // Reuses a list that has already been loaded; otherwise takes the application's full list,
        // so both branches build the same adapter.
        if (contactses != null) {
            contactAdapter = new ContactAdapter_Xn(context, contactses, this);
            // Checkboxes appear in every mode except single choice, and stay off in directory mode
            // where choose is null.
            if (choose != null && !choose.equals(CHOOSEALONE)) {
                contactAdapter.EnableCheckBox(true);
            }
        } else {
            contactses = TheApplication.getInstance().getContactses();
            contactAdapter = new ContactAdapter_Xn(context, contactses, this);
            if (choose != null && !choose.equals(CHOOSEALONE)) {
                contactAdapter.EnableCheckBox(true);
            }
        }
        listView_contacts_group.setAdapter(contactAdapter);
        //转载报
        if (choose != null && choose.equals(CHOOSEALONE) && type != null && type.equals(CHOOSETYPENAME)) {
            showFrameworkGroup(curLevel, getResources().getString(R.string.zhebao));

            UserInfoEntity user = GlobalInfo.getLoginUserDetailInfo(this);
            // Index 0 is skipped because level 1 is already shown, and the i < 20 bound stops
            // after index 19. Example: ["A","B","C"] leads to updateGroupHead(2,"B") and then
            // updateGroupHead(3,"C"), adding two crumbs.
            List<String> leves = contactsDao.findLevelsById(user.getId());
            showGroup=true;
            for (int i = 0; i < leves.size(); i++) {
                if (leves.get(i) != null && i < 20 && i != 0) {

                    curLevel++;
                    updateGroupHead(curLevel, leves.get(i), true,false);

                }

            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clears the selection before closing so the counter and map are not left behind.
            case R.id.iv_contacts_topBack:
                clearCheckedMap();
                finish();
                break;
            case R.id.tv_allSelect://全选
                checkAll();
                break;
            case R.id.btn_checkOk:
                onCheckDoneClickListener();
                break;
            case R.id.iv_groupName:
                etGroupName.setText("");
                break;
            case R.id.iv_cleanSearch:
                ivCleanSearch.setVisibility(View.GONE);
                lvSearch.setVisibility(View.GONE);
                break;
            // Swaps the letter index for the organization view at the current depth;
            // showFrameworkGroup hides this entry so it is not tapped twice.
            case R.id.lv_chartFramework://根据组织结构查看
                showGroup = true;
                showFrameworkGroup(curLevel, getResources().getString(R.string.zhebao));
                break;
            case R.id.search_li://搜索我的好友
                Intent intent = new Intent(this, ContactSerchActivity.class);

                // The search screen reads the current list from the application rather than from
                // an extra.
                TheApplication.getInstance().setContactsesForSerch(contactses);
                // onActivityResult branches on the result code, not on the request codes 200, 300
                // and 400 used here.
                if (choose != null) {
                    if (choose.equals(ADDGROUPCHOOSEMULTIPLECHOICE)) {
                        intent.putExtra(CHOOSE, ADDGROUPCHOOSEMULTIPLECHOICE);
                        startActivityForResult(intent, 200);

                    } else if (choose.equals(ADDGROUPMEMBERCHOOSEMULTIPLECHOICE) || choose.equals(CHOOSEMULTIPLECHOICE)){
                        // Plain multiple choice is sent to the search screen with the add-member
                        // mode value.
                        intent.putExtra(CHOOSE, ADDGROUPMEMBERCHOOSEMULTIPLECHOICE);
                        startActivityForResult(intent, 400);
                    }else {
                        intent.putExtra(CHOOSE, CHOOSEALONE);
                        // && binds tighter than ||, so either type "transform" or isShare "true"
                        // adds the type extra.
                        if (type != null && type.equals(CHOOSETYPENAME) || isShare != null && isShare.equals("true")) {
                            intent.putExtra(CHOOSETYPE, CHOOSETYPENAME);

                        }
                        startActivityForResult(intent, 300);
                    }
                } else {
                    intent.putExtra(CHOOSE, CHOOSEALONE);
                    // Directory mode starts the search without expecting any result back.
                    startActivity(intent);
                }
                break;
            default:
                break;
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Toggles the returned contact: a contact that is already checked is removed, otherwise it
        // is added. The label is refreshed in both cases.
        if (resultCode == 200) {//创建群多选

            Contacts con = (Contacts) data.getSerializableExtra("con");
            if (!checkedContacts.containsKey(con.getUserId())) {
                checkedContacts.put(con.getUserId() + "", con);
                contactAdapter.UpdateData(contactses, checkedContacts,showGroup);
                tvCheckedNum.setText(checkedContacts.size() + "位同事");
            } else {
                checkedContacts.remove(con.getUserId() + "");
                contactAdapter.UpdateData(contactses, checkedContacts,showGroup);
                tvCheckedNum.setText(checkedContacts.size() + "位同事");
            }

        } else if (resultCode == 300) {//单选

            // In share mode a single pick is added to the map without toggling and without closing
            // the screen.
            if (isShare != null && isShare.equals("true")) {//邮件，分享多选

                Contacts con = (Contacts) data.getSerializableExtra("con");
                checkedContacts.put(con.getUserId() + "", con);
                contactAdapter.UpdateData(contactses, checkedContacts,showGroup);
                tvCheckedNum.setText(checkedContacts.size() + "位同事");

            } else {

                // Passes the picked contact on as this screen's own single-choice result and
                // closes.
                Contacts con = (Contacts) data.getSerializableExtra("con");
                Intent intent = new Intent();
                intent.putExtra("contacts", con);
                setResult(CHOOSE_CONTACTS, intent);
                finish();
            }

        } else if (resultCode == 400) {//添加人员进群聊多选

            // Adds the contact, with no toggle; putting an id that is already checked just
            // replaces its entry.
            Contacts con = (Contacts) data.getSerializableExtra("con");
            checkedContacts.put(con.getUserId() + "", con);
            contactAdapter.UpdateData(contactses, checkedContacts,showGroup);
            tvCheckedNum.setText(checkedContacts.size() + "位同事");
        }
    }

    public void onCheckDoneClickListener() {
        //传递值 开启一个新页面

        if (checkedContacts.size() > 0) {
            Intent intent = new Intent(this, ActivitySendMessageXn.class);
            intent.putExtra("selectedContacts", (Serializable) checkedContacts);
            startActivity(intent);
            this.finish();

        } else {

            Toast.makeText(this, "请至少选择一个接收者!", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * 创建群组
     */
    public void createGroup() {
        final String groupName = etGroupName.getText().toString();
        // An empty name only shows a toast, and no group request is sent.
        if (TextUtil.isEmpty(groupName)) {
            Toast.makeText(context, R.string.groupNameNull, Toast.LENGTH_SHORT).show();
        } else {
            ChatManager.createGroup(groupName, new ECGroupManager.OnCreateGroupListener() {
                @Override
                public void onCreateGroupComplete(ECError error, ECGroup ecGroup) {
                    // Error code 200 counts as success; the group is then stored locally before
                    // the invitations start.
                    if (error.errorCode == 200) {
                        //保存群组到本地
                        GroupSqlManager.insertGroup(ecGroup, true, false, true);
                        inviteJoinGroup(ecGroup);
                    } else {
                        Log.e("tag", "创建群组失败" + error.errorMsg);
                    }
                }
            });
        }
    }

    public String[] getGroupMember() {
        // Returns the checked user ids in the map's iteration order, which has no set order.
        String[] groupMember = new String[checkedContacts.size()];
        int i = 0;
        for (String str : checkedContacts.keySet()) {
            if (i < checkedContacts.size()) {
                groupMember[i] = str;
                i++;
            }
        }
        return groupMember;
    }

    /*
    创建群，邀请新人加入群
     */
    public void inviteJoinGroup(final ECGroup ecg) {
        String[] groupMember = getGroupMember();
        // More than 50 members stops here with a toast, after the group has already been created.
        if (groupMember.length > 50) {
            Toast.makeText(TheApplication.getInstance(), "最多同时添加50人", Toast.LENGTH_SHORT).show();

            return;
        }
        //邀请新人加入群
        final boolean[] chatStarted = {false};
        for (int i = 0; i < groupMember.length; i++) {
            String[] member = new String[1];
            member[0] = groupMember[i];
            ChatManager.inviteJoinGroup(ecg.getGroupId(), "", member, 1, new ECGroupManager.OnInviteJoinGroupListener() {
                @Override
                public void onInviteJoinGroupComplete(ECError error, String s, String[] strings) {
                    if (error.errorCode == 200) {
                        // Only the first successful invitation opens the group chat, even though
                        // several can succeed.
                        if (!chatStarted[0]) {
                            chatStarted[0] = true;
                            CCPAppManager.startChattingAction(Activity_Msg_Contacts_Xn.this, ecg.getGroupId(), ecg.getName());
                        }
                        clearCheckedMap();
                    } else if (error.errorCode == 590038) {
                        Toast.makeText(context, getResources().getString(R.string.create_gruop_filed_useradded), Toast.LENGTH_SHORT).show();
                    } else if (error.errorCode == 590017) {
                        Toast.makeText(context, getResources().getString(R.string.create_gruop_filed_useradded), Toast.LENGTH_SHORT).show();
                    }
                    // Runs after each invitation callback, whether it succeeded or failed.
                    finish();
                }
            });
        }
    }

    /**
     * 全选或取消全选当前列表的联系人
     */
    public void checkAll() {

        // Toggles based on whether every visible contact is checked. Example: 5 shown with 3
        // checked gives false, so all 5 are added and the label shows the map's new size.
        checkAll = getCheckState();
        if (!checkAll) {
            for (int i = 0; i < contactses.size(); i++) {
                checkedContacts.put(contactses.get(i).getUserId() + "", contactses.get(i));
            }
            tvCheckedNum.setText(checkedContacts.size() + "位同事");
            checkAll = true;
            contactAdapter.UpdateData(contactses, checkedContacts,showGroup);
        } else {
            // Deselect removes only the visible contacts; checks made at other organization levels
            // stay in the map.
            for (int i = 0; i < contactses.size(); i++) {
                checkedContacts.remove(contactses.get(i).getUserId() + "");
            }
            tvCheckedNum.setText(checkedContacts.size() + "位同事");
            checkAll = false;
            contactAdapter.UpdateData(contactses, checkedContacts,showGroup);
        }
    }

    /**
     * 当前列表的联系人是否已全部选中
     */
    public boolean getCheckState() {
        // An empty map is never "all checked", even when the visible list is empty too.
        if (checkedContacts.isEmpty()) {
            return false;
        }
        int i = 0;
        // Counts visible contacts missing from the map; a count of zero means all are checked.
        for (int k = 0; k < contactses.size(); k++) {
            if (!checkedContacts.containsKey("" + contactses.get(k).getUserId())) {
                i += 1;
            }
        }
        if (i <= 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 按组织架构显示
     */
    public void showFrameworkGroup(int level, String fatherName) {

        // Replaces the entry button and the letter index with the breadcrumb strip; the index is
        // not shown again by any code in this class.
        lvChartFramework.setVisibility(View.GONE);
        sclCharFramworkGroup.setVisibility(View.VISIBLE);
        indexBar.setVisibility(View.GONE);
        tvContactsTitle.setText("按组织架构查看");
        updateGroupHead(level, fatherName,true,false);
    }

    public void updateGroupHead(final int level, String fatherName, boolean isClear,boolean isBack) {

        // isClear adds a breadcrumb; a breadcrumb tap passes false so the crumb it came from is
        // not added twice.
        if (isClear) {
            setTitle(level, fatherName);
        }
        // The header is detached while its table is rebuilt and attached again after the list data
        // changes.
        tl_head.removeAllViews();
        listView_contacts_group.removeHeaderView(layout_head);
        List<String> modeList;
        // Level 1 names come from the application; deeper levels ask the DAO for the children of
        // fatherName.
        if (level == 1) {
            modeList = TheApplication.getInstance().getLes();
        } else {
            modeList = contactsDao.getLevel(level, fatherName);
        }
        for (int j = 0; j < modeList.size(); j++) {
            final String finalName = modeList.get(j);
            if (finalName != null && !finalName.equals("")) {
                // Member counts: at level 1, contacts whose level2 column equals the name; deeper,
                // level N equals the father and level N+1 equals the name. Example: level 2,
                // father "A", name "B" calls getSizeByFaLevel("level2","A","level3","B").
                TableRow trContacts = createTableRow(finalName, "" + (level == 1 ? contactsDao.getSizeByLevel("level" + (level + 1), modeList.get(j)) : contactsDao.getSizeByFaLevel("level" + level, fatherName, "level" + (level + 1), modeList.get(j))));

                trContacts.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Raises the shared curLevel field rather than the captured level, so this
                        // only matches the depth after a breadcrumb tap has reset curLevel.
                        curLevel+=1;
                        updateGroupHead(curLevel, finalName,true,false);

                    }
                });
                tl_head.addView(trContacts);
            }
        }
        updateData(level, fatherName,isBack);
        listView_contacts_group.addHeaderView(layout_head);
    }

    /**
     * Breadcrumb views in the order they were added; the last one is the current level and is
     * drawn in blue.
     */
    List<TextView> textViews = new ArrayList<TextView>();

    public void updateData(int level, String fatherName, boolean isBack) {
        // Level 1, or a step back, filters on a single parent; a forward step also filters on the
        // previous parent. Example: going from "B" to "C" at level 3 calls
        // findByFatherLevel("level2","level3","level4","B","C").
        if (level == 1 || isBack) {
            contactses = (contactsDao.findBylevel("level" + level, "level" + (level + 1), fatherName));
            groupFatherName = fatherName;
        } else {
            contactses = (contactsDao.findByFatherLevel("level" + (level - 1), "level" + level, "level" + (level + 1), groupFatherName, fatherName));
            groupFatherName = fatherName;
        }
        // Keeps existing checks, so checkboxes remain ticked after moving between levels.
        contactAdapter.UpdateData(contactses, checkedContacts,showGroup);
        listView_contacts_group.smoothScrollToPositionFromTop(0, 0);
    }

    public void setTitle(final int level, final String fatherName) {
        final TextView titleTv = new TextView(context);
        titleTv.setBackgroundColor(Color.rgb(241, 241, 241));
        // The level doubles as the view id; a tap removes every crumb whose index is at least that
        // id. This lines up while crumbs are added one per level starting at 1.
        titleTv.setId(level);
        titleTv.setTextSize(16);
        textViews.add(titleTv);
        for (int i = 0; i < textViews.size(); i++) {
            if (i == (textViews.size() - 1)) {
                textViews.get(i).setTextColor(getResources().getColor(R.color.myBule));

            } else {
                textViews.get(i).setTextColor(Color.GRAY);
            }
        }
        final List<TextView> tvRem = new ArrayList<TextView>();
        titleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < textViews.size(); i++) {
                    if (i == (textViews.size() - 1)) {
                        textViews.get(i).setTextColor(getResources().getColor(R.color.myBule));

                    } else {
                        textViews.get(i).setTextColor(Color.GRAY);
                    }
                    // Example: crumbs for levels 1, 2 and 3 sit at indexes 0, 1 and 2; tapping the
                    // level-2 crumb (id 2) removes index 2 and keeps the tapped crumb.
                    if (i >= v.getId()) {
                        lvChartFrameworkGroup.removeView(textViews.get(i));
                        tvRem.add(textViews.get(i));
                    }

                }

                // Recolors after removal so the new last crumb turns blue.
                for (int i = 0; i < tvRem.size(); i++) {
                    textViews.remove(tvRem.get(i));
                    for (int j = 0; j < textViews.size(); j++) {
                        if (j == (textViews.size() - 1)) {
                            textViews.get(j).setTextColor(getResources().getColor(R.color.myBule));

                        } else {
                            textViews.get(j).setTextColor(Color.GRAY);
                        }

                    }
                }
                curLevel = level;
                // Reloads as a step back with no new crumb, using the name this crumb was built
                // with.
                updateGroupHead(level, fatherName,false,true);
            }
        });
        if (level != 1) {

            // Levels below the top get a ">" separator in front of the name.
            titleTv.setText(" >" + fatherName);
        } else {
            titleTv.setText(fatherName);
        }
        lvChartFrameworkGroup.addView(titleTv);

    }


    public TableRow createTableRow(String groupName, String forUnitCount) {

        LinearLayout trGroup;

        TableRow emptyRow = new TableRow(context);
        emptyRow.setPadding(0, 0, 0, 0);

        LayoutInflater layoutInflater = this.getLayoutInflater();
        trGroup = (LinearLayout) layoutInflater.inflate(R.layout.layout_groupitem, null);
        TextView textView = (TextView) trGroup.findViewById(R.id.name_tv_group);
        // Label format is name, two spaces, then the count in parentheses followed by the unit
        // character.
        textView.setText(groupName + "  (" + forUnitCount + "人)");

        emptyRow.addView(trGroup);
        return emptyRow;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The parent's adapter is the header wrapper, so position already counts the header row.
        Contacts contacts = (Contacts) parent.getAdapter().getItem(position);
        // Single choice returns the contact with both option values and closes; any other mode, or
        // no mode, opens the contact's detail page.
        if (choose != null && !choose.equals("") && choose.equals(CHOOSEALONE)) {
            Intent intent = new Intent();
            intent.putExtra("contacts", contacts);
            intent.putExtra("isNeedEnterPaperGaoKu", cb_enter_paper_gaoku.isChecked());
            intent.putExtra("chuanGaoOpinion", et_chuangao.getText().toString());
            setResult(CHOOSE_CONTACTS, intent);
            finish();
        } else {
            Intent intent = new Intent(this, Activity_Message_contactsInformation.class);
            intent.putExtra("userId", contacts.getUserId());
            intent.putExtra("sex", contacts.getSex());
            startActivity(intent);
        }

    }

    public void setmultipleChoice() {
        // Shows the select-all button and the bottom bar with the counter and the confirm button.
        isCheck = true;
        tvAllSelect.setVisibility(View.VISIBLE);
        reButtomChecked.setVisibility(View.VISIBLE);
    }

    //创建群组多选
    public void setAddGroupSetmultipleChoice() {
        setmultipleChoice();
        reGroupName.setVisibility(View.VISIBLE);
        searchLi.setBackgroundColor(Color.WHITE);
    }

    //添加人员进群聊多选

    public void setAddgroupmemberchoosemultiplechoice() {
        // Reuses the new-group layout and then hides only the group-name row.
        setAddGroupSetmultipleChoice();
        reGroupName.setVisibility(View.GONE);
    }

    /**
     * Checks or unchecks one contact, then refreshes the adapter and the counter label from the
     * map.
     */
    public void setContactsChecked(boolean isCheck, Contacts co) {
        if (isCheck) {
            checkedContacts.put(co.getUserId() + "", co);
        } else {
            if (checkedContacts.containsKey("" + co.getUserId())) {
                checkedContacts.remove(co.getUserId() + "");
            }
        }
        contactAdapter.UpdateData(contactses, checkedContacts,showGroup);
        tvCheckedNum.setText(checkedContacts.size() + "位同事");

    }

    @Override
    public void onBackPressed() {
        // 监听到按下了back键
        if (isCheck == false) {
            finish();
        } else {

            // Clears the selection and hides the multi-select controls before the mode check
            // decides whether to close.
            isCheck = false;//退出多选
            checkAll = false;
            clearCheckedMap();
            tvAllSelect.setVisibility(View.GONE);
            contactAdapter.EnableCheckBox(isCheck);
            reButtomChecked.setVisibility(View.GONE);
            if (choose != null) {
                if (choose.equals(ADDGROUPMEMBERCHOOSEMULTIPLECHOICE) || choose.equals(ADDGROUPCHOOSEMULTIPLECHOICE) || choose.equals(CHOOSEMULTIPLECHOICE)) {
                    this.finish();
                }
            }
        }

    }

    public void clearCheckedMap() {
        // Resets the counter label to zero along with the map, so the bar and the selection never
        // disagree.
        checkedContacts.clear();
        tvCheckedNum.setText("0位同事");

    }
}
