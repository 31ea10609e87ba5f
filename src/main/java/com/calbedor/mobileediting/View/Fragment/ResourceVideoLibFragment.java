/*
 * Shows one category's videos from the server as a paged list, and auto-plays the row whose video
 * area is fully visible. A single LVideoView is moved between rows: the scroll listener chooses a
 * row and stores it in itemPosition. When scrolling stops, getVideoDetail fetches that row's
 * stream details, and aoutPlayVideo attaches the player to the row's frame_video_layout and starts
 * it. Playback progress reported by the player is kept in currentPosition and mDuration and copied
 * into the row's DATABean whenever the player is stopped, so a later start can seek back to it.
 * When a video ends, or the user taps the next-video tip, itemPosition moves forward and the list
 * scrolls, which begins the same cycle again. Rights and site access are fetched once for the
 * detail screen, and two broadcast receivers pause the player on request or react to connectivity
 * changes.
 */
package com.calbedor.mobileediting.View.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.linksu.video_manager_library.listener.OnVideoPlayerListener;
import com.linksu.video_manager_library.ui.LVideoView;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.calbedor.mobileediting.API.APIRequestListener;
import com.calbedor.mobileediting.API.APIService;
import com.calbedor.mobileediting.Constants;
import com.calbedor.mobileediting.Entity.DraftEntity;
import com.calbedor.mobileediting.Entity.RightItemEntity;
import com.calbedor.mobileediting.Entity.RightResourceEntity;
import com.calbedor.mobileediting.Entity.SiteEntity;
import com.calbedor.mobileediting.Entity.VideoDetailResult;
import com.calbedor.mobileediting.Entity.VideoLibResult;
import com.calbedor.mobileediting.EventEnum;
import com.calbedor.mobileediting.EventListener;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.Receiver.NetworkConnectChangedReceiver;
import com.calbedor.mobileediting.Right.ResourcesRightEnum;
import com.calbedor.mobileediting.Right.RightHolder;
import com.calbedor.mobileediting.Right.RightTypeEnum;
import com.calbedor.mobileediting.Util.NetChangeManager;
import com.calbedor.mobileediting.Util.ScrollSpeedLinearLayoutManger;
import com.calbedor.mobileediting.Util.VisibilePercentsUtils;
import com.calbedor.mobileediting.View.Activity.DraftDetailActivity;
import com.calbedor.mobileediting.View.Activity.MainActivity;
import com.calbedor.mobileediting.View.Adapter.VideoLibAdapter;
import com.calbedor.mobileediting.View.Adapter.VideoViewHolder;
import com.calbedor.mobileediting.View.CustomeView.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import renvovik.utils.ToastUtil;

/**
 * Plays several roles at once: it receives adapter item events (onEvent, onItemClick), holder and
 * player callbacks (videoWifiStart, onVideoPrepared, onVideoPlayingPro, onVideoCompletion),
 * connectivity callbacks (dataNetwork, wifiNetwork) and clicks on the tip and close views.
 */
public class ResourceVideoLibFragment extends BaseFragment implements EventListener, VideoViewHolder.OnHolderVideoFeedListener, OnVideoPlayerListener, NetworkConnectChangedReceiver.ConnectChangedListener, View.OnClickListener, VideoLibAdapter.VideoItemClickListener
{
    /**
     * Request code passed to startActivityForResult when naviteToDetail opens the draft detail
     * screen.
     */
    public static final int PIC_REQUEST_CODE_DETAIL = 0;

    //界面控件
    private View mRootView = null;
    private SwipyRefreshLayout mSwipyRefreshLayout = null;
    private RecyclerView mPicListRcv = null;

    //数据源相关
    private ArrayList<VideoLibResult.DATABean> list = null;
    /**
     * Replaced by each successful page response; readNextPagePics reads the next page number from
     * it, not from mCurrentPage.
     */
    private VideoLibResult.PAGERBean pager = null;

    //适配器配置
    private VideoLibAdapter mAdapter = null;

    //全局变量
    private int mCurrentPage = 1;
    /**
     * Rows requested per page, for both the first load and each appended page.
     */
    private int mPageSize = 20;
    /**
     * mCategoryId, mType and mCategoryName are read from the fragment arguments in onCreate. The
     * category id selects the list to load and is also sent to the detail screen as the site id.
     */
    private int mCategoryId = 0;
    private int mType = 0;
    private String mCategoryName = null;

    /**
     * Stays null until the rights request succeeds; naviteToDetail passes it along either way.
     */
    private RightHolder mRightHolder = null;

    //是否有渠道权限
    private boolean hasFetchQuDaoRight = false;
    /**
     * The only player instance. It is never inflated from a layout; it is moved from row to row,
     * so at most one row shows it at a time.
     */
    private LVideoView mVideoView = null;

