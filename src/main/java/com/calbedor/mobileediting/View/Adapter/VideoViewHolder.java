/*
 * Holds the views of one media-library cell and switches between its thumbnail, its player area
 * and a mobile-network prompt. playerWifi chooses what to show from NetChangeManager's
 * connectivity state and the static Constants.VIDEO_FEED_WIFI flag. Tapping the start button sets
 * that flag to true, hides the prompt and calls videoWifiStart on the registered listener. Because
 * the flag is static, one tap affects every holder: while the flag stays true, later playerWifi
 * calls skip the prompt.
 */
package com.calbedor.mobileediting.View.Adapter;

import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.mobileediting.Constants;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.Util.NetChangeManager;

/**
 * Holder容器 视频布局
 */

public class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private FrameLayout mVideoPlayerLayout; /* 播放器区域 */
    RelativeLayout playLayout; /* 播放器外围布局 */
    private TextView iv_video_feed_start; /* VideoFeed 开始 */
    public RelativeLayout relyVideoContent; /* 内容区域 */
    /**
     * Prompt that is shown instead of playback on a connection that is not Wi-Fi.
     */
    LinearLayout ll_not_wifi;


    TextView item_tv; /* 标题 */
    ImageView img; /* 缩略图 */
    TextView tv_video_time; /* 分享时间 */
    TextView tv_video_sharename; /* 分享人名称 */
    TextView tv_videoType; /* 视频类型 */

    public VideoViewHolder(View itemView) {
        super(itemView);

        item_tv = (TextView) itemView.findViewById(R.id.item_tv);

        mVideoPlayerLayout = (FrameLayout) itemView.findViewById(R.id.frame_video_layout);
        img = (ImageView) itemView.findViewById(R.id.default_img);

        tv_video_time = (TextView) itemView.findViewById(R.id.tv_video_time);

        ll_not_wifi = (LinearLayout) itemView.findViewById(R.id.ll_not_wifi);
        tv_video_sharename = (TextView) itemView.findViewById(R.id.tv_video_sharename);

        tv_videoType = (TextView) itemView.findViewById(R.id.tv_video_type);

        playLayout = (RelativeLayout) itemView.findViewById(R.id.video_play_relayout);
        iv_video_feed_start = (TextView) itemView.findViewById(R.id.iv_video_feed_start);

        relyVideoContent = (RelativeLayout) itemView.findViewById(R.id.rely_video_content);

        // playLayout gets this holder as its click listener here, but VideoLibAdapter's bind
        // replaces it; onClick acts only on the start button's id, so any other id has no effect.
        playLayout.setOnClickListener(this);
        iv_video_feed_start.setOnClickListener(this);
    }

    public void playerWifi() {
        // With no network: thumbnail shown, prompt hidden, start button disabled. With a network
        // and the flag set, the prompt is hidden. Otherwise a connection that is not Wi-Fi hides
        // the thumbnail and player area and shows the prompt with start enabled, while Wi-Fi hides
        // the prompt.
        if (!NetChangeManager.getInstance().hasNet()) {
            img.setVisibility(View.VISIBLE);
            ll_not_wifi.setVisibility(View.GONE);
            iv_video_feed_start.setEnabled(false);
        } else {
            // Set to true by onClick on the start button.
            if (Constants.VIDEO_FEED_WIFI) {
                //正常播放
                ll_not_wifi.setVisibility(View.GONE);
                iv_video_feed_start.setEnabled(false);
            } else {
                //wifi切成移动网络
                if (NetChangeManager.getInstance().getNetType() != ConnectivityManager.TYPE_WIFI) {
                    img.setVisibility(View.GONE);
                    playLayout.setVisibility(View.GONE);
                    ll_not_wifi.setVisibility(View.VISIBLE);
                    iv_video_feed_start.setEnabled(true);
                } else {
                    //正常播放
                    ll_not_wifi.setVisibility(View.GONE);
                    iv_video_feed_start.setEnabled(false);
                }
            }
        }
    }

    /**
     * Shows the thumbnail and player area and re-enables the cell; goneMasked does the reverse.
     * Both hide the network prompt.
     */
    public void visMasked() {
        img.setVisibility(View.VISIBLE);
        playLayout.setVisibility(View.VISIBLE);
        ll_not_wifi.setVisibility(View.GONE);
        itemView.setEnabled(true);
    }

    public void goneMasked() {
        img.setVisibility(View.GONE);
        playLayout.setVisibility(View.GONE);
        ll_not_wifi.setVisibility(View.GONE);
        itemView.setEnabled(false);
    }


    /*========= Video 功能 ==========*/
    private OnHolderVideoFeedListener listener;

    /**
     * Of these callbacks, only videoWifiStart is invoked in this class.
     */
    public interface OnHolderVideoFeedListener {
        void videoShare();

        void nightMode(boolean night);

        void videoWifiStart();
    }


    public void registerVideoPlayerListener(OnHolderVideoFeedListener listener) {
        this.listener = listener;
    }

    /**
     * Clearing the listener means later start taps still update the flag and views but call
     * nothing.
     */
    public void unRegisterVideoPlayerListener() {
        if (listener != null) {
            listener = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_video_feed_start:
                // Sets the shared static flag before anything else, so any playerWifi call after
                // this tap takes the no-prompt path even on mobile data.
                Constants.VIDEO_FEED_WIFI = true;

                ll_not_wifi.setVisibility(View.GONE);
                iv_video_feed_start.setEnabled(false);
                if (listener != null) {
                    listener.videoWifiStart();
                }
                break;
        }
    }
}
