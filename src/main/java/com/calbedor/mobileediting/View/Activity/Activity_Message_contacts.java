/*
 * Shows the address-book contacts list and runs in one of several modes chosen by the "choose"
 * intent extra: plain browsing, which opens a contact's details; single pick, which returns one
 * contact; or multi-select for mass sending, creating a chat group or adding group members. The
 * list is built in initData, either at once or after a broadcast reports that the application
 * finished loading contacts. Selections live in checkedContacts, keyed by user ID string, and
 * every change is pushed to the adapter through UpdateData and shown in the counter text. The
 * organisation-structure view runs showFrameworkGroup, then updateGroupHead, setTitle and
 * updateData, which share curLevel and groupFatherName and must advance one level at a time.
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
import android.view.ViewGroup;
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
import com.calbedor.mobileediting.View.Adapter.ContactAdapter;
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
 * 功能：通讯录联系人
 *
 */
@SuppressWarnings("deprecation")
public class Activity_Message_contacts extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ContactsDao contactsDao;
    private RelativeLayout lvChartFramework;
    private SideBar indexBar;
    private ImageView ivCleanSearch;
    private ListView listView_contacts_group, lvSearch;
    private TextView tvTitle;
    private TextView tvContactsTitle, tvAllSelect, tvCheckedNum;
    private ImageView ivSearchIcon, ivGroupName;
    private EditText etGroupName;
    private RelativeLayout reGroupName, reButtomChecked;
    private Button btnCheckOk;
    private LinearLayout liContactsList, searchLi;

    private LinearLayout lvChartFrameworkGroup;
    private HorizontalScrollView sclCharFramworkGroup;

    /**
     * The list currently shown. updateData replaces it whenever the organisation view changes
     * level, so checkAll, getCheckState and the search screen act only on the contacts of the
     * current level.
     */
    private List<Contacts> contactses;
    private ContactAdapter contactAdapter;
    /**
     * Owns the floating index-letter overlay, which initViews adds and onDestroy removes, so
     * onCreate must fetch it before calling initViews.
     */
    private WindowManager mWindowManager;

    private TextView mDialogText;
    /**
     * Mode string from the intent. Null means plain browsing, with no checkboxes and taps opening
     * contact details.
     */
    private String choose;
    /**
     * Intent keys and mode values, also sent to ContactSerchActivity so the search screen runs in
     * the same mode.
     */
    public static final String CHOOSE = "choose";
    public static final String CHOOSETYPE = "type";
    public static final String CHOOSETYPENAME = "transform";
    public static final String CHOOSEMULTIPLECHOICE = "multipleChoice";
    public static final String CHOOSEALONE = "alone";
    public static final String ADDGROUPCHOOSEMULTIPLECHOICE = "addgroupmultipleChoice";
    public static final String ADDGROUPMEMBERCHOOSEMULTIPLECHOICE = "addMembergroupmultipleChoice";
    /**
     * Result code used when exactly one contact is returned to the caller.
     */
    public static final int CHOOSE_CONTACTS = 1;
    private Context context = this;
    /**
     * True once a multi-select layout is set up. onBackPressed uses it to leave selection mode
     * instead of just finishing.
     */
    private boolean isCheck = false;
    private boolean checkAll = false;
    private String type;
    // 点击了哪个联系人就将该联系人加到这
    private Map<String, Contacts> checkedContacts = new HashMap<String, Contacts>();

    /**
     * 群组ID
     */
    private String groupId;

    //当前层级
    private List<ContactGroup> cuGroups = new ArrayList<>();
    /**
     * Depth of the organisation tree on screen, where 1 is the top. Each row tap increments it and
     * each breadcrumb tap resets it to that label's level.
     */
    private int curLevel = 1;
    private DisplayMetrics dm;
    /**
     * Passed to the adapter on every UpdateData call. It becomes true once the organisation view
     * has been opened.
     */
    private boolean showGroup = false;

    /**
     * Records whether the receiver was registered in the loading case, so onDestroy unregisters it
     * only then.
     */
    private boolean reciverRegisted = false;
    private ContactsCompletBroadcastReceiver mContactsCompletBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_contacts);
        // Must run before initViews, which adds the overlay through this manager.
        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        initViews();
        Intent intent = getIntent();
        choose = intent.getStringExtra(CHOOSE);
        groupId = intent.getStringExtra("groupId");
        isShare = intent.getStringExtra("isShare");
        type = intent.getStringExtra(CHOOSETYPE);
        // Only the three multi-select values change the layout here. CHOOSEALONE and other values
        // keep the default layout, and initData decides whether checkboxes appear.
        if (choose != null && !TextUtil.isEmpty(choose)) {
            if (choose.equals(CHOOSEMULTIPLECHOICE)) {
                //群发
                setmultipleChoice();
            } else if (choose.equals(ADDGROUPCHOOSEMULTIPLECHOICE)) {
                // Set after initViews so that it replaces the default title set there.
                tvTitle.setText("创建群组");
                //创建群组
                setAddGroupSetmultipleChoice();
            } else if (choose.equals(ADDGROUPMEMBERCHOOSEMULTIPLECHOICE)) {
                //添加群成员
                setAddgroupmemberchoosemultiplechoice();
            }
        }

        // 0：加载中，1：加载完成，2：加载失败
        switch (TheApplication.getInstance().getContactsComplet()) {
            // The contact load is still running. The activity waits for the broadcast, whose
            // receiver dismisses the dialog and calls initData.
            case 0:
                showProgressDialog("正在加载中，请稍候", false);
                reciverRegisted = true;
                mContactsCompletBroadcastReceiver = new ContactsCompletBroadcastReceiver();
                IntentFilter filter = new IntentFilter("com.calbedor.contactscomplet");
                registerReceiver(mContactsCompletBroadcastReceiver, filter);
                break;
            // No break here: after the failure toast, control falls into case 1 and builds the
            // list from whatever the application holds.
            case 2:
                Toast.makeText(this, "通讯录加载失败", Toast.LENGTH_SHORT).show();
            case 1:
                initData();

                break;
        }
        // These flags only show or hide extra fields. The checkbox and text field below are looked
        // up either way, because onItemClick and onActivityResult read them in every single-pick
        // return.
        hasEnterPaperGaoKu = getIntent().getBooleanExtra("hasEnterPaperGaoKu", false);
        layout_enter_paper_gaoku = (LinearLayout) findViewById(R.id.layout_enter_paper_gaoku);
        if (hasEnterPaperGaoKu) {
            layout_enter_paper_gaoku.setVisibility(View.VISIBLE);
        } else {
            layout_enter_paper_gaoku.setVisibility(View.GONE);
        }
        cb_enter_paper_gaoku = (CheckBox) findViewById(R.id.cb_enter_paper_gaoku);

        chuanGaoOpinion = getIntent().getBooleanExtra("chuanGaoOpinion", false);
        layout_chuangao = (LinearLayout) findViewById(R.id.layout_chuangao);
        if (chuanGaoOpinion) {
            layout_chuangao.setVisibility(View.VISIBLE);
        } else {
            layout_chuangao.setVisibility(View.GONE);
        }
        et_chuangao = (EditText) findViewById(R.id.et_chuangao);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (reciverRegisted) {
            unregisterReceiver(mContactsCompletBroadcastReceiver);
        }
        // The overlay was added to the WindowManager rather than to the content view, so it is
        // removed explicitly here.
        mWindowManager.removeView(mDialogText);
    }

    private void initViews() {
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        contactsDao = TheApplication.getInstance().getContactsDao();
        tvTitle = (TextView) findViewById(R.id.tv_contactsTitle);
        // Default title, which onCreate may replace in create-group mode.
        tvTitle.setText(R.string.groupContacts);

        ivTopBack = (ImageView) findViewById(R.id.iv_contacts_topBack);
        ivTopBack.setOnClickListener(this);
        ivCleanSearch = (ImageView) findViewById(R.id.iv_cleanSearch);
        ivCleanSearch.setOnClickListener(this);
        // Uses the same id as tvTitle, so both fields refer to one TextView and the organisation
        // view's title replaces any title set earlier.
        tvContactsTitle = (TextView) findViewById(R.id.tv_contactsTitle);
        tvAllSelect = (TextView) findViewById(R.id.tv_allSelect);
        tvAllSelect.setOnClickListener(this);
        lvChartFramework = (RelativeLayout) findViewById(R.id.lv_chartFramework);
        lvChartFramework.setOnClickListener(this);
        sclCharFramworkGroup = (HorizontalScrollView) findViewById(R.id.scl_charFramwork_group);
        lvChartFrameworkGroup = (LinearLayout) findViewById(R.id.lv_chartFramework_group);

        searchLi = ((LinearLayout) findViewById(R.id.search_li));
        searchLi.setOnClickListener(this);

        reGroupName = (RelativeLayout) findViewById(R.id.re_groupName);
        etGroupName = (EditText) findViewById(R.id.et_groupName);
        // Shows the clear icon on any edit. ivGroupName is assigned just below, which works
        // because the callback only runs once the user types.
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

        listView_contacts_group = (ListView) findViewById(R.id.listView_contacts);
        listView_contacts_group.setOnItemClickListener(this);
        indexBar = (SideBar) findViewById(R.id.sideBar);
        // Inflated without a parent and added as its own window. The not-touchable and
        // not-focusable flags keep it from taking input, and SideBar uses it to show the current
        // index letter.
        mDialogText = (TextView) LayoutInflater.from(this).inflate(R.layout.list_position, null);
        mDialogText.setVisibility(View.INVISIBLE);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        mWindowManager.addView(mDialogText, lp);
        indexBar.setTextView(mDialogText);

        // This header holds the sub-group rows of the organisation view. updateGroupHead removes
        // it and adds it again around each rebuild.
        layout_head = getLayoutInflater().inflate(R.layout.layout_head, null);
        tl_head = (TableLayout) layout_head.findViewById(R.id.tl_head);
        listView_contacts_group.addHeaderView(layout_head);
        indexBar.setListView(listView_contacts_group);


    }

    public void initData() {
        //如果添加传递过来一个联系人的列表就加载这个列表的数据
        if (contactses != null) {
            // An existing list is reused; otherwise the application-wide list is taken below. In
            // both branches checkboxes are enabled for every non-null mode other than CHOOSEALONE.
            contactAdapter = new ContactAdapter(context, contactses, this);
            //多选初始化
            if (choose != null && !choose.equals(CHOOSEALONE)) {
                contactAdapter.EnableCheckBox(true);
            }
        } else {
            contactses = TheApplication.getInstance().getContactses();
            contactAdapter = new ContactAdapter(context, contactses, this);
            //多选初始化
            if (choose != null && !choose.equals(CHOOSEALONE)) {
                contactAdapter.EnableCheckBox(true);
            }

        }
        listView_contacts_group.setAdapter(contactAdapter); // 大的ListView，联系人

        // A single pick of the transform type opens directly in the organisation view and walks
        // down the logged-in user's own chain of levels.
        if (choose != null && choose.equals(CHOOSEALONE) && type != null && type.equals(CHOOSETYPENAME)) {
            //只能是转交
            showFrameworkGroup(curLevel, getResources().getString(R.string.zhebao));
            UserInfoEntity userInfoEntity = GlobalInfo.getLoginUserDetailInfo(this);
            List<String> levelsList = contactsDao.findLevelsById(userInfoEntity.getId());
            showGroup = true;
            // Example: levels [A, B, C] skips index 0 because showFrameworkGroup already showed
            // the top, then shows B at curLevel 2 and C at curLevel 3. Null entries are skipped
            // without raising curLevel, and indexes of 20 or more are ignored.
            for (int i = 0; i < levelsList.size(); i++) {
                if (levelsList.get(i) != null && i < 20 && i != 0) {
                    curLevel++;
                    updateGroupHead(curLevel, levelsList.get(i), true, false);
                }
            }

        }
    }

    /**
     * 响应点击事件
     *
     * @param v
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_contacts_topBack: // 结束该页，后退
                // The back icon clears the selection before leaving. System back goes through
                // onBackPressed instead.
                clearCheckedMap();
                finish();
                break;
            case R.id.iv_cleanSearch: // 清除搜索
                // Only hides the clear icon and the search list. No query text is reset here.
                ivCleanSearch.setVisibility(View.GONE);
                lvSearch.setVisibility(View.GONE);
                break;
            case R.id.tv_allSelect: // 全选按钮
                checkAll();
                break;
            case R.id.lv_chartFramework: // 按组织架构查看按钮，隐藏一些组件，显示按组织架构浏览的按钮
                // Opens the organisation view at whatever level curLevel holds, which is 1 unless
                // it was changed earlier.
                showGroup = true;
                showFrameworkGroup(curLevel, getResources().getString(R.string.zhebao));
                break;
            case R.id.iv_groupName: // 点击群组名称的清空
                etGroupName.setText("");
                break;
            case R.id.btn_checkOk: // 点击确认按钮
                onCheckDoneClickListener();
                break;
            case R.id.search_li:
                Intent intent = new Intent(this, ContactSerchActivity.class);
                // The search screen reads its data from the application, so it searches only the
                // contacts of the level now shown.
                TheApplication.getInstance().setContactsesForSerch(contactses); //给搜索模块提供数据

                // Request codes are 200 for create group, 400 for add members and 300 for single
                // pick. onActivityResult branches on the result code, so the search screen must
                // answer with the matching value.
                if (choose == null) {   //普通查找

                    intent.putExtra(CHOOSE, CHOOSEALONE);
                    startActivity(intent);
                } else {
                    if (choose.equals(ADDGROUPCHOOSEMULTIPLECHOICE)) { // 创建群组
                        intent.putExtra(CHOOSE, ADDGROUPCHOOSEMULTIPLECHOICE);
                        startActivityForResult(intent, 200);

                    } else if (choose.equals(ADDGROUPMEMBERCHOOSEMULTIPLECHOICE)) { // 添加群组成员
                        intent.putExtra(CHOOSE, ADDGROUPMEMBERCHOOSEMULTIPLECHOICE);
                        startActivityForResult(intent, 400);
                    } else { //单人模式
                        intent.putExtra(CHOOSE, CHOOSEALONE);
                        // Share mode also sends the transform type, so the search screen behaves
                        // as it does for a transfer.
                        if ((type != null && type.equals(CHOOSETYPENAME)) || (isShare != null && isShare.equals("true"))) { //转交 ,共享
                            intent.putExtra(CHOOSETYPE, CHOOSETYPENAME);
                        }
                        startActivityForResult(intent, 300);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Replaced in onCreate by getStringExtra, which may give null, hence the null checks. Only the
     * text "true" selects share mode.
     */
    private String isShare = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Contacts contacts;
        // Each result carries the chosen contact under "con". Result 200 toggles it: a contact
        // already selected is removed, a new one is added, and the counter is refreshed either
        // way.
        if (resultCode == 200) { // 创建群组，增加成员
            contacts = (Contacts) data.getSerializableExtra("con");
            if (!checkedContacts.containsKey(contacts.getUserId())) {
                checkedContacts.put(contacts.getUserId() + "", contacts);
                contactAdapter.UpdateData(contactses, checkedContacts, showGroup);
                tvCheckedNum.setText(checkedContacts.size() + "位同事");
            } else {
                checkedContacts.remove(contacts.getUserId() + "");
                contactAdapter.UpdateData(contactses, checkedContacts, showGroup);
                tvCheckedNum.setText(checkedContacts.size() + "位同事");
            }
        } else if (resultCode == 300) { // 单选
            // In share mode the pick is added and the screen stays open for more picks. Otherwise
            // it is returned at once with the same extras that onItemClick sends.
            if (isShare != null && isShare.equals("true")) { //共享
                contacts = (Contacts) data.getSerializableExtra("con");
                checkedContacts.put(contacts.getUserId() + "", contacts);
                contactAdapter.UpdateData(contactses, checkedContacts, showGroup);
                tvCheckedNum.setText(checkedContacts.size() + "位同事");
            } else {
                contacts = (Contacts) data.getSerializableExtra("con");
                Intent intent = new Intent();
                intent.putExtra("contacts", contacts);
                intent.putExtra("isNeedEnterPaperGaoKu", cb_enter_paper_gaoku.isChecked());
                intent.putExtra("chuanGaoOpinion", et_chuangao.getText().toString());
                setResult(CHOOSE_CONTACTS, intent);
                finish();
            }
        } else if (resultCode == 400) {
            // Adding members only adds and never toggles, so picking the same person again leaves
            // one entry.
            contacts = (Contacts) data.getSerializableExtra("con");
            checkedContacts.put(contacts.getUserId() + "", contacts);
            contactAdapter.UpdateData(contactses, checkedContacts, showGroup);
            tvCheckedNum.setText(checkedContacts.size() + "位同事");
        }
    }

    /**
     * 确认按钮的处理事件
     */
    public void onCheckDoneClickListener() {
        // The whole map is returned as a Serializable under "contacts" with result code 8. In
        // share mode exactly one pick is refused with a toast; two or more are returned, and so
        // are zero.
        if (choose.equals(CHOOSEMULTIPLECHOICE)) { //稿件群发时处于多选状态
            Intent intent = new Intent();
            intent.putExtra("contacts", (Serializable) checkedContacts);
            if (isShare != null && !isShare.equals("") && checkedContacts.size() == 1) {
                Toast.makeText(this, "至少需要选择两个共享人", Toast.LENGTH_SHORT).show();
            } else {
                setResult(8, intent);
                finish();
            }
        } else if (choose.equals(ADDGROUPCHOOSEMULTIPLECHOICE)) {    //创建群组
            createGroup();
        } else if (choose.equals(ADDGROUPMEMBERCHOOSEMULTIPLECHOICE)) {  //添加群成员
            // Group details are fetched first, and code 200 counts as success. With more than 50
            // selected, inviteJoinGroup only shows its limit toast, so the screen stays open to
            // trim the selection; otherwise result 2 is set and the activity finishes while the
            // invites complete in callbacks.
            ChatManager.initGroup(groupId, new ECGroupManager.OnGetGroupDetailListener() {
                @Override
                public void onGetGroupDetailComplete(ECError ecError, ECGroup ecGroup) {
                    if (ecError.errorCode == 200) {
                        boolean tooMany = getGroupMember().length > 50;
                        inviteJoinGroup(ecGroup);
                        if (!tooMany) {
                            setResult(2);
                            finish();
                        }
                    }
                }
            });
        }

    }

    /**
     * 创建群组的方法
     */
    public void createGroup() {
        // An empty name shows a toast and creates nothing.
        String GroupName = etGroupName.getText().toString();
        if (!TextUtil.isEmpty(GroupName)) {
            ChatManager.createGroup(GroupName, new ECGroupManager.OnCreateGroupListener() {
                @Override
                public void onCreateGroupComplete(ECError ecError, ECGroup ecGroup) {
                    if (ecError.errorCode == 200) {
                        // On success the group is stored locally before the selected members are
                        // invited. A failure is only logged.
                        GroupSqlManager.insertGroup(ecGroup, true, false, true);
                        inviteJoinGroup(ecGroup);
                    } else {
                        Log.e("tag", "创建群组失败" + ecError.errorMsg);
                    }
                }
            });
        } else {
            Toast.makeText(context, R.string.groupNameNull, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the selected user IDs, which are the map keys, in HashMap iteration order, so
     * invites do not follow the order of selection.
     */
    public String[] getGroupMember() {
        String[] groupMember = new String[checkedContacts.size()];
        int i = 0;
        for (String key : checkedContacts.keySet()) {
            if (i < checkedContacts.size()) {
                groupMember[i++] = key;

            }
        }
        return groupMember;
    }

    public void inviteJoinGroup(final ECGroup ecGroup) {
        String[] groupMember = getGroupMember();
        // Example: 51 selected shows the toast and sends no invites; 50 sends 50 separate invites.
        if (groupMember.length > 50) {
            Toast.makeText(TheApplication.getInstance(), "最多同时添加50人", Toast.LENGTH_SHORT).show();
        } else {
            // A one-element array lets every anonymous callback read and set the same flag.
            final boolean[] chatStarted = new boolean[]{false};
            for (int i = 0; i < groupMember.length; i++) {
                // Each member is invited in a separate call. Every callback calls finish, the
                // first success opens the group chat, and each success clears the selection.
                String[] groupMemberSingle = new String[]{groupMember[i]};
                ChatManager.inviteJoinGroup(ecGroup.getGroupId(), "", groupMemberSingle, 1, new ECGroupManager.OnInviteJoinGroupListener() {
                    @Override
                    public void onInviteJoinGroupComplete(ECError ecError, String s, String[] strings) {
                        if (ecError.errorCode == 200) {
                            if (!chatStarted[0]) {
                                chatStarted[0] = true;
                                CCPAppManager.startChattingAction(Activity_Message_contacts.this, ecGroup.getGroupId(), ecGroup.getName());
                            }
                            clearCheckedMap();
                        } else if (ecError.errorCode == 590038) {
                            Toast.makeText(context, getResources().getString(R.string.create_gruop_filed_useradded), Toast.LENGTH_SHORT).show();
                        } else if (ecError.errorCode == 590017) {
                            Toast.makeText(context, getResources().getString(R.string.create_gruop_filed_useradded), Toast.LENGTH_SHORT).show();
                        }
                        finish();
                    }
                });
            }

        }
    }

    public void checkAll() {
        // The toggle follows getCheckState, not the stored checkAll. Example: with 10 shown and 3
        // checked, all 10 are added; the counter shows the map size, which may include picks from
        // other levels.
        checkAll = getCheckState();
        if (checkAll == false) {
            for (int i = 0; i < contactses.size(); i++) {
                checkedContacts.put("" + contactses.get(i).getUserId(), contactses.get(i));
            }
            tvCheckedNum.setText(checkedContacts.size() + "位同事");
            checkAll = true;
            contactAdapter.UpdateData(contactses, checkedContacts, showGroup);
        } else {
            // Deselecting removes only the contacts now shown, so picks made at other levels stay
            // selected.
            for (int i = 0; i < contactses.size(); i++) {
                checkedContacts.remove("" + contactses.get(i).getUserId());
            }
            tvCheckedNum.setText(checkedContacts.size() + "位同事");
            checkAll = false;
            contactAdapter.UpdateData(contactses, checkedContacts, showGroup);
        }

    }

    /**
     * 遍历联系人，判断该联系人是否被选中
     *
     * @return true/false
     */
    public boolean getCheckState() {
        // Gives true only when the map is not empty and every shown contact's ID is a key, so an
        // empty selection always reads as not all checked.
        int no = 0;
        if (!checkedContacts.isEmpty()) {
            for (int i = 0; i < contactses.size(); i++) {
                if (!checkedContacts.containsKey("" + contactses.get(i).getUserId())) {
                    no++;
                }
            }
            if (no <= 0) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * 隐藏组件，显示组件
     *
     * @param level
     * @param groupName
     */
    public void showFrameworkGroup(int level, String groupName) {
        // Switches to the organisation view: the entry button and the letter index are hidden
        // because the list is now grouped by levels.
        lvChartFramework.setVisibility(View.GONE);
        sclCharFramworkGroup.setVisibility(View.VISIBLE);
        indexBar.setVisibility(View.GONE);
        tvContactsTitle.setText("按组织架构查看");
        updateGroupHead(level, groupName, true, false);

    }

    private TableLayout tl_head;
    private View layout_head;

    /**
     * @param level        当前层级
     * @param groupName         分组名
     * @param updatetext      刷新顶部的查看
     * @param showAll        刷新界面时，是否是显示全局
     */
    public void updateGroupHead(int level, String groupName, boolean updatetext, boolean showAll) {
        // Breadcrumb taps pass false, because their label already exists and must not be added
        // again.
        if (updatetext) {
            setTitle(level, groupName);
        }

        // The header is removed before the rows are rebuilt and added back at the end, so the list
        // picks up the new rows.
        tl_head.removeAllViews();
        listView_contacts_group.removeHeaderView(layout_head);

        //当前层级以内 一共多少人

        List<String> groupList;
        // Top-level sub-groups come from the application's getLes; deeper levels come from the DAO
        // by level and group name.
        if (level == 1) {
            groupList = TheApplication.getInstance().getLes();
        } else {
            groupList = contactsDao.getLevel(level, groupName);
        }

        for (int i = 0; i < groupList.size(); i++) {
            final String finalName = groupList.get(i);
            // Blank names produce no row.
            if (finalName == null || finalName.equals("")) continue;
            TableRow tableRow;
            int j = 0;
            // Head counts at level 1 filter only the level2 column. Deeper levels filter parent
            // and child columns. Example: level 2, group X, child Y calls
            // getSizeByFaLevel("level2", X, "level3", Y).
            if (level == 1) {
                j = contactsDao.getSizeByLevel("level" + (level + 1), groupList.get(i));

            } else {
                j = contactsDao.getSizeByFaLevel("level" + (level), groupName, "level" + (level + 1), groupList.get(i));
            }

            tableRow = createTableRow(groupList.get(i), j + "");
            tableRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Descends by incrementing the shared curLevel rather than using this row's
                    // level, so it relies on curLevel matching the level on screen.
                    curLevel++;
                    updateGroupHead(curLevel, finalName, true, false);
                }
            });
            tl_head.addView(tableRow);


        }

        updateData(level, groupName, showAll);
        listView_contacts_group.addHeaderView(layout_head);
    }

    //当前层级所有联系人
    public void updateData(int level, String groupName, boolean showAll) {
        if (level == 1) {
            // Level 1 and showAll query by this level's column and the next. Otherwise the query
            // also needs the previous group name. Example: moving from X to Y at level 3 calls
            // findByFatherLevel("level2", "level3", "level4", X, Y).
            contactses = contactsDao.findBylevel("level" + level, "level" + (level + 1), groupName);
            this.groupFatherName = groupName;
        } else if (showAll == true) {
            contactses = contactsDao.findBylevel("level" + level, "level" + (level + 1), groupName);
            this.groupFatherName = groupName;
        } else {
            contactses = contactsDao.findByFatherLevel("level" + (level - 1), "level" + (level), "level" + (level + 1), this.groupFatherName, groupName);
            // groupFatherName always ends up as the group just shown, which the next descent uses
            // as its parent.
            this.groupFatherName = groupName;
        }
        contactAdapter.UpdateData(contactses, checkedContacts, showGroup);
        // Returns to the top so the new level's header and contacts are visible.
        listView_contacts_group.smoothScrollToPositionFromTop(0, 0);
    }

    /**
     * Breadcrumb labels in order from the top level down. The last one is drawn in the highlight
     * colour.
     */
    List<TextView> textViews = new ArrayList<>();

    private String groupFatherName = "";

    // 设置书签
    public void setTitle(final int level, final String groupName) {
        TextView tv = new TextView(context);
        tv.setBackgroundColor(Color.rgb(241, 241, 241));
        // The level doubles as the view id, which the tap handler compares with list indexes.
        // Example: with labels for levels 1, 2 and 3 at indexes 0, 1 and 2, tapping level 2 (id 2)
        // removes only index 2.
        tv.setId(level);
        tv.setTextSize(16f);
        textViews.add(tv);
        for (int i = 0; i < textViews.size(); i++) {
            if (i == textViews.size() - 1) {
                textViews.get(i).setTextColor(getResources().getColor(R.color.myBule));
            } else {
                textViews.get(i).setTextColor(Color.GRAY);
            }
        }
        // Collects the labels taken off the bar so they are dropped from textViews in a second
        // loop, since removing them inside the first loop would shift the indexes it walks.
        final List<TextView> tvRem = new ArrayList<>();
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < textViews.size(); i++) {
                    if (i == textViews.size() - 1) {
                        textViews.get(i).setTextColor(getResources().getColor(R.color.myBule));
                    } else {
                        textViews.get(i).setTextColor(Color.GRAY);
                    }
                    if (i >= v.getId()) {
                        lvChartFrameworkGroup.removeView(textViews.get(i));
                        tvRem.add(textViews.get(i));
                    }
                }
                //先删除移除view中的元素，然后最后执行删除最前的元素
                for (int i = 0; i < tvRem.size(); i++) {
                    textViews.remove(tvRem.get(i));
                    for (int j = 0; j < textViews.size(); j++) {
                        if (j == textViews.size() - 1) {
                            textViews.get(j).setTextColor(getResources().getColor(R.color.myBule));
                        } else {
                            textViews.get(j).setTextColor(Color.GRAY);
                        }
                    }
                }
                // Resets depth to the tapped level. showAll is true so the query uses that level's
                // column and does not depend on groupFatherName.
                curLevel = level;
                updateGroupHead(curLevel, groupName, false, true);
            }
        });

        // Labels below the top are prefixed with " >" to read as a path.
        if (level != 1) {
            tv.setText(" >" + groupName);
        } else {
            tv.setText(groupName);
        }

        lvChartFrameworkGroup.addView(tv);

    }


    /**
     * @param groupName
     * @return 初始化tablerow
     */
    public TableRow createTableRow(String groupName, String num) {
        // Row text combines the name and head count. Example: "Sales" and "12" give "Sales
        // (12人)".
        TableRow tableRow = new TableRow(context);
        tableRow.setPadding(0, 0, 0, 0);
        LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_groupitem, null);
        TextView textView = (TextView) linearLayout.findViewById(R.id.name_tv_group);
        textView.setText(groupName + "  (" + num + "人)");
        tableRow.addView(linearLayout);

        return tableRow;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // parent.getAdapter() is the list's adapter including the header row, so the position
        // needs no header offset.
        Contacts contacts = (Contacts) (parent.getAdapter().getItem(position));
        // Single-pick mode returns the contact with CHOOSE_CONTACTS plus the two extra fields.
        // Every other mode, including multi-select, opens the detail screen.
        if (choose != null && !choose.equals("") && choose.equals(CHOOSEALONE)) {  //单人模式
            Intent intent = new Intent();
            intent.putExtra("contacts", contacts);
            intent.putExtra("isNeedEnterPaperGaoKu", cb_enter_paper_gaoku.isChecked());
            intent.putExtra("chuanGaoOpinion", et_chuangao.getText().toString());
            setResult(CHOOSE_CONTACTS, intent);
            finish();
        } else {                                                    //单击查看联系人详情
            Intent intent = new Intent(this, Activity_Message_contactsInformation.class);
            intent.putExtra("userId", contacts.getUserId());
            intent.putExtra("sex", contacts.getSex());
            startActivity(intent);
        }
    }

    private LinearLayout layout_enter_paper_gaoku;
    private CheckBox cb_enter_paper_gaoku;
    private boolean hasEnterPaperGaoKu;
    private LinearLayout layout_chuangao;
    private EditText et_chuangao;
    private boolean chuanGaoOpinion = false;

    /**
     * 群发的设置
     */
    public void setmultipleChoice() {
        // Marks selection mode so that the first back press leaves it.
        isCheck = true;
        tvAllSelect.setVisibility(View.VISIBLE);
        reButtomChecked.setVisibility(View.VISIBLE);
    }

    /**
     * Create-group mode is multi-select plus the group name field.
     */
    public void setAddGroupSetmultipleChoice() {
        setmultipleChoice();
        reGroupName.setVisibility(View.VISIBLE);
        searchLi.setBackgroundColor(Color.WHITE);
    }

    /**
     * 添加群组成员设置方法
     */
    public void setAddgroupmemberchoosemultiplechoice() {
        // Reuses the create-group layout and then hides the name field. The order matters, because
        // the call above shows that field.
        setAddGroupSetmultipleChoice();
        reGroupName.setVisibility(View.GONE);
    }

    /**
     * 选择联系人时添加到map集合中
     */
    public void setContactsChecked(boolean isCheck, Contacts contacts) {
        // The parameter shadows the isCheck field, and only the map changes here. Removing an
        // unselected contact does nothing.
        if (isCheck) {
            checkedContacts.put("" + contacts.getUserId(), contacts);
        } else {
            if (checkedContacts.containsKey("" + contacts.getUserId())) {
                checkedContacts.remove("" + contacts.getUserId());
            }
        }
        contactAdapter.UpdateData(contactses, checkedContacts, showGroup);
        tvCheckedNum.setText(checkedContacts.size() + "位同事");
    }

    public void onBackPressed() {
        // Outside selection mode back simply finishes. Inside it, the selection is cleared and its
        // controls hidden, and the three multi-select modes then finish as well.
        if (!isCheck) {
            finish();
        } else {
            isCheck = false;
            checkAll = false;
            clearCheckedMap();
            tvAllSelect.setVisibility(View.GONE);
            contactAdapter.EnableCheckBox(false);
            reButtomChecked.setVisibility(View.GONE);
            if (choose != null && (choose.equals(ADDGROUPMEMBERCHOOSEMULTIPLECHOICE) || choose.equals(ADDGROUPCHOOSEMULTIPLECHOICE) || choose.equals(CHOOSEMULTIPLECHOICE))) {
                finish();
            }
        }
    }

    private ImageView ivTopBack;

    /**
     * 清空数据
     */
    public void clearCheckedMap() {
        // Clears the map and the counter, but the adapter is not refreshed here.
        checkedContacts.clear();
        tvCheckedNum.setText("0位同事");
    }

    /**
     * 广播，通知加载结束
     */
    public class ContactsCompletBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Registered only while contacts were still loading, so this runs once that load ends
            // and builds the list.
            dismissProgressDialog();
            initData();
        }
    }

}