    /**
     * True while the list is being dragged or settling. onScrolled uses it to choose between
     * re-selecting the fully visible row and snapping to the chosen row.
     */
    private boolean mScrollState = false;
    /**
     * Updated on every onScrolled; comparing against lastItemPosition stops auto-advance and the
     * tip once the playing row is the last visible one.
     */
    private int lastItemPosition = 0;
    private int firstItemPosition = 0;
    private int visibleItemCount = 0;
    /**
     * Child index, not adapter position, kept between srcollVisible calls.
     */
    private int position = 0;
    /**
     * Adapter position of the row that should play next; getVideoDetail, aoutPlayVideo and the
     * completion handler all read it.
     */
    private int itemPosition = 0;
    /**
     * Adapter position where the player was last placed, so stopPlayer knows which row to detach
     * it from.
     */
    private int playerPosition = 0;
    private boolean isPause = false;
    private boolean isThrumePause = false;


    /**
     * 适用于视屏推荐
     */
    private TextView mTv;
    private RelativeLayout rl_video_feed;//设置setVisibility
    private FrameLayout full_screen;
    private ImageView iv_close_video_feed;
    private ScrollSpeedLinearLayoutManger layoutManager;
    private MainActivity mMainActivity;
    /**
     * Set when the player reports it is prepared and cleared on completion; the next-video tip is
     * only evaluated while it is true.
     */
    private boolean isPrepared;
    /**
     * Last progress and duration from onVideoPlayingPro, in milliseconds; copied into the row's
     * bean when the player is stopped.
     */
    private long currentPosition = 0;
    private long mDuration = 0;

    /**
     * Detail of the row at itemPosition; getVideoDetail stores it only when the response still
     * matches that row.
     */
    private VideoDetailResult detailResult = null;
    /**
     * True while in landscape, where the player sits in full_screen instead of a row.
     */
    private boolean orientation = false;

