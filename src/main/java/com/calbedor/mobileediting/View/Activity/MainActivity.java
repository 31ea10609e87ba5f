/*
 * Hosts the app's main screen: a five-tab bottom bar that swaps five fragments in one container by
 * hiding and showing them, a floating create button that forwards draft-creation events to the
 * editing fragment, and a left sliding menu that lists resource categories. On startup it opens a
 * reminder detail screen when launched with a push payload, loads contacts off the main thread and
 * may start the location service. The menu's category lists come from chained asynchronous API
 * calls: queryModals, then queryModalsById, then queryMetaCategorysByModalId, then
 * queryMetaCategorysOfResource for each entry. Category choices reach other screens only through
 * the OnOriginalDraftUpdate listener, which must be registered before any reply or menu click
 * arrives.
 */
package com.calbedor.mobileediting.View.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lzp.floatingactionbuttonplus.FabTagLayout;
import com.lzp.floatingactionbuttonplus.FloatingActionButtonPlus;
import com.calbedor.mobileediting.API.APIRequestListener;
import com.calbedor.mobileediting.API.APIService;
import com.calbedor.mobileediting.Entity.MyTakeCategoryEntity;
import com.calbedor.mobileediting.Entity.OriginalDraftCategoryEntity;
import com.calbedor.mobileediting.Entity.RecruceModalsCategoryEntity;
import com.calbedor.mobileediting.Entity.RemindRecordBriefEntity;
import com.calbedor.mobileediting.Entity.Settings;
import com.calbedor.mobileediting.EventEnum;
import com.calbedor.mobileediting.EventListener;
import com.calbedor.mobileediting.GlobalInfo;
import com.calbedor.mobileediting.Live.view.Fragment_Live;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.Service.GPSService1;
import com.calbedor.mobileediting.Storage.ContactsDao;
import com.calbedor.mobileediting.TheApplication;
import com.calbedor.mobileediting.Util.BlurBuilder;
import com.calbedor.mobileediting.View.Adapter.MyTakeAdapter;
import com.calbedor.mobileediting.View.Adapter.OriginalDraftAdapter;
import com.calbedor.mobileediting.View.Dialog.MyAlertDialog;
import com.calbedor.mobileediting.View.Fragment.Fragment_Editting;
import com.calbedor.mobileediting.View.Fragment.Fragment_Mine;
import com.calbedor.mobileediting.View.Fragment.Fragment_Msg_Xn;
import com.calbedor.mobileediting.View.Fragment.Fragment_Resurce;
import com.calbedor.mobileediting.upgrade.UpgradeManager;
import com.yuntongxun.ecsdk.ECDevice;

import java.util.List;

import renvovik.db.ContactSqlManager;
import renvovik.db.ConversationSqlManager;
import renvovik.db.GroupMemberSqlManager;
import renvovik.db.GroupNoticeSqlManager;
import renvovik.db.GroupSqlManager;
import renvovik.db.IMessageSqlManager;
import renvovik.db.ImgInfoSqlManager;
import renvovik.fragment.ConversationListFragment;
import renvovik.ui.chatting.model.IMChattingHelper;
import renvovik.utils.TextUtil;

import org.json.JSONObject;

/**
 * Implements three callbacks: unread-count updates from the conversation list, app events through
 * onEvent, and clicks on the sliding-menu rows through onClick.
 */
public class MainActivity extends BaseActivity implements ConversationListFragment.OnUpdateMsgUnreadCountsListener, EventListener, View.OnClickListener {

    /**
     * Request code matched in onRequestPermissionsResult; a result with any other code is ignored
     * there.
     */
    public final int REQUEST_CODE_PERMISSION = 0;

    /**
     * Tab fragments in bottom-bar order: 0 messages, 1 editing, 2 resources, 3 live, 4 mine. Code
     * elsewhere reaches fragments[1] and fragments[2] by position, so this order must not change.
     */
    private Fragment[] fragments;

    /**
     * Tab icons in the same order as fragments; the icon at currentTabIndex is the one shown
     * selected.
     */
    private ImageView[] imagebuttons;
    private TextView[] textviews;
    /**
     * Tab chosen by the latest onTabClicked call. It starts at 0 and keeps its last value when the
     * clicked view matches no case.
     */
    private int index;
    // 当前fragment的index
    private int currentTabIndex;

    /**
     * Unread badge, looked up again on each OnUpdateMsgUnreadCounts call.
     */
    private TextView tvUnnreadNumber;
    private TextView tvAlpha;

