/*
 * Lists the replies of one live subject, which arrives in the launching Intent as a LiveEntity,
 * with the same pull-to-refresh paging as the live list. A top pull or onResume reloads page 1 and
 * resets the page count, and a bottom pull appends the next page until that count is reached.
 * Before a page reaches ReplyListAdapter, each reply's photo URLs and any video are turned into
 * MediaEntity items in its media list. When the subject's ISCLOSE is "1", the add button is hidden
 * and the adapter is told the live is closed.
 */
package com.calbedor.mobileediting.Live.view;

import com.calbedor.mobileediting.Constants;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.calbedor.mobileediting.API.HttpClient;
import com.calbedor.mobileediting.API.HttpRequestListener;
import com.calbedor.mobileediting.Entity.PagerEntity;
import com.calbedor.mobileediting.Live.adapter.ReplyListAdapter;
import com.calbedor.mobileediting.Live.entity.LiveEntity;
import com.calbedor.mobileediting.Live.entity.MediaEntity;
import com.calbedor.mobileediting.Live.entity.ReplyEntity;
import com.calbedor.mobileediting.Live.network.LiveNetworkHelper;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.View.Activity.BaseActivity;
import com.calbedor.mobileediting.View.CustomeView.DividerItemDecoration;
import com.vincent.filepicker.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReplyListActivity extends BaseActivity {
    public static String SUBJECT_ITEM = "SubjectItem";
    private HttpClient mHttpClient;
    private static final int INIT_INDEX=1;
    private int mCurrentPageIndex = 1;
    private int page_count = 0;
    private ReplyListAdapter mReplyAdapter;
    private SwipyRefreshLayout srl_reply;
    public LiveEntity mLiveEntity;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_reply);
        mHttpClient = LiveNetworkHelper.getInstance(this);
        Intent intent = getIntent();
        // This must run before initView(), which reads ISCLOSE and the subject id from
        // mLiveEntity; the extra has to be present.
        mLiveEntity = (LiveEntity) intent.getSerializableExtra(SUBJECT_ITEM);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading page 1 on each resume means the list is fetched again after returning from
        // AddOrEditReplyActivity.
        refreshData();
    }

    private void initView(){
        ((ImageView)findViewById(R.id.ic_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReplyListActivity.this.finish();
            }
        });
        ImageView addSubject = (ImageView) findViewById(R.id.ic_plus);
        addSubject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReplyListActivity.this,AddOrEditReplyActivity.class);
                intent.putExtra(AddOrEditReplyActivity.LIVE_TITLE,mLiveEntity.getTITLE());
                intent.putExtra(AddOrEditReplyActivity.LIVE_ENTITY,mLiveEntity);
                startActivity(intent);
            }
        });
        // Compared with equals on the string "1", so ISCLOSE must be non-null here.
        if( mLiveEntity.getISCLOSE().equals("1") ){
            //直播已关闭则不显示添加按钮
            addSubject.setVisibility(View.INVISIBLE);
        }
        srl_reply = (SwipyRefreshLayout) findViewById(R.id.srl_reply);
        srl_reply.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {
                //查看是否到底，是则加载更多
                if(swipyRefreshLayoutDirection == SwipyRefreshLayoutDirection.BOTTOM){
                    // With INIT_INDEX = 1 this is page_count == mCurrentPageIndex; for example, 2
                    // pages with page 2 loaded stops the spinner with a toast instead of
                    // requesting page 3.
                    if( page_count == mCurrentPageIndex -INIT_INDEX +1 ){
                        srl_reply.setRefreshing(false);
                        ToastUtil.getInstance(ReplyListActivity.this).showToast("没有更多了");
                    }
                    else{
                        loadMoreData();
                    }
                }
                //下拉则重新加载数据
                if(swipyRefreshLayoutDirection == SwipyRefreshLayoutDirection.TOP){
                    refreshData();
                }
            }
        });
        RecyclerView rv_reply = (RecyclerView) findViewById(R.id.rv_reply);
        rv_reply.setLayoutManager(new LinearLayoutManager(this));
        rv_reply.addItemDecoration(new DividerItemDecoration(this, R.drawable.shape_divider_no_padding));
        // The closed flag is worked out the same way as above and handed to the adapter when it is
        // built, so it stays fixed for this adapter.
        mReplyAdapter = new ReplyListAdapter(this,new ArrayList<ReplyEntity>(),mLiveEntity.getISCLOSE().equals("1"));
        rv_reply.setAdapter(mReplyAdapter);
    }

    private void refreshData(){
        loadData(INIT_INDEX);
    }
    private void loadMoreData(){
        loadData(mCurrentPageIndex + 1);
    }

    private void loadData(final int pageIndex){
        Map<String,String> params = new HashMap<String, String>();
        //获取回复列表的接口
        params.put("methodname", "queryLiveShowReplys");
        //固定值
        params.put("serviceid", "mlf_liveshowreply");
        // ZhuTiId limits the query to replies of this subject.
        params.put("ZhuTiId", mLiveEntity.getXWCMLIVESHOWZHUTIID());
        params.put("CurrPage", Integer.toString(pageIndex));
        //每页条数
        params.put("PageSize", Integer.toString(15));
        params.put("data", LiveNetworkHelper.getToken());
        //显示加载中
        srl_reply.setRefreshing(true);
        mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do",params,15000,new HttpRequestListener(){
            @Override
            public void onCompletion(String response, Exception e) {
                srl_reply.setRefreshing(false);
                if(e==null){
                    PagerEntity<ReplyEntity> replyResponse = JSON.parseObject(response,new TypeReference<PagerEntity<ReplyEntity>>(){}.getType());
                    // An empty body, or one without a list, ends here after the spinner has
                    // stopped; the page index and adapter stay unchanged.
                    if(replyResponse==null || replyResponse.getDraftList() == null){
                        return;
                    }
                    List<ReplyEntity> reply_list = replyResponse.getDraftList();
                    for(ReplyEntity reply : reply_list){
                        String imageUrls = reply.getPICURL();
                        String uuids = reply.getPICNAME();
                        // PICURL and PICNAME are parallel comma-separated lists: "a.jpg,b.jpg"
                        // with "u1,u2" gives two photo entries, a.jpg/u1 and b.jpg/u2. PICNAME
                        // must be non-null and hold at least as many items as PICURL, or the
                        // indexing below throws.
                        if(!TextUtils.isEmpty(imageUrls)){
                            String[] mImageUrls = imageUrls.split(",");
                            String[] mUuids = uuids.split(",");
                            for(int i = 0; i< mImageUrls.length;++i){
                                MediaEntity mediaEntity = new MediaEntity();
                                //图片和视频放在同一个list里，根据type区分
                                mediaEntity.setType(0);
                                mediaEntity.setUrl(mImageUrls[i]);
                                mediaEntity.setUuid(mUuids[i]);
                                reply.getmMediaList().add(mediaEntity);
                            }
                        }
                        //如果MASID存在，就直接用MAS，否则再用视频地址
                        if( !TextUtils.isEmpty(reply.getMASID()) && Integer.valueOf(reply.getMASID())>0 ){
                            // Only a numeric MASID above 0 counts: "0" falls through to the
                            // video-URL branch, and a non-numeric value makes Integer.valueOf
                            // throw. The MAS entry carries just the id as its uuid, with no URL.
                            MediaEntity mediaEntity = new MediaEntity();
                            mediaEntity.setType(2);
                            mediaEntity.setUuid(reply.getMASID());
                            reply.getmMediaList().add(mediaEntity);
                        }
                        else if(!TextUtils.isEmpty(reply.getVIDEOPICURL())){
                            // The fallback depends on the thumbnail, so a reply with VIDEOURL but
                            // no VIDEOPICURL gets no video entry. Each reply gets at most one
                            // type-2 entry, added after its photos.
                            MediaEntity mediaEntity = new MediaEntity();
                            mediaEntity.setType(2);
                            mediaEntity.setUrl(reply.getVIDEOURL());
                            mediaEntity.setThumbnail(reply.getVIDEOPICURL());
                            reply.getmMediaList().add(mediaEntity);
                        }
                    }
                    // Only page 1 replaces the adapter rows and sets page_count; later pages are
                    // appended.
                    if(pageIndex == INIT_INDEX ){
                        //先刷新页数,再更新数据
                        page_count = replyResponse.getPagerInfo().getPageCount();
                        mReplyAdapter.refreshAll(replyResponse.getDraftList());
                    }
                    else{
                        mReplyAdapter.addAll(replyResponse.getDraftList());
                    }
                    // This is advanced only after a successful parse, so a failed load-more asks
                    // for the same page next time.
                    mCurrentPageIndex = pageIndex;
                }
                else{
                    // Failures show the response text as the toast message.
                    ToastUtil.getInstance(ReplyListActivity.this).showToast(response);
                }
            }
        });
    }
}
