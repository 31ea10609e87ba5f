/*
 * Feeds a RecyclerView timeline in which each material of a task gets one row and one extra row at
 * the end shows the task itself, with sticky headers grouping rows by local calendar day. Audio
 * rows and an audio task row share one MasMediaPlayer. Each playable item has a MediaInfo in a map
 * keyed by its content string, and that MediaInfo's which field is the adapter position to
 * refresh. Player callbacks write a status into the MediaInfo (0 stopped, 1 preparing, 2 playing,
 * 3 paused) and call notifyItemChanged, and binding reads that status back into the row's
 * MediaController. Only setMaterialList creates MediaInfo entries for materials, and release frees
 * the shared player.
 */
package com.calbedor.mobileediting.View.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.calbedor.mobileediting.API.APIService;
import com.calbedor.mobileediting.Entity.MaterialEntity;
import com.calbedor.mobileediting.Entity.MediaInfo;
import com.calbedor.mobileediting.Entity.RemindTaskBriefEntity;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.Util.MasMediaPlayer;
import com.calbedor.mobileediting.View.Activity.ImagePreviewActivity;
import com.calbedor.mobileediting.View.CustomeView.MediaController;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class MaterialTimelineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements StickyRecyclerHeadersAdapter<MaterialTimelineAdapter.DateHeaderViewHolder>,MasMediaPlayer.OnLoadMasMediaEventListener {
    public final static String TAG = "com.calbedor.mobileediting.View.Adapter.MaterialTimelineAdapter";

    private Context             mContext            = null;
    /**
     * Materials in display order; index i is adapter position i. setMaterialList adopts the
     * caller's list object, so addMaterialList later appends into that same list.
     */
    private List<MaterialEntity> mMaterialList      = null;
    /**
     * Source of the trailing task row; it must be non-null because the constructor and every bind
     * read from it.
     */
    private RemindTaskBriefEntity mTaskBrief        = null;

    /**
     * 瀑布流列表事件监听器
     */
    public interface OnEventListener {
        /**
         * 查看任务地图
         * @param taskBrief 任务简介实体
         */
        void onCheckLocation(RemindTaskBriefEntity taskBrief);

        /**
         * 播放视频
         * @param material 素材实体
         * @param mediaInfo 信息元
         */
        void onVideoStart(MaterialEntity material, MediaInfo mediaInfo);
    }
    /**
     * May stay null; every click handler checks it before forwarding.
     */
    private OnEventListener mOnEventListener    = null;

    private Handler mHandler                            = null;
    /**
     * Keyed by the material or task content string, so two items with the same content share one
     * entry, and the later put wins, taking the later index as its which.
     */
    private Map<String, MediaInfo> mMediaInfoMap        = null;
    /**
     * One player for all rows, so starting one item means stopping whatever the player currently
     * holds.
     */
    private MasMediaPlayer mMasMediaPlayer              = null;

    //列表项视图类型常量
    private final int TYPE_BOTTOM   = 1;    // 任务信息类型
    /**
     * Material rows use the database type plus one (1 text → 2, 2 picture → 3, 3 audio → 4, 4
     * video → 5), which leaves 1 for the task row.
     */
    private final int TYPE_TEXT     = 2;    // 文本类型
    private final int TYPE_PIC      = 3;    // 图片类型
    private final int TYPE_VOICE    = 4;    // 音频类型
    private final int TYPE_VIDEO    = 5;    // 视频类型

    /**
     * Builds the player on the main looper so its callbacks can touch views and call notify
     * methods directly.
     */
    public MaterialTimelineAdapter(Context context, RemindTaskBriefEntity taskBrief){
        mContext        = context;
        mTaskBrief      = taskBrief;
        mMaterialList   = new ArrayList<>();
        mHandler        = new Handler();
        mMediaInfoMap   = new HashMap<>();
        mMasMediaPlayer = new MasMediaPlayer(new Handler(Looper.getMainLooper()),this);
        // On completion the media is rewound and paused rather than stopped, so it stays loaded
        // and the bar's play button resumes it from the start.
        mMasMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.seekTo(0);
                mMasMediaPlayer.pause();
            }
        });
        // An audio task gets its MediaInfo now with which 0, which is right while the list is
        // empty because the task row is then position 0; setMaterialList and addMaterialList move
        // it later.
        int contentType = mTaskBrief.getTaskType();
        if(contentType == 3) {    // 音频任务
            MediaInfo mediaInfo = new MediaInfo(mTaskBrief.getContent(), 3, 0);
            mMediaInfoMap.put(mTaskBrief.getContent(), mediaInfo);
            mMasMediaPlayer.getMediaDuration(context, mediaInfo,
                    new MasMediaPlayer.OnGetDurationCompleteListener() {
                        @Override
                        public void onGetDurationComplete(MediaInfo info) {
                            // The duration arrives asynchronously, so the row is redrawn once
                            // bindMediaInfo has a length to show.
                            notifyItemChanged(info.getWhich());
                        }
                    }, new Handler(Looper.getMainLooper()));
        }
    }

    //设置素材列表
    public void setMaterialList(List<MaterialEntity> materialList) {
        // A null argument empties the current list in place instead of replacing it, so
        // mMaterialList never becomes null.
        if(materialList == null){
            mMaterialList.clear();
        }else {
            mMaterialList = materialList;
        }
        // The full refresh runs before the media lookups start, so rows first bind without
        // durations or thumbnails and are updated one by one as each callback fires.
        notifyDataSetChanged();
        // The task row follows the materials, so its audio entry moves with the list's size.
        MediaInfo mediaInfo = mMediaInfoMap.get(mTaskBrief.getContent());
        // Example: with 5 materials the task row is position 5, so the task audio's which becomes
        // 5.
        if(mediaInfo != null) mediaInfo.setWhich(mMaterialList.size());
        for(int i=0; i<mMaterialList.size(); i++) {
            MaterialEntity material = mMaterialList.get(i);
            // Audio materials need their duration for the progress bar; video materials get a
            // frame through getMediaFrame, which bind then loads as the thumbnail.
            if(material.getType() == 3) {    // 音频素材
                mediaInfo = new MediaInfo(material.getContent(), 3, i);
                mMediaInfoMap.put(material.getContent(), mediaInfo);
                mMasMediaPlayer.getMediaDuration(mContext, mediaInfo,
                        new MasMediaPlayer.OnGetDurationCompleteListener() {
                            @Override
                            public void onGetDurationComplete(MediaInfo info) {
                                notifyItemChanged(info.getWhich());
                            }
                        }, new Handler(Looper.getMainLooper()));
            }else if(material.getType() == 4){    // 视频素材
                mediaInfo = new MediaInfo(material.getContent(), 4, i);
                mMediaInfoMap.put(material.getContent(), mediaInfo);
                mMasMediaPlayer.getMediaFrame(mContext, mediaInfo,
                        new MasMediaPlayer.OnGetDurationCompleteListener() {
                            @Override
                            public void onGetDurationComplete(MediaInfo info) {
                                notifyItemChanged(info.getWhich());
                            }
                        }, new Handler(Looper.getMainLooper()));
            }
        }
    }

    //增加素材列表
    public void addMaterialList(List<MaterialEntity> materialList) {
        // Nothing to insert, so no notification is sent and positions stay as they are.
        if(materialList == null || materialList.isEmpty()){
            return;
        }

        // Read before addAll so it still counts the old materials plus the task row.
        int itemCount = getItemCount();
        mMaterialList.addAll(materialList);
        // The new rows go in before the task row, which was the last of itemCount.
        notifyItemRangeInserted(itemCount - 1, materialList.size());
        MediaInfo taskMediaInfo = mMediaInfoMap.get(mTaskBrief.getContent());
        // Keeps the task audio pointing at the moved task row so player callbacks refresh the
        // right position.
        if(taskMediaInfo != null) taskMediaInfo.setWhich(mMaterialList.size());
    }

    @Override
    public int getItemViewType(int position){
        // The position one past the last material is the task row.
        if(position == mMaterialList.size()){
            return TYPE_BOTTOM;
        }

        int dbType      = mMaterialList.get(position).getType();
        int viewType;
        switch (dbType) {
            case 1:    // 文本素材
                viewType = TYPE_TEXT;
                break;
            case 2:    // 图片素材
                viewType = TYPE_PIC;
                break;
            case 3:    // 音频素材
                viewType = TYPE_VOICE;
                break;
            case 4:    // 视频素材
                viewType = TYPE_VIDEO;
                break;
            default:
                // Any other database type gets the base adapter's default view type.
                viewType = super.getItemViewType(position);
                break;
        }

        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView   = null;
        switch (viewType){
            case TYPE_BOTTOM:
                itemView    = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_material_timeline_bottom_l106dp, parent, false);
                return new BottomViewHolder(itemView);
            case TYPE_TEXT:
                itemView    = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_material_timeline_text, parent, false);
                return new TextViewHolder(itemView);
            case TYPE_PIC:
                itemView    = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_material_timeline_picture, parent, false);
                return new PictureViewHolder(itemView);
            case TYPE_VOICE:
                itemView    = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_material_timeline_voice, parent, false);
                return new VoiceViewHolder(itemView);
            case TYPE_VIDEO:
                itemView    = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_material_timeline_video, parent, false);
                return new VideoViewHolder(itemView);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The task row is recognised by its holder class, not by position, so the material branch
        // below only ever gets indexes inside the list.
        if(holder instanceof BottomViewHolder){
            BottomViewHolder bottomHolder   = ((BottomViewHolder)holder);
            int contentType     = mTaskBrief.getTaskType();
            // An audio task shows a fixed prompt as its text and plays its content through the
            // bar; any other task type shows the content as text and hides the bar.
            if(contentType == 3){    // 音频任务
                bottomHolder.mContentMediaController.setVisibility(View.VISIBLE);
                bottomHolder.mContentTextView.setText(mContext.getString(R.string.prompt_voice));
                MediaInfo mediaInfo = mMediaInfoMap.get(mTaskBrief.getContent());
                bindMediaInfo(bottomHolder.mContentMediaController, mediaInfo);
            }else{
                bottomHolder.mContentTextView.setText(mTaskBrief.getContent());
                bottomHolder.mContentMediaController.setVisibility(View.GONE);
            }

            // Only the time of day is shown in the row; the date comes from the sticky header.
            bottomHolder.mTimeTextView.setText(new SimpleDateFormat("HH:mm:ss").format(mTaskBrief.getCTime()));
        }else{
            MaterialEntity material = mMaterialList.get(position);
            if(holder instanceof TextViewHolder){
                TextViewHolder textHolder = ((TextViewHolder)holder);
                textHolder.mTimeTextView.setText(new SimpleDateFormat("HH:mm:ss").format(material.getCTime()));
                textHolder.mTextView.setText(material.getContent());
            }else if(holder instanceof PictureViewHolder){
                PictureViewHolder pictureHolder = ((PictureViewHolder)holder);
                pictureHolder.mTimeTextView.setText(new SimpleDateFormat("HH:mm:ss").format(material.getCTime()));
                // The content is turned into an authorised Glide URL by APIService and drawn as a
                // centre-cropped bitmap.
                Glide.with(mContext).load(APIService.getAuthorityGlideUrl(material.getContent())).asBitmap().centerCrop().into(pictureHolder.mPicImageView);
            }else if(holder instanceof VoiceViewHolder){
                VoiceViewHolder voiceHolder = ((VoiceViewHolder)holder);
                voiceHolder.mTimeTextView.setText(new SimpleDateFormat("HH:mm:ss").format(material.getCTime()));
                voiceHolder.mNameTextView.setText(material.getDescription());

                // A null entry leaves the bar as it was; onViewRecycled has already reset it to
                // stopped at zero.
                MediaInfo mediaInfo = mMediaInfoMap.get(material.getContent());
                bindMediaInfo(voiceHolder.mMediaController, mediaInfo);
            }else if(holder instanceof VideoViewHolder){
                VideoViewHolder videoHolder = ((VideoViewHolder)holder);
                videoHolder.mTimeTextView.setText(new SimpleDateFormat("HH:mm:ss").format(material.getCTime()));
                MediaInfo mediaInfo = mMediaInfoMap.get(material.getContent());
                // The video preview prefers the fetched thumbnail, then the media path itself.
                // With neither, or with no entry (rows added by addMaterialList), it shows a plain
                // black frame.
                if(mediaInfo != null && !TextUtils.isEmpty(mediaInfo.getThumbnail())) {
                    Glide.with(mContext).load(new File(mediaInfo.getThumbnail())).centerCrop().into(videoHolder.mFrameImageView);
                }else if(mediaInfo != null && !TextUtils.isEmpty(mediaInfo.getPath())){
                    Glide.with(mContext).load(new File(mediaInfo.getPath())).centerCrop().into(videoHolder.mFrameImageView);
                }else{
                    videoHolder.mFrameImageView.setImageDrawable(new ColorDrawable(Color.BLACK));
                }
            }
        }
    }

    //将音频信息绑定到媒体播放控制条
    private void bindMediaInfo(MediaController mediaController, MediaInfo mediaInfo){
        // Copies the MediaInfo status into the bar. Stopped shows position 0, preparing shows the
        // stored position, and playing or paused ask the shared player for its live position.
        if(mediaInfo != null) {
            int status      = mediaInfo.getStatus();
            switch (status){
                case 0:    // 停止
                    mediaController.setDuration(mediaInfo.getDuration());
                    mediaController.setStatus(status, 0);
                    break;
                case 1:    // 准备中
                    mediaController.setDuration(mediaInfo.getDuration());
                    // The stored position is the seek target passed to prepare, so a bar that was
                    // dragged while stopped keeps its thumb there while loading.
                    mediaController.setStatus(status, (int) mediaInfo.getPosition());
                    break;
                case 2:    // 播放，注意fall through
                case 3:    // 暂停
                    try {
                        int position    = mMasMediaPlayer.getCurrentPosition();
                        mediaController.setDuration(position, mediaInfo.getDuration());
                        mediaController.setStatus(status, position);
                    }catch (Exception e){
                        mediaController.setDuration(mediaInfo.getDuration());
                        mediaController.setStatus(status, 0);
                    }
                    break;
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // The base implementation forwards to the two-argument onBindViewHolder, so payloads are
        // ignored and every notifyItemChanged does a full rebind.
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder instanceof VoiceViewHolder) {
            ((VoiceViewHolder) holder).mMediaController.setStatus(0, 0);
        }
        if (holder instanceof BottomViewHolder) {
            ((BottomViewHolder) holder).mContentMediaController.setStatus(0, 0);
        }

        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        // Always at least 1, because the task row is shown even when there are no materials.
        return (mMaterialList != null)?(1+mMaterialList.size()):1;
    }

    @Override
    public long getHeaderId(int position) {
        try {
            //以本地时区自1970-01-01起的天数作为HeaderId，同一天的条目共用一个吸顶日期
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date cTime;
            if(position == mMaterialList.size()){
                cTime   = mTaskBrief.getCTime();
            }else {
                MaterialEntity material = mMaterialList.get(position);
                cTime = material.getCTime();
            }

            // Parsing the epoch string in the default time zone gives local midnight of day zero.
            // Example: at UTC+8 that is -28,800,000 ms, so a cTime of 61,200,000 ms gives
            // 90,000,000 ms, which is 1.04 days and truncates to day 1.
            return TimeUnit.MILLISECONDS.toDays(cTime.getTime() - simpleDateFormat.parse("1970-01-01 00:00:00").getTime());
        }catch (Exception e){
            // A null creation time or a parse failure puts the row under id 0.
            return 0;
        }
    }

    @Override
    public DateHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // The header layout must contain a TextView with android.R.id.text1.
        View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_material_timeline_header, parent, false);
        return new DateHeaderViewHolder(headerView);
    }

    @Override
    public void onBindHeaderViewHolder(DateHeaderViewHolder holder, int position) {
        // Picks the time from the same source as getHeaderId so the header text matches the
        // grouping.
        Date cTime;
        if (position == mMaterialList.size()) {
            cTime = mTaskBrief.getCTime();
        } else {
            MaterialEntity material = mMaterialList.get(position);
            cTime = material.getCTime();
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        ((DateHeaderViewHolder)holder).mDateTextView.setText(simpleDateFormat.format(cTime));
    }

    public void setOnEventListener(OnEventListener onEventListener){
        this.mOnEventListener   = onEventListener;
    }

    /**
     * Resets and then releases the shared player; the adapter's playback controls all go through
     * it, so it is not used after this call.
     */
    public void release(){
        mMasMediaPlayer.reset();
        mMasMediaPlayer.release();
    }

    /**
     * 瀑布流通用视图抽象
     */
    public class MaterialViewHolder extends RecyclerView.ViewHolder {
        //创建时间
        TextView mTimeTextView = null;

        /**
         * Every row layout, including the task row's, must contain material_time_tv, since all row
         * holders inherit this lookup.
         */
        public MaterialViewHolder(View itemView) {
            super(itemView);
            mTimeTextView = (TextView)itemView.findViewById(R.id.material_time_tv);
        }
    }

    /**
     * 底部任务信息视图，包含任务描述、音频播放控制条和查看地图按钮
     */
    public class BottomViewHolder extends MaterialViewHolder{
        MediaController mContentMediaController     = null;
        TextView        mContentTextView            = null; //任务描述
        Button          mLocationButton             = null; //查看地图按钮

        public BottomViewHolder(View itemView) {
            super(itemView);
            mContentMediaController     = (MediaController)itemView.findViewById(R.id.material_bottom_content_media);
            mContentTextView            = (TextView)itemView.findViewById(R.id.material_bottom_task_content);
            mLocationButton             = (Button)itemView.findViewById(R.id.material_bottom_task_location);

            mLocationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mOnEventListener != null){
                        // Hands over the whole task brief; the adapter itself does nothing with
                        // the location.
                        mOnEventListener.onCheckLocation(mTaskBrief);
                    }
                }
            });
            //音频播放控制条事件
            mContentMediaController.setOnPlayClickListener(new MediaController.OnPlayClickListener() {
                @Override
                public void onClick(int status) {
                    // The status passed in is the bar's own state at the moment of the tap; status
                    // 1 (preparing) matches no branch and the tap is ignored.
                    MediaInfo mediaInfo = mMediaInfoMap.get(mTaskBrief.getContent());
                    if(status == 3){    // 暂停中，继续播放
                        mMasMediaPlayer.play();
                    }else if(status == 0){    // 已停止，重新准备
                        // Whatever item the shared player holds, possibly another row's audio, is
                        // stopped before the task audio is prepared.
                        if(mMasMediaPlayer.getCurrentMediaInfo() != null) {
                            mMasMediaPlayer.stop();
                        }
                        mMasMediaPlayer.prepare(mContext, mediaInfo);
                    }else if(status == 2){    // 播放中，暂停
                        mMasMediaPlayer.pause();
                    }
                }
            });
            mContentMediaController.setOnUserTrackListener(new MediaController.OnUserTrackListener() {
                @Override
                public void onUserTrackStart(int status, long msec) {
                    // Dragging while playing only switches the bar to paused; the player keeps
                    // running until the drag ends.
                    if(status == 2){
                        mContentMediaController.setStatus(3, -1);
                        Log.d(TAG, "onUserTrackStart:"+msec);
                    }
                }

                @Override
                public void onUserTrackFinished(int status, long msec) {
                    // Because onUserTrackStart turned a playing bar into paused, a drag that began
                    // while playing also ends here and resumes at the released position.
                    if(status == 3){
                        mMasMediaPlayer.seekTo((int)msec);
                        mMasMediaPlayer.play();
                        Log.d(TAG, "onUserTrackStart: pause->start"+msec);
                    }else if(status == 0){
                        if(mMasMediaPlayer.getCurrentMediaInfo() != null) {
                            mMasMediaPlayer.stop();
                        }
                        MediaInfo mediaInfo = mMediaInfoMap.get(mTaskBrief.getContent());
                        // A stopped item is prepared with the release position as its start, and
                        // onMediaPrepareComplete then starts playback.
                        mMasMediaPlayer.prepare(mContext, mediaInfo, msec);
                        Log.d(TAG, "onUserTrackStart: stop->prepare"+msec);
                    }
                }
            });
        }
    }

    /**
     * 文字内容视图
     */
    public class TextViewHolder extends MaterialViewHolder{
        TextView mTextView      = null;

        public TextViewHolder(View itemView) {
            super(itemView);
            mTextView   = (TextView)itemView.findViewById(R.id.material_text_text);
        }
    }

    /**
     * 图片视图
     */
    public class PictureViewHolder extends MaterialViewHolder{
        ImageView mPicImageView = null;

        public PictureViewHolder(View itemView) {
            super(itemView);
            mPicImageView   = (ImageView)itemView.findViewById(R.id.material_pic);
            mPicImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Looks up the material by the holder's current layout position, so the click
                    // follows rows that have shifted since binding.
                    MaterialEntity material = mMaterialList.get(getLayoutPosition());
                    Uri uri = Uri.parse(material.getContent());
                    Intent intent = new Intent(mContext, ImagePreviewActivity.class);
                    // The content string is passed as a Uri under the key "Uri" for the preview
                    // screen.
                    intent.putExtra("Uri", uri);
                    mContext.startActivity(intent);
                }
            });
        }
    }

    /**
     * 音频视图
     */
    public class VoiceViewHolder extends MaterialViewHolder{
        private TextView        mNameTextView       = null;
        private MediaController mMediaController     = null;

        public VoiceViewHolder(View itemView) {
            super(itemView);

            mNameTextView   = (TextView)itemView.findViewById(R.id.material_voice_name);
            mMediaController= (MediaController)itemView.findViewById(R.id.material_mediacontroller);

            mMediaController.setOnPlayClickListener(new MediaController.OnPlayClickListener() {
                @Override
                public void onClick(int status) {
                    // The entry is found by the material's content at the holder's current layout
                    // position, not by the position it was bound at.
                    MaterialEntity material = mMaterialList.get(getLayoutPosition());
                    MediaInfo mediaInfo = mMediaInfoMap.get(material.getContent());
                    // Playback is refused until a positive duration has been recorded for this
                    // item, for example before getMediaDuration has finished.
                    if(mediaInfo.getDuration() <= 0){
                        return;
                    }

                    if(status == 3){    // 暂停中，继续播放
                        mMasMediaPlayer.play();
                    }else if(status == 0){    // 已停止，重新准备
                        if(mMasMediaPlayer.getCurrentMediaInfo() != null) {
                            mMasMediaPlayer.stop();
                        }
                        // Preparing switches the shared player to this row; onMediaPrepare then
                        // marks it as preparing and redraws it.
                        mMasMediaPlayer.prepare(mContext, mediaInfo);
                    }else if(status == 2){    // 播放中，暂停
                        mMasMediaPlayer.pause();
                    }
                }
            });
            mMediaController.setOnUserTrackListener(new MediaController.OnUserTrackListener() {
                @Override
                public void onUserTrackStart(int status, long msec) {
                    // Same drag handling as the task row: the bar shows paused while the player
                    // keeps going.
                    if(status == 2){
                        mMediaController.setStatus(3, -1);
                        Log.d(TAG, "onUserTrackStart:"+msec);
                    }
                }

                @Override
                public void onUserTrackFinished(int status, long msec) {
                    // Seeks and resumes at the released position.
                    if(status == 3){
                        mMasMediaPlayer.seekTo((int)msec);
                        mMasMediaPlayer.play();
                        Log.d(TAG, "onUserTrackStart: pause->start"+msec);
                    }else if(status == 0){
                        if(mMasMediaPlayer.getCurrentMediaInfo() != null) {
                            mMasMediaPlayer.stop();
                        }
                        MaterialEntity material = mMaterialList.get(getLayoutPosition());
                        MediaInfo mediaInfo = mMediaInfoMap.get(material.getContent());
                        // Prepares this row's audio starting at the released position.
                        mMasMediaPlayer.prepare(mContext, mediaInfo, msec);
                        Log.d(TAG, "onUserTrackStart: stop->prepare"+msec);
                    }
                }
            });
        }
    }

    /**
     * 视频视图
     */
    public class VideoViewHolder extends MaterialViewHolder{
        private ImageButton mPlayImageButton = null;
        private ImageView   mFrameImageView = null;

        public VideoViewHolder(View itemView) {
            super(itemView);

            mPlayImageButton = (ImageButton)itemView.findViewById(R.id.material_video_play);
            mFrameImageView = (ImageView)itemView.findViewById(R.id.material_video_frame);

            mPlayImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter never plays video itself; it passes the material and its
                    // MediaInfo, which may be null, to the listener.
                    if(mOnEventListener != null) {
                        MaterialEntity material = mMaterialList.get(getLayoutPosition());
                        MediaInfo mediaInfo = mMediaInfoMap.get(material.getContent());
                        mOnEventListener.onVideoStart(material, mediaInfo);
                    }
                }
            });
        }
    }

    /**
     * 吸顶日期文本区域
     */
    public class DateHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView mDateTextView     = null;

        public DateHeaderViewHolder(View itemView) {
            super(itemView);
            // The header layout uses the platform id text1 for its date text.
            mDateTextView   = (TextView)itemView.findViewById(android.R.id.text1);
        }
    }

    @Override
    public void onMediaPrepare(MediaInfo mediaInfo) {
        Log.d(TAG,"onMediaPrepare:"+mediaInfo.getWhich());
        mediaInfo.setStatus(1);
        notifyItemChanged(mediaInfo.getWhich());
    }

    @Override
    public void onMediaPrepareComplete(MediaInfo mediaInfo) {
        Log.d(TAG,"onMediaPrepareComplete:"+mediaInfo.getWhich());
        // Starts playback only if the prepared item is still the one the player holds, so a
        // prepare that finishes after the user moved to another row does not start.
        if(mMasMediaPlayer.getCurrentMediaInfo().equals(mediaInfo)) {
            mMasMediaPlayer.play();
        }
    }

    @Override
    public void onMediaPlay(MediaPlayer mediaPlayer, MediaInfo mediaInfo) {
        Log.d(TAG,"onMediaPlay:"+mediaInfo.getWhich());
        // Playing status makes bindMediaInfo read the live position from the player on each
        // redraw.
        mediaInfo.setStatus(2);
        notifyItemChanged(mediaInfo.getWhich());
    }

    @Override
    public void onMediaPause(MediaPlayer mediaPlayer, MediaInfo mediaInfo) {
        Log.d(TAG,"onMediaPause:"+mediaInfo.getWhich());
        // Paused keeps the live position readable, so the bar stays where playback stopped.
        mediaInfo.setStatus(3);
        notifyItemChanged(mediaInfo.getWhich());
    }

    @Override
    public void onMediaStop(MediaInfo mediaInfo) {
        Log.d(TAG,"onMediaStop:"+mediaInfo.getWhich());
        // Stopped resets the bar to position 0 on the next bind.
        mediaInfo.setStatus(0);
        notifyItemChanged(mediaInfo.getWhich());
    }

    @Override
    public void onBufferStart(MediaPlayer mediaPlayer, MediaInfo mediaInfo) {
        Log.d(TAG,"onBufferStart:"+mediaInfo.getWhich());
        // Buffering reuses the preparing status, so the bar shows loading until buffering ends.
        mediaInfo.setStatus(1);
        notifyItemChanged(mediaInfo.getWhich());
    }

    @Override
    public void onBufferEnd(MediaPlayer mediaPlayer, MediaInfo mediaInfo) {
        Log.d(TAG,"onBufferEnd:"+mediaInfo.getWhich());
        // Resumes playback once buffering is done; the play callback then sets status 2 and
        // redraws the row.
        mMasMediaPlayer.play();
    }

    @Override
    public void onError(MediaInfo mediaInfo, Exception e) {
        Log.d(TAG,"onError:"+mediaInfo.getWhich());
        // Any error returns the item to stopped so the next tap prepares it again from scratch.
        mediaInfo.setStatus(0);
        notifyItemChanged(mediaInfo.getWhich());
    }

    @Override
    public void onGetDurationComplete(MediaInfo mediaInfo) {
        // Redraws the row at the item's which position so the newly known length appears.
        notifyItemChanged(mediaInfo.getWhich());
    }
}