    /**
     * Left sliding menu built in setMenue. It stays null until initData runs, which is why
     * clearMenu, openMenu and onBackPressed check it.
     */
    private SlidingMenu menu;
    private MyTakeAdapter mMyTakeAdapter;
    private RelativeLayout reOriginaldraft;
    private RelativeLayout rePicLib;
    private RelativeLayout reMytake;
    private RelativeLayout reVideoLib;
    private ImageView imOriginaldraftChoose;
    private ImageView imPicLibChoose;
    private ImageView imMytakeChoose;
    private ImageView imVideoLibChoose;
    private ListView originaldraftList;
    public static final int ORIGINALDRAFT = 1;//原始稿库
    public static final int MYTAKE = 2;//我的采编
    public static final int PICLIB = 3;//图片库
    public static final int VIDEO = 4;//视频库
    private ExpandableListView mytakeList;
    /**
     * Categories of the shared, picture and video libraries. Those three views share this list and
     * originaldraftList, and differ only in the flag and label prefix sent to the listener. Null
     * means not loaded yet, which makes each show method query it.
     */
    private List<OriginalDraftCategoryEntity> mOriginalDraftCategoryEntities;
    private OriginalDraftAdapter originalDraftAdapter;
    /**
     * Single receiver of category choices. It is called without a null check in the click handlers
     * and query callbacks, so it must be set through setOnOriginalDraftUpdateListener first.
     */
    private OnOriginalDraftUpdate mOnOriginalDraftUpdateListener;
    /**
     * My-take category tree of parents with child lists; null until queryMyTakeGroupAndChildren
     * succeeds.
     */
    private List<MyTakeCategoryEntity.MyTakeCategoryFather> mMyTakeCategoryFathers;
    /**
     * Last chosen library category id and name. They are reused to notify the listener again when
     * a library view is reopened.
     */
    private String originalDraftCategoryId;
    private String originalDraftCategoryName;
    private String myTakeCategoryId;
    private String myTakeCategoryName;
    private String shareLibMODALID = "22";//共享稿库的modalId
    private String targetModalId = "37";//共享稿库的“目标来源”列表的Id
    private String catogryId = "162";//"目标来源"列表下图片库和视频的上一级分类的categoryId
    private Fragment msgFragment;
    public Fragment resFragment;
    public Fragment liveFragment;
    private Fragment editFragment;
    private Fragment myFragment;
    private ImageView lineOriginaldraft;
    private TextView tvNull;
    /**
     * True while the shared library is the active menu choice. queryMetaCategorysOfResource reads
     * it to decide which view to refresh when categories arrive.
     */
    private boolean currentIsShareLib = true;
    private ContactsDao contactsDao = null;
    /**
     * Created once, on the first window focus change.
     */
    private UpgradeManager mUpgradeManager;
    /**
     * 代码实现ATTENTION INDEXING
     */
    private GoogleApiClient mClient;

    /**
     * Notification type read from the launching intent on each resume.
     */
    private String msg = "";

    /**
     * initView must run before initData, because initData selects imagebuttons[1], which initView
     * fills in.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        String content = null;
        // A push launch carries a JSON extra with objectType and objectId. It opens the reminder
        // detail screen on top of this one.
        if (getIntent().getExtras() != null) {
            content = getIntent().getExtras().getString(JPushInterface.EXTRA_EXTRA);
            if (null != content) {
                RemindRecordBriefEntity remindRecordBriefEntity = new RemindRecordBriefEntity();
                // If parsing fails, the trace is printed and the entity is still sent with
                // whatever fields were set before the failure.
                try {
                    JSONObject json = new JSONObject(content);
                    remindRecordBriefEntity.setDocType(Integer.parseInt(json.getString("objectType")));
                    remindRecordBriefEntity.setObjectId(json.getString("objectId"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(MainActivity.this, RemindRecordDetailActivity.class);
                intent.putExtra(RemindRecordBriefEntity.class.getName(), remindRecordBriefEntity);
                startActivity(intent);
            }
        }
        // Builds the tabs and the create button, then the fragments, the menu and the first
        // category query, then the location service.
        initView();
        initData();
        startLocationServiceIfEnable();
        TheApplication.getInstance().setLogin(true);
        setFinishOnTouchOutside(true);
        contactsDao = TheApplication.getInstance().getContactsDao();
        // Loads all contacts and the level list on a plain background thread and stores them in
        // the application object, so they may not be ready when the screen first shows.
        new Thread() {
            @Override
            public void run() {
                TheApplication.getInstance().setContactses(contactsDao.findAll());
                TheApplication.getInstance().setLes(contactsDao.getLevel(1, getResources().getString(R.string.zhebao)));
            }
        }.start();

        // Client for the Google app indexing API; it is built here but not connected in this
        // class.
        mClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    /**
     * Builds the upgrade manager lazily on the first focus change. Later changes reuse it because
     * of the null check.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (mUpgradeManager == null) {
            mUpgradeManager = new UpgradeManager(MainActivity.this);
        }
    }


    /**
     * The intent read here is the one that launched the activity, since this class does not
     * replace it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Reads the "nofification_type" extra as spelled; a different key would always return null
        // here.
        msg = getIntent().getStringExtra("nofification_type");
        // Only when the activity was opened from a push content notification and the editing
        // fragment is not attached, all five fragments are added with editing shown, the same
        // layout initData commits.
        if (!TextUtil.isEmpty(msg) && msg.equals("pushcontent_notification") && !editFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, msgFragment)
                    .add(R.id.fragment_container, editFragment)
                    .add(R.id.fragment_container, resFragment)
                    .add(R.id.fragment_container, liveFragment)
                    .add(R.id.fragment_container, myFragment)
                    .hide(msgFragment)
                    .hide(resFragment)
                    .hide(liveFragment)
                    .hide(myFragment)
                    .show(editFragment)
                    .commit();
        }


    }

    /**
     * Stops the location service, then logs out of the ECDevice SDK. The SDK teardown and database
     * reset run only once logout reports back.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopService(new Intent(MainActivity.this, GPSService1.class));

        // unInitial and release happen inside the logout callback, so the chat session is closed
        // before the helper and database managers are reset.
        ECDevice.logout(new ECDevice.OnLogoutListener() {
            @Override
            public void onLogout() {
                TheApplication.getInstance().setLogin(false);
                ECDevice.unInitial();
                release();
            }
        });
    }

    /**
     * Sets up the five tab icons with editing preselected and wires the floating create button.
     * The button starts locked.
     */
    private void initView() {
        // Five icons, one per tab, in the same order as fragments.
        imagebuttons = new ImageView[5];
        imagebuttons[0] = (ImageView) findViewById(R.id.ib_msg);
        imagebuttons[1] = (ImageView) findViewById(R.id.ib_editting);
        imagebuttons[2] = (ImageView) findViewById(R.id.ib_resource);
        imagebuttons[3] = (ImageView) findViewById(R.id.ib_live);
        imagebuttons[4] = (ImageView) findViewById(R.id.ib_mine);

        // 设置最开始的时候选中图标状态
        imagebuttons[1].setSelected(true);
        tvAlpha = (TextView) findViewById(R.id.tvAlpha);

        // mPlusFab is declared below but assigned here. onEvent and the item listener use it
        // later, so initView must run before any event arrives.
        mPlusFab = (FloatingActionButtonPlus) findViewById(R.id.main_plus);
        // When the button menu opens, its background becomes a blurred copy of the view with id
        // blur; when it closes, the background is removed.
        mPlusFab.setOnSwitchFabClickListener(new FloatingActionButtonPlus.OnSwitchFabClickListener() {
            @Override
            public void onClick() {
                View view = findViewById(R.id.blur);
                if (mPlusFab.isOpen()) {
                    mPlusFab.setBackground(
                            new BitmapDrawable(getResources(),
                                    BlurBuilder.blur(view)));
                } else {
                    mPlusFab.setBackground(null);
                }
            }
        });
        // Both create items send EVENT_ENUM_DRAFT_CREATE to the editing fragment: the news item
        // with data 1, the pictures item with 2. Any other item only clears the blur.
        mPlusFab.setOnItemClickListener(new FloatingActionButtonPlus.OnItemClickListener() {
            @Override
            public void onItemClick(FabTagLayout tabView, int position) {
                switch (tabView.getId()) {
                    case R.id.main_create_news:
                        if (fragments[1] instanceof EventListener) {
                            ((EventListener) fragments[1]).onEvent(EventEnum.EVENT_ENUM_DRAFT_CREATE, 1);
                        }
                        break;
                    case R.id.main_create_pics:
                        if (fragments[1] instanceof EventListener) {
                            ((EventListener) fragments[1]).onEvent(EventEnum.EVENT_ENUM_DRAFT_CREATE, 2);
                        }
                        break;
                }
                // Clears the blurred background after every item choice, whichever item it was.
                mPlusFab.setBackground(null);
            }
        });
        // Starts locked. onEvent unlocks it on EVENT_ENUM_ENABLE_CREATE and locks it again on
        // EVENT_ENUM_DISABLE_CREATE.
        mPlusFab.lock();

    }

