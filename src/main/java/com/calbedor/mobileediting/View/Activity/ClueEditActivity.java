package com.calbedor.mobileediting.View.Activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.calbedor.mobileediting.API.APIRequestListener;
import com.calbedor.mobileediting.API.APIService;
import com.calbedor.mobileediting.Entity.Address;
import com.calbedor.mobileediting.Entity.MaterialEntity;
import com.calbedor.mobileediting.Entity.MediaInfo;
import com.calbedor.mobileediting.Entity.RemindTaskBriefEntity;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.View.Adapter.MaterialTimelineAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.io.File;
import java.util.List;

/**
 * 任务素材：按时间线列出本人为该任务提交的素材，并可继续提交文字素材（{@link MissionTextActivity}）
 * 或语音素材（{@link MissionRecordActivity}），两者都经 submitMaterial 提交，成功返回后刷新列表。
 * 需要 extra：RemindTaskBriefEntity.class.getName()。
 */
public class ClueEditActivity extends BaseActivity implements View.OnClickListener,
        MaterialTimelineAdapter.OnEventListener {
    private static final int REQUEST_ADD_MATERIAL = 1;

    private RemindTaskBriefEntity mTaskBrief = null;
    private MaterialTimelineAdapter mAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clue_edit);
        mTaskBrief = getIntent().getParcelableExtra(RemindTaskBriefEntity.class.getName());

        Toolbar toolbar = (Toolbar) findViewById(R.id.clue_edit_toolbar);
        toolbar.setTitle(TextUtils.isEmpty(mTaskBrief.getTitle()) ?
                getString(R.string.clue_edit_title) : mTaskBrief.getTitle());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.clue_edit_rcv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MaterialTimelineAdapter(this, mTaskBrief);
        mAdapter.setOnEventListener(this);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addItemDecoration(new StickyRecyclerHeadersDecoration(mAdapter));

        findViewById(R.id.clue_edit_text_btn).setOnClickListener(this);
        findViewById(R.id.clue_edit_voice_btn).setOnClickListener(this);

        queryMaterials();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAdapter.release();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.clue_edit_text_btn:
                intent = new Intent(this, MissionTextActivity.class);
                break;
            case R.id.clue_edit_voice_btn:
                intent = new Intent(this, MissionRecordActivity.class);
                break;
            default:
                return;
        }
        intent.putExtra(RemindTaskBriefEntity.class.getName(), mTaskBrief);
        startActivityForResult(intent, REQUEST_ADD_MATERIAL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADD_MATERIAL && resultCode == Activity.RESULT_OK) {
            queryMaterials();
        }
    }

    private void queryMaterials() {
        showProgressDialog(getString(R.string.prompt_reading_materials), true);
        APIService.getSelfMaterials(mTaskBrief.getTaskId(), new APIRequestListener<List<MaterialEntity>>() {
            @Override
            public void onSuccessful(List<MaterialEntity> materials) {
                dismissProgressDialog();
                mAdapter.setMaterialList(materials);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int errorCode, Exception e) {
                dismissProgressDialog();
                Toast.makeText(ClueEditActivity.this, R.string.toast_read_materials_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onCheckLocation(RemindTaskBriefEntity taskBrief) {
        Address address = taskBrief.getTaskAddress();
        if (address == null) {
            Toast.makeText(this, R.string.prompt_unknown_address, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, BaiduMapActivity.class);
        intent.putExtra(Address.class.getName(), address);
        startActivity(intent);
    }

    /** 视频素材交给系统播放器：优先本地已下载的文件，否则用播放地址 */
    @Override
    public void onVideoStart(MaterialEntity material, MediaInfo mediaInfo) {
        Uri uri = null;
        if (mediaInfo != null && !TextUtils.isEmpty(mediaInfo.getPath())) {
            uri = Uri.fromFile(new File(mediaInfo.getPath()));
        } else if (mediaInfo != null && !TextUtils.isEmpty(mediaInfo.getUrl())) {
            uri = Uri.parse(mediaInfo.getUrl());
        }
        if (uri == null) {
            Toast.makeText(this, R.string.toast_video_unavailable, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "video/*");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.toast_video_unavailable, Toast.LENGTH_SHORT).show();
        }
    }
}
