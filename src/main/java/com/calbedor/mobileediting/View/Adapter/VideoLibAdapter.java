/*
 * Binds a list of media-library entries to VideoViewHolder cells, showing a Glide thumbnail,
 * title, share time, sharer name and a media-type label. Each bind installs two click handlers.
 * The play area reports the bound position through VideoItemClickListener, and the content area
 * sends the entry itself to the shared EventListener as EVENT_ENUM_VIDEO_ITEM_CLICK. Both
 * listeners are optional and are read only when a click happens, so they can be set after binding.
 */
package com.calbedor.mobileediting.View.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calbedor.mobileediting.Entity.VideoLibResult;
import com.calbedor.mobileediting.EventEnum;
import com.calbedor.mobileediting.EventListener;
import com.calbedor.mobileediting.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter 适配器
 */
public class VideoLibAdapter extends RecyclerView.Adapter<VideoViewHolder> {
    /**
     * The list given to the constructor is held, not copied; it may be null, which getItemCount
     * treats as empty.
     */
    private List<VideoLibResult.DATABean> mList = null; /* 媒资列表 */
    private Context mContext = null;
    private RecyclerView mRecyclerView;
    private VideoItemClickListener itemClickListener = null;
    private EventListener eventListener = null; /* 事件监听器 */


    public void setRecyclerView(RecyclerView recyclerView) {
        this.mRecyclerView = recyclerView;
    }

    /**
     * 构造函数
     *
     * @param context 上下文句柄
     * @param list    资源链表
     */
    public VideoLibAdapter(Context context, ArrayList<VideoLibResult.DATABean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vediolib_layout, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final VideoViewHolder holder, final int position) {
        // The thumbnail URL is loaded when the entry has one, otherwise the default drawable; that
        // drawable also serves as the placeholder while loading.
        final VideoLibResult.DATABean videoBean = mList.get(position);

        //缩略图
        Glide.with(mContext)
                .load(videoBean.getTHUMBPICURL() != null ? videoBean.getTHUMBPICURL()
                        : R.mipmap.video_item_default)
                .placeholder(R.mipmap.video_item_default)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.img);

        //标题
        holder.item_tv.setText(videoBean.getTITLE());

        //日期
        holder.tv_video_time.setText(videoBean.getSHARETIME());

        //分享人
        holder.tv_video_sharename.setText("分享人：" + videoBean.getSHAREUSRTRUENAME());

        //类型 video or audio
        if (videoBean.getMEDIATYPE() != null) {
            // Type "A" shows the audio label, any other value shows the video label, and a null
            // type shows the combined audio/video label.
            if (videoBean.getMEDIATYPE().equals("A")) {
                holder.tv_videoType.setText("音频");
            } else {
                holder.tv_videoType.setText("视频");
            }
        }else {
            holder.tv_videoType.setText("音视频");
        }

        // This replaces the click listener the holder set on playLayout in its constructor, so
        // after binding the holder's own onClick no longer receives play-area clicks. The position
        // passed is the one captured at this bind.
        holder.playLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });

        holder.relyVideoContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the entry object rather than its position.
                if (eventListener != null) {
                    // 点击内容进入详情
                    eventListener.onEvent(EventEnum.EVENT_ENUM_VIDEO_ITEM_CLICK, videoBean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setPlayVideoClickListener(VideoItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * onItemClick receives the clicked view and the bound position, boxed as an Object.
     */
    public interface VideoItemClickListener {
        //自定义一个接口
        void onItemClick(View view, Object data);
    }

}