    /**
     * Set in initView and used by onEvent and the button listeners.
     */
    private FloatingActionButtonPlus mPlusFab = null;

    /**
     * Static so it can be called from the logout callback. It tears down the chatting helper and
     * resets every chat database manager.
     */
    public static void release() {
        IMChattingHelper.getInstance().destory();
        ContactSqlManager.reset();

        ConversationSqlManager.reset();

        GroupMemberSqlManager.reset();
        GroupNoticeSqlManager.reset();
        GroupSqlManager.reset();
        IMessageSqlManager.reset();
        ImgInfoSqlManager.reset();

    }

    /**
     * Creates the five tab fragments and adds them all at once in one transaction, showing only
     * editing. Tab switches then only hide and show them.
     */
    private void initData() {
        msgFragment = new Fragment_Msg_Xn();
        editFragment = new Fragment_Editting();
        resFragment = new Fragment_Resurce();
        liveFragment = new Fragment_Live();
        myFragment = new Fragment_Mine();

        // The array order is the tab order used by onTabClicked and imagebuttons.
        fragments = new Fragment[]{msgFragment, editFragment, resFragment, liveFragment, myFragment};
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, msgFragment)
                .add(R.id.fragment_container, editFragment)
                .add(R.id.fragment_container, resFragment)
                .add(R.id.fragment_container, liveFragment)
                .add(R.id.fragment_container, myFragment)
                .hide(msgFragment)
                .hide(resFragment)
                .hide(liveFragment)
                .hide(myFragment)
                .show(editFragment).commit();
        // Matches the fragment shown in the transaction above, so the first tab switch hides the
        // right one.
        currentTabIndex = 1;
        imagebuttons[1].setSelected(true);
        TextView tvUnnreadFindNumber = (TextView) findViewById(R.id.unread_draft_number);
        tvUnnreadFindNumber.setVisibility(View.INVISIBLE);
        // Builds the sliding menu before queryModals, whose callbacks fill the menu's lists.
        setMenue();
        // Starts the chained category queries; the replies arrive later on the listener callbacks.
        queryModals();
    }


    /**
     * 判断用户是否设置可以定位，如果是则开启定位服务
     */
    private void startLocationServiceIfEnable() {
        // Reads the location setting stored for the logged-in user name and returns early when
        // location is turned off.
        Settings settings = new Settings(MainActivity.this, GlobalInfo.getLoginUserName(this));
        if (!settings.isCanLocation()) {
            return;
        }

        // Both branches start GPSService1 directly.
        if (Build.VERSION.SDK_INT < 23) {
            startService(new Intent(MainActivity.this, GPSService1.class));
        } else {
            startService(new Intent(MainActivity.this, GPSService1.class));
        }
    }

    /**
     * Starts the location service when at least one permission in the request was granted. An
     * empty result or another request code does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty when the request is cancelled, so its length is checked first.
        if (requestCode == REQUEST_CODE_PERMISSION && grantResults.length > 0) {
            for (int verify : grantResults) {
                if (verify == PackageManager.PERMISSION_GRANTED) {
                    startService(new Intent(MainActivity.this, GPSService1.class));
                    break;
                }
            }
        }
    }

    /**
     * button点击事件
     *
     * @param view
     */
    public void onTabClicked(View view) {
        // Maps the clicked row to a tab index. Only the resource tab enables swiping the menu
        // open; the other tabs disable it.
        switch (view.getId()) {
            case R.id.re_msg:
                index = 0;
                clearMenu();
                break;
            case R.id.re_editting:
                index = 1;
                clearMenu();
                break;
            case R.id.re_resource:
                index = 2;
                openMenu(false);
                break;
            case R.id.re_live:
                index = 3;
                clearMenu();
                break;
            case R.id.re_mine:
                index = 4;
                clearMenu();
                break;
        }
        // The create button is enabled only on the editing tab, and only while that fragment's
        // selected sub-tab is 0. Every other tab disables and hides it.
        if (index == 1) {
            if (((Fragment_Editting) fragments[1]).getSelectTab() == 0) {
                onEvent(EventEnum.EVENT_ENUM_ENABLE_CREATE, true);
            }
        } else {
            onEvent(EventEnum.EVENT_ENUM_DISABLE_CREATE, false);
        }

        // Leaving the resource tab while its video library is showing sends the stopvideo
        // broadcast so playback stops.
        if (currentTabIndex == 2 && index != 2 && ((Fragment_Resurce) resFragment).isVedioLibFragment()) {
            Intent intent = new Intent("com.calbedor.mobileediting.stopvideo");
            intent.setAction("com.calbedor.mobileediting.stopvideo");
            sendBroadcast(intent);
        }
        // Switches fragments only when the tab actually changes. The fragment is added first if it
        // is not yet attached; a repeated click on the same tab only refreshes the icon state.
        if (currentTabIndex != index) {
            FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
            trx.hide(fragments[currentTabIndex]);
            // initData has already added all five fragments, so this add only happens if a
            // fragment has been detached since.
            if (!fragments[index].isAdded()) {
                trx.add(R.id.fragment_container, fragments[index]);
            }
            trx.show(fragments[index]).commit();
        }
        // Deselects the old icon before selecting the new one. When both are the same tab, the
        // icon ends selected.
        imagebuttons[currentTabIndex].setSelected(false);
        imagebuttons[index].setSelected(true);
        currentTabIndex = index;
    }

    /**
     * Disables the swipe that opens the menu; it does not close a menu that is already open.
     */
    public void clearMenu() {
        if (menu != null)
            menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
    }

    /**
     * Enables opening the menu by a full-screen swipe, and with true also opens it at once.
     */
    public void openMenu(boolean isShow) {
        if (menu != null) {
            menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
            if (isShow)
                menu.showMenu();
        }
    }

    /**
     * Attaches a left SlidingMenu to the activity content and finds its rows and lists. The
     * tvAlpha overlay is shown while the menu is open and hidden when it closes.
     */
    public void setMenue() {
        menu = new SlidingMenu(this);
        menu.setMode(SlidingMenu.LEFT);//设置左右滑菜单  

        menu.setShadowDrawable(R.drawable.shadow);
        menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);//设置菜单宽度  
        menu.setFadeDegree(0.35f);
        menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        menu.setMenu(R.layout.slide_menu);
        menu.setOnOpenListener(new SlidingMenu.OnOpenListener() {

            @Override
            public void onOpen() {
                tvAlpha.setVisibility(View.VISIBLE);
            }
        });

        menu.setOnCloseListener(new SlidingMenu.OnCloseListener() {

            @Override
            public void onClose() {
                tvAlpha.setVisibility(View.GONE);
            }
        });

        // Swiping stays off until the resource tab calls openMenu.
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);//默认不能滑动打开菜单
        reOriginaldraft = (RelativeLayout) findViewById(R.id.re_originaldraft);
        rePicLib = (RelativeLayout) findViewById(R.id.re_piclib);
        reVideoLib = (RelativeLayout) findViewById(R.id.re_medialib);
        reOriginaldraft.setOnClickListener(this);
        rePicLib.setOnClickListener(this);
        reVideoLib.setOnClickListener(this);
        imOriginaldraftChoose = (ImageView) findViewById(R.id.im_originaldraft_choose);
        imPicLibChoose = (ImageView) findViewById(R.id.im_piclib_choose);
        imVideoLibChoose = (ImageView) findViewById(R.id.im_medialib_choose);
        originaldraftList = (ListView) findViewById(R.id.originaldraft_list);

        reMytake = (RelativeLayout) findViewById(R.id.re_mytake);
        reMytake.setOnClickListener(this);
        imMytakeChoose = (ImageView) findViewById(R.id.im_mytake_choose);
        mytakeList = (ExpandableListView) findViewById(R.id.mytake_list);

        lineOriginaldraft = (ImageView) findViewById(R.id.line_originaldraft);
        tvNull = (TextView) findViewById(R.id.nullText);

        // Asks the server which libraries to reveal. The picture and video rows become visible
        // only if the reply lists them.
        queryResourceVisibleModal();

    }

    /**
     * 查询稿库的所有的MODALID
     */
    public void queryModals() {
        // Finds the modal named shared library and keeps its id. If none matches, the default in
        // shareLibMODALID is kept; then the chain continues with queryModalsById.
        APIService.queryModals(new APIRequestListener<List<RecruceModalsCategoryEntity>>() {
            @Override
            public void onSuccessful(List<RecruceModalsCategoryEntity> recruceModalsCategoryEntities) {
                // Stops at the first match, so with duplicate names the first one wins.
                for (RecruceModalsCategoryEntity modal : recruceModalsCategoryEntities) {
                    //通过名称“共享稿库”来查询id
                    if (modal.getName().equals("共享稿库")) {
                        shareLibMODALID = modal.getMODALID();
                        break;
                    }
                }
                queryModalsById(shareLibMODALID);
            }

            @Override
            public void onError(int requestCode, Exception ex) {
                // On failure the chain stops and the my-take categories are loaded instead, so the
                // menu still has content.
                Toast.makeText(MainActivity.this, "读取分类失败", Toast.LENGTH_SHORT).show();
                queryMyTakeGroupAndChildren();
            }
        });
    }

    /**
     * 通过共享稿库的ModalId查询共享稿库的所有列表的目标
     */
    public void queryModalsById(String id) {
        // Finds the child modal named target source. If a matching entry is found, its id is used;
        // if the loop ends without one, targetModalId holds the first entry's id; an empty list
        // keeps the default.
        APIService.queryModals(id, new APIRequestListener<List<RecruceModalsCategoryEntity>>() {
            @Override
            public void onSuccessful(List<RecruceModalsCategoryEntity> recruceModalsCategoryEntities) {
                for (RecruceModalsCategoryEntity recruceModalsCategoryEntity : recruceModalsCategoryEntities) {
                    if (recruceModalsCategoryEntity.getName().equals("目标来源")) {
                        targetModalId = recruceModalsCategoryEntity.getMODALID();
                        break;
                    } else {
                        targetModalId = recruceModalsCategoryEntities.get(0).getMODALID();
                    }
                }
                // Runs on every successful reply, even when targetModalId kept its default value.
                queryMetaCategorysByModalId();
            }

            @Override
            public void onError(int requestCode, Exception ex) {
                Toast.makeText(MainActivity.this, "读取分类失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //根据modal id查询"目标来源"的列表,要得到"目标来源"的categoryId
    private void queryMetaCategorysByModalId() {
        // Fetches the target-source entries. The first entry's id becomes catogryId, the id the
        // library views ask for; then each entry's categories are requested.
        APIService.queryMetaCategorysByModalId(targetModalId, new APIRequestListener<List<OriginalDraftCategoryEntity>>() {
            @Override
            public void onSuccessful(List<OriginalDraftCategoryEntity> originalDraftCategoryEntities) {
                // An empty or null reply leaves catogryId at its default and starts no further
                // queries.
                if (originalDraftCategoryEntities != null && originalDraftCategoryEntities.size() > 0) {
                    catogryId = originalDraftCategoryEntities.get(0).getId();
                    //循环遍历目标来源下的List各项，查询它们的下层列表
                    for (OriginalDraftCategoryEntity originalDraftCategoryEntity : originalDraftCategoryEntities) {
                        // One request per entry. Only the reply for catogryId is used by the
                        // callback in queryMetaCategorysOfResource; the others are dropped there.
                        queryMetaCategorysOfResource(originalDraftCategoryEntity.getId());
                    }
                }
            }

            @Override
            public void onError(int requestCode, Exception ex) {
                Toast.makeText(MainActivity.this, "读取分类失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Handles the four menu rows. Only the shared-library row sets currentIsShareLib, which later
     * decides which view a late category reply refreshes.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.re_originaldraft:
                currentIsShareLib = true;
                showOriginalDraft();
                break;
            case R.id.re_piclib:
                currentIsShareLib = false;
                showPicLib();
                break;
            case R.id.re_medialib:
                currentIsShareLib = false;
                showVideoLib();
                break;
            case R.id.re_mytake:
                currentIsShareLib = false;
                showMyTake();
                break;
        }
    }

    /**
     * Marks the video row as chosen and fills the shared list with the library categories. It
     * sends the VIDEO flag with the label prefixed "音视频-", and closes the menu.
     */
    private void showVideoLib() {
        imVideoLibChoose.setVisibility(View.VISIBLE);
        imOriginaldraftChoose.setVisibility(View.GONE);
        imPicLibChoose.setVisibility(View.GONE);
        imMytakeChoose.setVisibility(View.GONE);

        originaldraftList.setVisibility(View.VISIBLE);
        mytakeList.setVisibility(View.GONE);

        // A click stores the position and category, highlights it, notifies the listener and
        // closes the menu. The handler is replaced each time a library view opens, so the flag
        // matches the current view.
        originaldraftList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                originalDraftPosition = position;
                originalDraftAdapter.setClick(originalDraftPosition);
                originalDraftCategoryId = mOriginalDraftCategoryEntities.get(position).getId();
                originalDraftCategoryName = mOriginalDraftCategoryEntities.get(position).getName();
                mOnOriginalDraftUpdateListener.onUpdate(VIDEO, "音视频-" + originalDraftCategoryName, originalDraftCategoryId);
                menu.showContent();
            }
        });

        // With no categories yet it starts a query; the reply calls this method again through
        // queryMetaCategorysOfResource, which then takes the else branch.
        if (mOriginalDraftCategoryEntities == null) {
            queryMetaCategorysOfResource(catogryId);
        } else {
            originalDraftAdapter = new OriginalDraftAdapter(MainActivity.this, mOriginalDraftCategoryEntities);
            originaldraftList.setAdapter(originalDraftAdapter);
            // -1 means nothing has been clicked yet, so no row is highlighted.
            if (originalDraftPosition != -1) {
                originalDraftAdapter.setClick(originalDraftPosition);
            }
            // Resends the last chosen category under this view's flag, so the content screen
            // follows the switch.
            if (originalDraftCategoryId != null && originalDraftCategoryName != null) {
                mOnOriginalDraftUpdateListener.onUpdate(VIDEO, "音视频-" + originalDraftCategoryName, originalDraftCategoryId);
            }
        }
        // Closes the menu at once, even when the categories are still loading.
        menu.showContent();
    }

    /**
     * Replaces any earlier listener; only one receiver is kept.
     */
    public void setOnOriginalDraftUpdateListener(OnOriginalDraftUpdate onOriginalDraftUpdateListener) {
        mOnOriginalDraftUpdateListener = onOriginalDraftUpdateListener;
    }

    /**
     * Shows the my-take tree in place of the library list and restores or picks a selection. A
     * child click sends the MYTAKE flag with the child's name and id.
     */
    public void showMyTake() {
        imVideoLibChoose.setVisibility(View.GONE);
        imOriginaldraftChoose.setVisibility(View.GONE);
        imPicLibChoose.setVisibility(View.GONE);
        imMytakeChoose.setVisibility(View.VISIBLE);

        originaldraftList.setVisibility(View.GONE);
        mytakeList.setVisibility(View.VISIBLE);
        // Ignores clicks until an adapter exists. It returns false, so the list still handles the
        // click itself.
        mytakeList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                if (mMyTakeAdapter != null) {
                    myTakeFatherPosition = groupPosition;
                    myTakeChildPosition = childPosition;
                    mMyTakeAdapter.setClick(myTakeFatherPosition, myTakeChildPosition);
                    myTakeCategoryId = mMyTakeCategoryFathers.get(groupPosition).getChilds().get(childPosition).getId();
                    myTakeCategoryName = mMyTakeCategoryFathers.get(groupPosition).getChilds().get(childPosition).getName();
                    mOnOriginalDraftUpdateListener.onUpdate(MYTAKE, myTakeCategoryName, myTakeCategoryId);
                    menu.showContent();
                }

                return false;
            }
        });

        // With no tree yet, loads it; queryMyTakeGroupAndChildren then picks the default
        // selection.
        if (mMyTakeCategoryFathers == null) {
            queryMyTakeGroupAndChildren();
        } else {

            mMyTakeAdapter = new MyTakeAdapter(MainActivity.this, mMyTakeCategoryFathers);
            mytakeList.setAdapter(mMyTakeAdapter);

            // A saved click wins: its group is expanded and its child highlighted, then the
            // listener is told below.
            if (myTakeFatherPosition != -1 && myTakeChildPosition != -1) {
                mytakeList.expandGroup(myTakeFatherPosition);
                mMyTakeAdapter.setClick(myTakeFatherPosition, myTakeChildPosition);
            } else if (myTakeFatherPosition == -1) {
                // With no saved click, the first group that has children is expanded and its first
                // child sent, and the method returns. For parents whose child lists are [0, 2, 1]
                // entries, group 1 is chosen.
                for (int i = 0; i < mMyTakeCategoryFathers.size(); i++) {
                    if (mMyTakeCategoryFathers.get(i).getChilds() != null && mMyTakeCategoryFathers.get(i).getChilds().size() != 0) {
                        mytakeList.expandGroup(i);
                        myTakeCategoryId = mMyTakeCategoryFathers.get(i).getChilds().get(0).getId();
                        myTakeCategoryName = mMyTakeCategoryFathers.get(i).getChilds().get(0).getName();
                        mOnOriginalDraftUpdateListener.onUpdate(MYTAKE, myTakeCategoryName, myTakeCategoryId);
                        return;
                    }
                }
            }
            // Reached after restoring a saved click, or when no group has children; in that last
            // case the listener gets the category from before, if there is one.
            if (myTakeCategoryId != null && myTakeCategoryName != null) {
                mOnOriginalDraftUpdateListener.onUpdate(MYTAKE, myTakeCategoryName, myTakeCategoryId);
            }
        }
    }

    /**
     * -1 means the user has not clicked a row yet. The values are set only by the list click
     * handlers, and the my-take pair is always set together.
     */
    private int originalDraftPosition = -1;
    private int myTakeFatherPosition = -1;
    private int myTakeChildPosition = -1;

    /**
     * Same steps as showVideoLib, but for the shared library: it sends the ORIGINALDRAFT flag with
     * the bare category name.
     */
    public void showOriginalDraft() {
        imVideoLibChoose.setVisibility(View.GONE);
        imOriginaldraftChoose.setVisibility(View.VISIBLE);
        imPicLibChoose.setVisibility(View.GONE);
        imMytakeChoose.setVisibility(View.GONE);

        originaldraftList.setVisibility(View.VISIBLE);
        mytakeList.setVisibility(View.GONE);
        // Click handler for the shared library; it sends ORIGINALDRAFT with the plain name.
        originaldraftList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                originalDraftPosition = position;
                originalDraftAdapter.setClick(originalDraftPosition);
                originalDraftCategoryId = mOriginalDraftCategoryEntities.get(position).getId();
                originalDraftCategoryName = mOriginalDraftCategoryEntities.get(position).getName();
                mOnOriginalDraftUpdateListener.onUpdate(ORIGINALDRAFT, originalDraftCategoryName, originalDraftCategoryId);
                menu.showContent();
            }
        });

        // Loads the categories on first use; the reply comes back through
        // queryMetaCategorysOfResource.
        if (mOriginalDraftCategoryEntities == null) {
            queryMetaCategorysOfResource(catogryId);
        } else {
            originalDraftAdapter = new OriginalDraftAdapter(MainActivity.this, mOriginalDraftCategoryEntities);
            originaldraftList.setAdapter(originalDraftAdapter);
            if (originalDraftPosition != -1) {
                originalDraftAdapter.setClick(originalDraftPosition);
            }
            if (originalDraftCategoryId != null && originalDraftCategoryName != null) {
                mOnOriginalDraftUpdateListener.onUpdate(ORIGINALDRAFT, originalDraftCategoryName, originalDraftCategoryId);
            }
        }
        menu.showContent();

    }

    /**
     * Same steps as showVideoLib for the picture library: it sends the PICLIB flag with the label
     * prefixed "图片库-".
     */
    public void showPicLib() {
        imVideoLibChoose.setVisibility(View.GONE);
        imOriginaldraftChoose.setVisibility(View.GONE);
        imPicLibChoose.setVisibility(View.VISIBLE);
        imMytakeChoose.setVisibility(View.GONE);

        originaldraftList.setVisibility(View.VISIBLE);
        mytakeList.setVisibility(View.GONE);
        // Click handler for the picture library, with the 图片库- prefix on the label.
        originaldraftList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                originalDraftPosition = position;
                originalDraftAdapter.setClick(originalDraftPosition);
                originalDraftCategoryId = mOriginalDraftCategoryEntities.get(position).getId();
                originalDraftCategoryName = mOriginalDraftCategoryEntities.get(position).getName();
                mOnOriginalDraftUpdateListener.onUpdate(PICLIB, "图片库-" + originalDraftCategoryName, originalDraftCategoryId);
                menu.showContent();
            }
        });

        // Loads the categories on first use; the reply comes back through
        // queryMetaCategorysOfResource.
        if (mOriginalDraftCategoryEntities == null) {
            queryMetaCategorysOfResource(catogryId);
        } else {
            originalDraftAdapter = new OriginalDraftAdapter(MainActivity.this, mOriginalDraftCategoryEntities);
            originaldraftList.setAdapter(originalDraftAdapter);
            if (originalDraftPosition != -1) {
                originalDraftAdapter.setClick(originalDraftPosition);
            }
            if (originalDraftCategoryId != null && originalDraftCategoryName != null) {
                mOnOriginalDraftUpdateListener.onUpdate(PICLIB, "图片库-" + originalDraftCategoryName, originalDraftCategoryId);
            }
        }

        menu.showContent();

    }

    /**
     * 查询原始稿库的分类
     */
    public void queryMetaCategorysOfResource(final String frId) {
        // Fetches the categories under frId and, when frId is the current catogryId, stores them,
        // preselects the first one and refreshes whichever library view is active.
        APIService.queryMetaCategorysOfResource(frId, new APIRequestListener<List<OriginalDraftCategoryEntity>>() {
            @Override
            public void onSuccessful(List<OriginalDraftCategoryEntity> originalDraftCategories) {
                // Each target source is queried, but the list shows the first one's categories
                // (catogryId, as the library buttons query), whichever reply comes last.
                if (!TextUtils.equals(frId, catogryId)) {
                    return;
                }
                // Each accepted reply replaces the cached list and rebuilds the adapter, which
                // clears any highlight until a show method restores it.
                mOriginalDraftCategoryEntities = originalDraftCategories;
                originalDraftAdapter = new OriginalDraftAdapter(MainActivity.this, mOriginalDraftCategoryEntities);
                originaldraftList.setAdapter(originalDraftAdapter);
                // An empty reply leaves the list blank and keeps the previously chosen id and
                // name.
                if (mOriginalDraftCategoryEntities.isEmpty()) {
                    return;
                }

                // The first category becomes the default choice. It is overwritten on every
                // accepted reply, even after the user clicked another one.
                originalDraftCategoryId = mOriginalDraftCategoryEntities.get(0).getId();
                originalDraftCategoryName = mOriginalDraftCategoryEntities.get(0).getName();
                // The check marks tell which view is open: the shared library is taken first, then
                // picture, then video. If none is marked, the listener gets the shared-library
                // flag without the view being opened.
                if (currentIsShareLib) {
                    mOnOriginalDraftUpdateListener.onUpdate(ORIGINALDRAFT, originalDraftCategoryName, originalDraftCategoryId);
                    Log.d("Tag_share", "true");
                    showOriginalDraft();
                } else if (imPicLibChoose.getVisibility() == View.VISIBLE) {
                    showPicLib();
                } else if (imVideoLibChoose.getVisibility() == View.VISIBLE) {
                    showVideoLib();
                } else {
                    mOnOriginalDraftUpdateListener.onUpdate(ORIGINALDRAFT, originalDraftCategoryName, originalDraftCategoryId);
                }
            }

            @Override
            public void onError(int requestCode, Exception ex) {
                Toast.makeText(MainActivity.this, "读取分类失败", Toast.LENGTH_SHORT).show();
                // A failed category fetch falls back to loading the my-take tree.
                queryMyTakeGroupAndChildren();
            }
        });
    }

    /**
     * 查询我的采编分类
     */
    public void queryMyTakeGroupAndChildren() {

        // Shows a progress dialog for the whole request; both callbacks dismiss it.
        showProgressDialog("正在加载分类信息", false);

        // Loads the my-take tree, sets a new adapter, expands the first parent with children and
        // sends that parent's first child to the listener.
        APIService.getMyTakeGroupAndChildren(new APIRequestListener<MyTakeCategoryEntity>() {
            @Override
            public void onSuccessful(MyTakeCategoryEntity myTakeCategoryEntity) {
                MainActivity.this.dismissProgressDialog();

                // The loop below assumes a non-null content list; a reply with no parents having
                // children selects nothing.
                mMyTakeCategoryFathers = myTakeCategoryEntity.getContent();
                mMyTakeAdapter = new MyTakeAdapter(MainActivity.this, mMyTakeCategoryFathers);
                mytakeList.setAdapter(mMyTakeAdapter);
                // 默认展开第一个有子类的父类，并选中其第一个子类
                for (int i = 0; i < mMyTakeCategoryFathers.size(); i++) {
                    // Parents with a null or empty child list are skipped, so the first selectable
                    // child is chosen.
                    if (mMyTakeCategoryFathers.get(i).getChilds() != null && mMyTakeCategoryFathers.get(i).getChilds().size() != 0) {
                        mytakeList.expandGroup(i);
                        myTakeCategoryId = mMyTakeCategoryFathers.get(i).getChilds().get(0).getId();
                        myTakeCategoryName = mMyTakeCategoryFathers.get(i).getChilds().get(0).getName();
                        mOnOriginalDraftUpdateListener.onUpdate(MYTAKE, myTakeCategoryName, myTakeCategoryId);
                        break;
                    }
                }
            }

            @Override
            public void onError(int requestCode, Exception ex) {
                // Dismisses the dialog before showing the error, so the dialog never stays up
                // after a failure.
                MainActivity.this.dismissProgressDialog();
                Toast.makeText(MainActivity.this, "读取分类失败", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Handles events from the fragments and from this activity, then forwards each event to the
     * editing and resource fragments.
     */
    @Override
    public void onEvent(EventEnum eventEnum, Object data) {
        // Search and multi-choice modes hide the bottom tab bar; leaving either mode shows it
        // again.
        if (EventEnum.EVENT_ENUM_ENTER_SEARCH.equals(eventEnum) || EventEnum.EVENT_ENUM_ENTER_MULTI_CHOICE.equals(eventEnum)) {
            findViewById(R.id.main_tabs_layout).setVisibility(View.GONE);
        } else if (EventEnum.EVENT_ENUM_QUIT_SEARCH.equals(eventEnum) || EventEnum.EVENT_ENUM_QUIT_MULTI_CHOICE.equals(eventEnum)) {
            findViewById(R.id.main_tabs_layout).setVisibility(View.VISIBLE);
        } else if (EventEnum.EVENT_ENUM_ENABLE_CREATE.equals(eventEnum)) {
            // Enabling unlocks the button and then shows it for data true or hides it for false;
            // data must be a Boolean.
            mPlusFab.unLock();
            if ((boolean) data) {
                mPlusFab.showFab();
            } else {
                mPlusFab.hideFab();
            }
        } else if (EventEnum.EVENT_ENUM_DISABLE_CREATE.equals(eventEnum)) {
            mPlusFab.hideFab();
            mPlusFab.lock();
        }
        // Forwards every event to the editing and resource fragments with null data, so they learn
        // only the event type.
        if (fragments[1] instanceof EventListener) {
            ((EventListener) fragments[1]).onEvent(eventEnum, null);
        }
        if (fragments[2] instanceof EventListener) {
            ((EventListener) fragments[2]).onEvent(eventEnum, null);
        }
    }

    /**
     * Badge count = all unread messages minus those in sessions without notifications, subtracted
     * only when the result is not negative. For example, 7 and 2 show 5; 1 and 3 keep 1; 0 hides
     * the badge.
     */
    @Override
    public void OnUpdateMsgUnreadCounts() {

        // Both counts are read from the message database each time; nothing is cached between
        // calls.
        int unReadMsgs = IMessageSqlManager.qureyAllSessionUnreadCount();
        int unNotifyUnRend = IMessageSqlManager.getUnNotifyUnreadCount();

        // This guard keeps the badge from ever showing a negative number.
        if (unReadMsgs >= unNotifyUnRend) {
            unReadMsgs -= unNotifyUnRend;
        }

        // The badge is looked up on each call and made visible, then hidden again below when the
        // count is zero.
        tvUnnreadNumber = (TextView) findViewById(R.id.unread_find_number);
        tvUnnreadNumber.setVisibility(View.VISIBLE);

        if (unReadMsgs != 0) {
            tvUnnreadNumber.setText(unReadMsgs + "");
            tvUnnreadNumber.setVisibility(View.VISIBLE);

        } else if (unReadMsgs == 0) {
            tvUnnreadNumber.setVisibility(View.GONE);
        }
    }

    /**
     * Back closes an open sliding menu first; only with the menu closed does it ask for
     * confirmation before finishing.
     */
    @Override
    public void onBackPressed() {
        if (menu != null && menu.isMenuShowing()) {
            menu.showContent();
        } else {
            showDialog();
        }
    }

    /**
     * Confirm finishes the activity and cancel just dismisses the dialog; onDestroy then does the
     * service and chat teardown.
     */
    public void showDialog() {
        new MyAlertDialog.Builder(this).setMessage(R.string.app_exit).setPositiveButton(
                R.string.action_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MainActivity.this.finish();
                    }
                }).setNegativeButton(R.string.action_cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Receiver of menu category choices, registered through setOnOriginalDraftUpdateListener.
     */
    public interface OnOriginalDraftUpdate {
        /**
         * flag is ORIGINALDRAFT, MYTAKE, PICLIB or VIDEO; text is the display label, with a prefix
         * for the picture and video libraries; categoryFrid is the chosen category id.
         */
        public void onUpdate(int flag, String text, String categoryFrid);
    }

    /**
     * Reveals the picture and video menu rows when the server's JSON array names them. It never
     * hides a row.
     */
    private void queryResourceVisibleModal() {
        APIService.queryResourceVisibleModal(new APIRequestListener<Object>() {
            @Override
            public void onSuccessful(Object obj) {
                // The reply is read as a JSON string and parsed with fastjson into an array.
                JSONArray arr = JSON.parseArray((String) obj);
                // contains compares whole elements, so the array must hold the plain strings
                // "video" or "picture".
                if (arr.contains("video")) {
                    reVideoLib.setVisibility(View.VISIBLE);
                }
                if (arr.contains("picture")) {
                    rePicLib.setVisibility(View.VISIBLE);
                }
            }

            // A failed request leaves both rows in their layout visibility and shows no message.
            @Override
            public void onError(int requestCode, Exception ex) {
            }
        });
    }

}