    // 静态的fragment创建方法
    public static ResourceVideoLibFragment newInstance(int type, String categoryName, int categoryId)
    {
        // Keys written here must match the ones onCreate reads back, so instances are meant to be
        // built through this method.
        Bundle bundle = new Bundle();
        bundle.putInt("category", categoryId);
        bundle.putInt("type", type);
        bundle.putString("categoryName", categoryName);
        ResourceVideoLibFragment resourcePicLibFragment = new ResourceVideoLibFragment();
        resourcePicLibFragment.setArguments(bundle);
        return resourcePicLibFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // getArguments() is dereferenced directly, so creating the fragment without arguments
        // throws here.
        mType = getArguments().getInt("type");
        mCategoryId = getArguments().getInt("category");
        mCategoryName = getArguments().getString("categoryName");

        //注册广播接收者
        registerBoradcastReceiver();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {

        // The view is inflated once and reused on later onCreateView calls, so the list, adapter,
        // scroll position and player survive view re-creation.
        if (null == mRootView)
        {
            mRootView = inflater.inflate(R.layout.fragment_video_lib, container, false);
            mSwipyRefreshLayout = (SwipyRefreshLayout) mRootView.findViewById(R.id.pic_list_swipy);
            mPicListRcv = (RecyclerView) mRootView.findViewById(R.id.pic_list_recyv);

            rl_video_feed = (RelativeLayout) mRootView.findViewById(R.id.rl_video_feed);
            mTv = (TextView) mRootView.findViewById(R.id.tv_video_carry);
            full_screen = (FrameLayout) mRootView.findViewById(R.id.full_screen);
            iv_close_video_feed = (ImageView) mRootView.findViewById(R.id.iv_close_video_feed);

            initView();
        }

        //设置全局的主界面
        mMainActivity = (MainActivity) ResourceVideoLibFragment.this.getActivity();

        //返回视图对象
        return mRootView;
    }

    private void initView()
    {

        // Created in code and reparented into rows later; it must exist before the listener is
        // attached below and before any scroll callback can fire.
        mVideoView = new LVideoView(getActivity());
        //实例化数据源以及分页信息对象
        list = new ArrayList<>();
        // Empty pager until the first page arrives and replaces it.
        pager = new VideoLibResult.PAGERBean();

        //配置recyclerview
        mPicListRcv.setLayoutManager(new ScrollSpeedLinearLayoutManger(getContext()));
        mPicListRcv.setItemAnimator(new DefaultItemAnimator());
        mPicListRcv.addItemDecoration(new DividerItemDecoration(getContext(), R.drawable.shape_divider_no_padding_media));

        //配置适配器
        mAdapter = new VideoLibAdapter(getContext(), list);
        // setEventListener routes item taps to onEvent (detail screen); setPlayVideoClickListener
        // routes play taps to onItemClick.
        mAdapter.setRecyclerView(mPicListRcv);
        mAdapter.setEventListener(this);
        mAdapter.setPlayVideoClickListener(this);
        //配置recyclerview的适配器
        mPicListRcv.setAdapter(mAdapter);


        // The close view has no action in onClick; only the tip view changes playback.
        iv_close_video_feed.setOnClickListener(this);
        mTv.setOnClickListener(this);
        //是否允许跳转
        mTv.setEnabled(false);


        //配置播放器监听
        mVideoView.setOnVideoPlayerListener(this);
        //配置recyclerview的滚动事件
        mPicListRcv.addOnScrollListener(new VideoFeedScrollListener());

        //配置刷新控件
        mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        // Spinner is shown before the first request so the initial load looks like a refresh.
        mSwipyRefreshLayout.setRefreshing(true);
        mSwipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction)
            {
                mSwipyRefreshLayout.setRefreshing(true);
                // Pulling down clears the rows and reloads page 1; pulling up appends the next
                // page; any other direction just stops the spinner.
                if (direction == SwipyRefreshLayoutDirection.TOP)
                {
                    // Rows are cleared and the adapter notified before the request, so the
                    // reload's range insert starts at position 0.
                    list.clear();
                    mAdapter.notifyDataSetChanged();
                    mCurrentPage = 1;
                    readVideoLibList();
                }
                else if (direction.equals(SwipyRefreshLayoutDirection.BOTTOM))
                {
                    readNextPagePics();
                }
                else
                {
                    mSwipyRefreshLayout.setRefreshing(false);
                }
            }
        });


        //请求数据
        readVideoLibList();

        //读取权限
        getRights();
    }

    //读取数据并展示
    private void readVideoLibList()
    {
        //显示刷新动画
        mSwipyRefreshLayout.setRefreshing(true);
        // Requests page mCurrentPage of mPageSize rows for mCategoryId; the spinner stays on until
        // either callback runs.
        APIService.getAllVideosFromMas(mCurrentPage, mPageSize, mCategoryId, "", "", new APIRequestListener()
        {
            @Override
            public void onSuccessful(Object o)
            {
                //关闭动画效果
                mSwipyRefreshLayout.setRefreshing(false);
                // The response arrives as a JSON string and is parsed into VideoLibResult.
                VideoLibResult videoLibResult = JSON.parseObject((String) o, VideoLibResult.class);

                list.addAll(videoLibResult.getDATA());
                pager = videoLibResult.getPAGER();

                // Insert start is the new size minus the page size: with 20 rows already shown and
                // 20 new, rows 20 to 39 are announced.
                mAdapter.notifyItemRangeInserted(list.size() - videoLibResult.getDATA().size(), videoLibResult.getDATA().size());

            }

            @Override
            public void onError(int i, Exception e)
            {
                mSwipyRefreshLayout.setRefreshing(false);
                ToastUtil.showMessage("获取视频列表失败");
            }
        });
    }

    //读取指定的下一页视频信息
    private void readNextPagePics()
    {
        // Next page comes from the server's pager, not mCurrentPage. CURRPAGE 2 with PAGECOUNT 5
        // requests page 3; a request is sent only while the index does not pass PAGECOUNT.
        int index = pager.getCURRPAGE() + 1;
        if (index > pager.getPAGECOUNT())
        {
            // Past the last page no request is made; the spinner stops and a toast is shown
            // instead.
            mSwipyRefreshLayout.setRefreshing(false);
            Toast.makeText(getContext(), "已无更多音视频", Toast.LENGTH_SHORT).show();
        }
        else
        {
            // mCurrentPage is not advanced here; the next page number comes from the pager of the
            // response just received.
            APIService.getAllVideosFromMas(index, mPageSize, mCategoryId, "", "", new APIRequestListener()
            {
                @Override
                public void onSuccessful(Object o)
                {
                    //关闭动画效果
                    mSwipyRefreshLayout.setRefreshing(false);
                    VideoLibResult videoLibResult = JSON.parseObject((String) o, VideoLibResult.class);

                    list.addAll(videoLibResult.getDATA());
                    pager = videoLibResult.getPAGER();
                    // Same range arithmetic as the first load: with 40 rows after appending 20,
                    // the insert starts at 20.
                    mAdapter.notifyItemRangeInserted(list.size() - videoLibResult.getDATA().size(), videoLibResult.getDATA().size());
                }

                @Override
                public void onError(int i, Exception e)
                {
                }
            });
        }
    }

    //读取当前列表权限
    private void getRights()
    {
        // Builds the resource rights list. Get-latest (200) and obtain (201) are always added;
        // reject (202) and recall (203) are added only when the matching flag string equals
        // "true".
        APIService.getRightsInResource(new APIRequestListener<RightResourceEntity>()
        {
            @Override
            public void onSuccessful(RightResourceEntity resourceEntity)
            {

                //设置相应权限，默认有收稿，取稿权限
                List<RightItemEntity> rightItemEntityList = new ArrayList<>(2);

                RightItemEntity getLatest = new RightItemEntity();
                getLatest.setIndex("200");
                getLatest.setOperaName(ResourcesRightEnum.RESOURCES_RIGHT_ENUM_GET_LATEST.toString());

                RightItemEntity obtainItem = new RightItemEntity();
                obtainItem.setIndex("201");
                obtainItem.setOperaName(ResourcesRightEnum.RESOURCES_RIGHT_ENUM_OBTAIN.toString());

                rightItemEntityList.add(getLatest);
                rightItemEntityList.add(obtainItem);

                if (resourceEntity.getHASREJECTIONRIGHT().equals("true"))
                {
                    RightItemEntity tuiGaoItem = new RightItemEntity();
                    tuiGaoItem.setIndex("202");
                    tuiGaoItem.setOperaName(ResourcesRightEnum.RESOURCES_RIGHT_ENUM_TUIGAO.toString());
                    rightItemEntityList.add(tuiGaoItem);
                }

                if (resourceEntity.getHASTUIRIGHT().equals("true"))
                {
                    RightItemEntity huiShouItem = new RightItemEntity();
                    huiShouItem.setIndex("203");
                    huiShouItem.setOperaName(ResourcesRightEnum.RESOURCES_RIGHT_ENUM_HUISHOU.toString());
                    rightItemEntityList.add(huiShouItem);
                }

                // Replaced on each successful response and handed to the detail screen by
                // naviteToDetail.
                mRightHolder = new RightHolder(RightTypeEnum.RIGHT_TYPE_ENUM_RESOURCE, rightItemEntityList);

            }

            @Override
            public void onError(int i, Exception e)
            {
            }
        });

        //判断是否有渠道权限
        APIService.queryAllSites(new APIRequestListener()
        {
            @Override
            public void onSuccessful(Object o)
            {
                String result = (String) o;
                // The response shape decides the flag: a JSON object means no site access, a JSON
                // array means access, and anything else leaves the previous value.
                if (result.startsWith("{"))
                {
                    //没有权限，只有审核投稿, 或者是没有任何投稿权限
                    hasFetchQuDaoRight = false;
                }
                if (result.startsWith("["))
                {
                    //有权限
                    hasFetchQuDaoRight = true;
                }
            }

            @Override
            public void onError(int i, Exception e)
            {
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // The player is told about the new configuration first, then it is moved between the row
        // and the full-screen container.
        mVideoView.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            orientation = false;
            full_screen.setVisibility(View.GONE);
            full_screen.removeAllViews();
            rl_video_feed.setVisibility(View.VISIBLE);
            // Puts the player back into the row at itemPosition; if that row is not attached,
            // addPlayer does nothing and the player stays detached.
            addPlayer(itemPosition);

            full_screen.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );

        }
        else
        {
            // Landscape hides the list area and shows the player in full_screen with immersive
            // flags.
            orientation = true;
            rl_video_feed.setVisibility(View.GONE);

            ViewGroup parent = (ViewGroup) mVideoView.getParent();

            // If the player is not in any container, the method returns with the list area hidden
            // and full_screen still not shown.
            if (parent == null)
            {
                return;
            }
            // The player's container is emptied before the add, because a View can have only one
            // parent.
            parent.removeAllViews();
            full_screen.addView(mVideoView);
            full_screen.setVisibility(View.VISIBLE);
            full_screen.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE
            );

        }

    }

    //播放器暂停广播接收者
    private BroadcastReceiver mBrocastReceiver = null;

    //注册广播接收者
    protected void registerBoradcastReceiver()
    {
        // The filter lists only the stop action, so this receiver is only delivered stop
        // broadcasts.
        mBrocastReceiver = new StopVideoBrocastReceiver();

        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.calbedor.mobileediting.stopvideo");
        //注册广播
        getActivity().registerReceiver(mBrocastReceiver, myIntentFilter);
    }

    /**
     * 广播接受者
     */
    private class StopVideoBrocastReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {


            // A stop broadcast pauses the player through onThumePause without detaching it.
            if (intent.getAction().equals("com.calbedor.mobileediting.stopvideo"))
            {

                if (null != mVideoView)
                    mVideoView.onThumePause();

            }
            else if (intent.getAction().equals("com.calbedor.mobileediting.startvideo"))
            {
                if (null != mVideoView)
                    mVideoView.startThumb();
            }

        }
    }

    //处理数据网络问题
    private void dataNetwork(int postion)
    {
        //设置播放器的位置并且暂停当前界面
        VideoViewHolder viewHolder = (VideoViewHolder) mPicListRcv.findViewHolderForAdapterPosition(postion);
        // Acts only if the row is attached: it empties the row's player frame, stops the player
        // and saves the last reported progress into the row's bean.
        if (null != viewHolder)
        {

            //移除原有播放器视图
            FrameLayout parentFrame = (FrameLayout) viewHolder.itemView.findViewById(R.id.frame_video_layout);
            parentFrame.removeAllViews();

            //停止播放器
            mVideoView.stopVideoPlay();

            VideoLibResult.DATABean bean = list.get(postion);
            bean.videoProgress = currentPosition;
            bean.mDuration = mDuration;

            list.set(postion, bean);
        }
    }

    //适用于视屏推荐
    @Override
    public void onClick(View view)
    {

        switch (view.getId())
        {

            case R.id.iv_close_video_feed:
            {

                break;
            }


            // Stops the row now playing, moves itemPosition one row down and scrolls there; when
            // scrolling goes idle, the scroll listener fetches that row's details, which starts
            // playback.
            case R.id.tv_video_carry://播放下一个视频
            {
                missVideoTips();

                //停止播放当前播放器
                stopPlayer(playerPosition);


                // No bounds check here; getVideoDetail ignores positions at or past the list size.
                itemPosition++;
                playerPosition = itemPosition;
                mPicListRcv.smoothScrollToPosition(itemPosition);
                break;
            }

            default:
            {
            }
        }

    }

    //点击item播放里面
    @Override
    public void onItemClick(View itemView, Object object)
    {
        // The adapter passes the tapped row's adapter position as the object; playback starts
        // through the same scroll-then-idle path as the tip.
        stopPlayer(playerPosition);
        missVideoTips();
        itemPosition = (int) object;
        playerPosition = itemPosition;
        mPicListRcv.smoothScrollToPosition(itemPosition);
    }

    /**
     * 判断控件是否显示
     *
     * @param view
     * @param count
     */
    private void srcollVisible(RecyclerView view, int first, int last, int count)
    {
        // Walks the attached children only, so i is a child index, not an adapter position.
        // position is a field and is not reset here. If no child's video area is 100% visible, the
        // index from the previous call is reused while it is within count, else child 0 is used.
        for (int i = 0; i < count; i++)
        {
            if (null != view)
            {
                View sv = null;
                View tLayout;
                // Each attached child is expected to contain both the visiabile and
                // video_play_relayout views.
                View parent = view.getChildAt(i);
                sv = parent.findViewById(R.id.visiabile);
                tLayout = parent.findViewById(R.id.video_play_relayout);
                // Every visible row's play overlay is shown first; only the chosen row's overlay
                // is hidden after the loop.
                tLayout.setVisibility(View.VISIBLE);
                VisibilePercentsUtils utils = VisibilePercentsUtils.getInstance();
                int percen = utils.getVisibilityPercents(sv);
                if (percen == 100)
                {
                    position = i;
                }
            }
        }
        if (position >= count)
        {
            position = 0;
        }
        // Converts the child index to an adapter position: first visible 4 and child 1 fully
        // visible gives itemPosition 5.
        itemPosition = first + position;

        View itemView = view.getChildAt(position);
        View visiabileview = itemView.findViewById(R.id.video_play_relayout);
        visiabileview.setVisibility(View.GONE);
        // When the chosen row changes, the tip is hidden and the player is stopped at its old row
        // before playerPosition moves.
        if (playerPosition != itemPosition)
        {
            missVideoTips();
            stopPlayer(playerPosition);
            playerPosition = itemPosition;
        }
    }

    /**
     * 播放器得播放
     * 1.需要根据当前网络情况，无网络，是否wifi网络
     * 2.不是wifi网络，是否允许在非wifi网络上开启播放器
     * 3.有播放进度时从上一次停止的位置继续播放
     */
    private void aoutPlayVideo(RecyclerView view)
    {

        // Does nothing while the player is already playing, so repeated idle events do not restart
        // it.
        if (!mVideoView.isPlayer())
        {
            VideoViewHolder holder = (VideoViewHolder) view.findViewHolderForAdapterPosition(itemPosition);
            if (null != holder)
            {
                holder.registerVideoPlayerListener(this);
                holder.goneMasked();
                holder.playerWifi();

                //判断是否有网络
                if (!NetChangeManager.getInstance().hasNet())
                {
                    ToastUtil.showMessage("无法连接到网络,请稍后再试");
                }
                else
                {
                    boolean isWifi = NetChangeManager.getInstance().getNetType() == ConnectivityManager.TYPE_WIFI;
                    //当前网络是wifi网络，或者允许非wifi网络播放
                    if (isWifi || Constants.VIDEO_FEED_WIFI)
                    {
                        FrameLayout frameLayout = (FrameLayout) holder.itemView.findViewById(R.id.frame_video_layout);
                        frameLayout.removeAllViews();
                        // The player is detached from its previous container first, since a View
                        // can have only one parent.
                        ViewGroup parent = (ViewGroup) mVideoView.getParent();
                        if (null != parent)
                        {
                            if (parent.getChildCount() > 0)
                            {
                                parent.removeAllViews();
                            }
                        }
                        frameLayout.addView(mVideoView);

                        VideoLibResult.DATABean libResult = list.get(itemPosition);
                        long progress = libResult.videoProgress;
                        long duration = libResult.mDuration;
                        // Resumes only partial progress: progress 30000 with duration 120000
                        // starts the stream and seeks to 30000. Progress 0, or progress equal to
                        // the duration, starts from the beginning.
                        if (progress != 0 && progress != duration)
                        {
                            if (null != detailResult)
                            {
                                List<VideoDetailResult.VIDEOBean> listvideo = detailResult.getVIDEO();
                                // The first entry of the detail's VIDEO list supplies the stream
                                // URL.
                                mVideoView.startLive(listvideo.get(0).getANDROIDAPPPLAYURL());
                                mVideoView.setSeekTo(progress);
                            }
                            else
                            {
                                ToastUtil.showMessage("detailResult is null");
                            }
                        }
                        else
                        {
                            if (null != detailResult)
                            {
                                List<VideoDetailResult.VIDEOBean> listvideo = detailResult.getVIDEO();
                                mVideoView.startLive(listvideo.get(0).getANDROIDAPPPLAYURL());
                            }
                            else
                            {
                                ToastUtil.showMessage("detailResult is null");
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * 需要暂停当前的视频
     *
     * @param pos
     */
    private void stopPlayer(int pos)
    {
        // If the row at pos is no longer attached, the player is only stopped and detached, so its progress is not saved.
        // Progress is saved only while playing, from the values onVideoPlayingPro last reported.
        VideoViewHolder viewHolder = (VideoViewHolder) mPicListRcv.findViewHolderForAdapterPosition(pos);
        if (null != viewHolder)
        {
            if (mVideoView.isPlayer())
            {
                mVideoView.stopVideoPlay();

                VideoLibResult.DATABean bean = list.get(pos);
                bean.videoProgress = currentPosition;
                bean.mDuration = mDuration;

                list.set(pos, bean);
            }
            // The row's cover is shown again and its player listener removed once the player
            // leaves it.
            viewHolder.visMasked();
            //移除原有播放器视图
            FrameLayout parentFrame = (FrameLayout) viewHolder.itemView.findViewById(R.id.frame_video_layout);
            parentFrame.removeAllViews();
            viewHolder.unRegisterVideoPlayerListener();
        }
        else
        {
            // For a row that is no longer attached, the player is still stopped and removed from
            // whatever container holds it.
            if (mVideoView.isPlayer())
            {
                mVideoView.stopVideoPlay();
            }
            ViewGroup parent = (ViewGroup) mVideoView.getParent();
            if (null != parent)
            {
                parent.removeView(mVideoView);
            }
        }
    }

    /**
     * 添加播放器到item里面
     *
     * @param postion
     */
    private void addPlayer(int postion)
    {
        //添加播放器到其当中
        VideoViewHolder viewHolder = (VideoViewHolder) mPicListRcv.findViewHolderForAdapterPosition(postion);
        // Does nothing if the row at postion is not attached.
        if (null != viewHolder)
        {
            FrameLayout frame_video_layout = (FrameLayout) viewHolder.itemView.findViewById(R.id.frame_video_layout);
            frame_video_layout.removeAllViews();
            ViewGroup parent = (ViewGroup) mVideoView.getParent();
            if (null != parent)
            {
                if (parent.getChildCount() > 0)
                {
                    parent.removeAllViews();
                }
            }
            frame_video_layout.addView(mVideoView);
        }
    }


    /**
     * Drives auto-play from scrolling: row selection happens while moving, and the detail request
     * that starts playback happens once the list settles.
     */
    private class VideoFeedScrollListener extends RecyclerView.OnScrollListener
    {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState)
        {
            super.onScrollStateChanged(recyclerView, newState);

            switch (newState)
            {
                case RecyclerView.SCROLL_STATE_IDLE:
                {
                    mScrollState = false;
                    // When scrolling stops, details for itemPosition are requested; their arrival
                    // starts playback.
                    getVideoDetail(itemPosition);
                    break;
                }
                case RecyclerView.SCROLL_STATE_DRAGGING:
                {
                    mScrollState = true;
                    break;
                }
                case RecyclerView.SCROLL_STATE_SETTLING:
                {
                    mScrollState = true;
                    break;
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy)
        {
            super.onScrolled(recyclerView, dx, dy);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

            if (layoutManager instanceof LinearLayoutManager)
            {
                LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
                lastItemPosition = manager.findLastVisibleItemPosition();
                firstItemPosition = manager.findFirstVisibleItemPosition();
                visibleItemCount = manager.getChildCount();

                // While moving, the fully visible row is re-selected. Otherwise the chosen row is
                // pinned 20 px from the top and its details are requested.
                if (mScrollState)
                {
                    srcollVisible(recyclerView, firstItemPosition, lastItemPosition, visibleItemCount);
                }
                else
                {

                    ((LinearLayoutManager) mPicListRcv.getLayoutManager()).scrollToPositionWithOffset(itemPosition, 20);
                    getVideoDetail(itemPosition);

                }
            }
        }
    }

    /**
     * 获取视频的详细信息，主要是流信息，因为流信息，url会变化
     *
     * @param pos
     */
    private void getVideoDetail(int pos)
    {

        // Guards positions outside the list. Integer.parseInt throws NumberFormatException if METADATAID
        // is not numeric.
        if (null == list || pos >= list.size())
        {
            return;
        }
        VideoLibResult.DATABean bean = list.get(pos);
        // Captured so the callback can tell whether the user has moved to another row before the
        // response arrived.
        final int requestPos = pos;
        int metaDataId = Integer.parseInt(bean.getMETADATAID());
        APIService.getVideoDetailFromMas(metaDataId, new APIRequestListener()
        {
            @Override
            public void onSuccessful(Object o)
            {
                // A response for a row that is no longer chosen is dropped, so an older request
                // cannot start the wrong video.
                if (requestPos != itemPosition)
                {
                    return;
                }
                VideoDetailResult detailResult = JSONObject.parseObject((String) o, VideoDetailResult.class);
                //请求成功后，保存详情并开始播放
                ResourceVideoLibFragment.this.detailResult = detailResult;
                aoutPlayVideo(mPicListRcv);
            }

            @Override
            public void onError(int i, Exception e)
            {
                ToastUtil.showMessage("获取视频地址失败");
            }
        });
    }

    @Override
    public void onEvent(EventEnum eventEnum, Object o)
    {
        // Only item-click events are handled; each opens the detail screen for the tapped row's
        // bean.
        switch (eventEnum)
        {
            //响应视频项点击事件，跳转到详情页
            case EVENT_ENUM_VIDEO_ITEM_CLICK:
            {
                VideoLibResult.DATABean info = (VideoLibResult.DATABean) o;

                naviteToDetail(info);
                break;
            }

            default:
            {
            }
        }
    }

    private void naviteToDetail(VideoLibResult.DATABean info)
    {
        // Copies the row's fields into a DraftEntity; DOCTYPEID must be numeric or
        // Integer.parseInt throws NumberFormatException.
        DraftEntity draftEntity = new DraftEntity();
        //频道id
        draftEntity.setChannelId(info.getCHANNELID());
        //doc类型
        draftEntity.setDocType(info.getDOCTYPE());
        //文档id
        draftEntity.setMetaDataId(info.getMETADATAID());
        //文档标题
        draftEntity.setTrueName(info.getTRUENAME());
        //创建时间
        draftEntity.setShareTime(info.getSHARETIME());
        //创建人
        draftEntity.setShareTrueName(info.getSHAREUSERNAME());
        //具体doc类型
        draftEntity.setDocTypeId(Integer.parseInt(info.getDOCTYPEID()));

        // The current category is passed as the site, with its id, its name and type 1.
        SiteEntity siteEntity = new SiteEntity();
        siteEntity.setSiteId(String.valueOf(mCategoryId));
        siteEntity.setSiteDesc(mCategoryName);
        siteEntity.setSiteType(1);

        Intent intent = new Intent(getActivity(), DraftDetailActivity.class);

        intent.putExtra(DraftEntity.class.getName(), draftEntity);
        intent.putExtra(SiteEntity.class.getName(), siteEntity);
        // The rights holder may still be null if the rights request has not succeeded yet.
        intent.putExtra(RightHolder.class.getName(), mRightHolder);

        startActivityForResult(intent, PIC_REQUEST_CODE_DETAIL);
    }


    @Override
    public void videoWifiStart()
    {
        // Called from a row when playback is started by hand; it re-requests details for
        // itemPosition, which leads into aoutPlayVideo.
        getVideoDetail(itemPosition);
    }

    @Override
    public void onVideoPrepared()
    {
        isPrepared = true;
    }

    @Override
    public void onVideoCompletion()
    {
        // Auto-advance happens only when the finished row is not the last visible one; otherwise
        // the player simply stays at the end.
        if (itemPosition != lastItemPosition)
        {
            isPrepared = false;

            missVideoTips();

            VideoViewHolder holder = (VideoViewHolder) mPicListRcv.findViewHolderForAdapterPosition(itemPosition);
            if (null != holder)
            {
                VideoLibResult.DATABean bean = list.get(itemPosition);
                // Progress is reset to 0 so a later start on this row plays from the beginning.
                bean.videoProgress = 0;
                bean.mDuration = 0;

                list.set(itemPosition, bean);

                holder.visMasked();

                //移除原有播放器视图
                final FrameLayout parentFrame = (FrameLayout) holder.itemView.findViewById(R.id.frame_video_layout);
                parentFrame.removeAllViews();

                //播放器注销
                holder.unRegisterVideoPlayerListener();
            }

            itemPosition = itemPosition + 1;
            playerPosition = itemPosition;

            // The scroll ends in an idle state, which fetches details for the new itemPosition and
            // starts it.
            mPicListRcv.smoothScrollToPosition(itemPosition);

        }
    }

    @Override
    public void videoShare()
    {

    }

    @Override
    public void onBufferingUpdate()
    {

    }

    @Override
    public void onVideoThumbPause()
    {
        isThrumePause = true;
    }

    @Override
    public void onVideoThumbStart()
    {
        isThrumePause = false;
    }

    @Override
    public void onVideoError(int what, String msg)
    {

    }

    @Override
    public void onVideoPlayingPro(long current, long duration, int Tombs)
    {
        currentPosition = current;
        mDuration = duration;
        // Values are in milliseconds. With duration 60000 and current 55500, t is 60 and s is 55,
        // so 5 seconds remain and the tip shows; at 54000 it stays hidden.
        if (itemPosition != lastItemPosition)
        {
            int s = (int) (current / 1000);
            int t = (int) (duration / 1000);
            if (isPrepared)
            {
                if ((t - s) <= 5)
                {
                    videoTips();
                }
                else
                {
                    missVideoTips();
                }
            }

        }
    }

    @Override
    public void onVideoPause()
    {

    }

    @Override
    public void onVideoStopped()
    {

    }

    @Override
    public void wifiNetwork(boolean wifi)
    {

    }

    @Override
    public void dataNetwork(boolean dataNetwork)
    {
        //dataNetwork  暂停 当前的视频
        boolean wifi = Constants.VIDEO_FEED_WIFI;
        // When non-wifi playback is not allowed, the player is stopped with its progress saved.
        // Details are requested again, but aoutPlayVideo restarts playback only if the network is
        // wifi.
        if (!wifi)
        {
            dataNetwork(itemPosition);
            getVideoDetail(itemPosition);
        }
    }

    //适用于视屏推荐
    public void videoTips()
    {
        // The tip is shown only when there is a later visible row to move to.
        if (itemPosition != lastItemPosition)
        {
            mTv.setEnabled(true);
            mTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hiding also disables the view, so it cannot be clicked while invisible.
     */
    public void missVideoTips()
    {
        mTv.setEnabled(false);
        mTv.setVisibility(View.GONE);
    }

    private NetworkConnectChangedReceiver connectChangedReceiver;

    @Override
    public void onPause()
    {
        super.onPause();
        // Unregisters the connectivity receiver that onResume registers; each pause must follow a
        // resume.
        getContext().unregisterReceiver(connectChangedReceiver);
        mVideoView.onThumePause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The receiver object is created once, registered again on every resume, and its listener
        // set after registration.
        if (connectChangedReceiver == null)
        {
            connectChangedReceiver = new NetworkConnectChangedReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        getContext().registerReceiver(connectChangedReceiver, filter);
        connectChangedReceiver.setConnectChangeListener(this);
        // Resumes the player paused in onPause.
        mVideoView.startThumb();
    }

    @Override
    public void notNetWork()
    {
    }

    @Override
    public void nightMode(boolean isNight)
    {

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Resets the shared non-wifi playback flag, so later instances start with it disallowed.
        Constants.VIDEO_FEED_WIFI = false;
        //当所有的fragment销毁的时候，把所有的view都移除屏幕。方便后续刷新
        mVideoView.removeAllViews();
        // Unregisters the receiver registered in onCreate and clears the reference so it is not
        // unregistered twice.
        if (mBrocastReceiver != null)
        {
            getActivity().unregisterReceiver(mBrocastReceiver);
            mBrocastReceiver = null;
        }
    }
}
