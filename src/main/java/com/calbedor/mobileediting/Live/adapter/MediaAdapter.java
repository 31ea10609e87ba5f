/*
 * Shows media attachments with type labels and opens each one on tap. Type 0 is an image, 1 is
 * audio and 2 is video. In mode 1 each item also gets a delete icon. A video with no thumbnail
 * starts a detail request to MAS_DETAIL_URL keyed by its uuid, and refreshMediaToUi writes the
 * returned thumbnail and play URL into every matching item. If the play URL is still empty,
 * postAudioVideoDetailOnBackGround polls every 15 seconds, including after failed requests, until
 * a URL arrives or the host activity is finishing. Deletes, detail refreshes and refreshAll all
 * change or replace mMediaList and then redraw the whole list.
 */
package com.calbedor.mobileediting.Live.adapter;

import com.calbedor.mobileediting.Constants;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.calbedor.mobileediting.API.HttpClient;
import com.calbedor.mobileediting.API.HttpRequestListener;
import com.calbedor.mobileediting.Entity.MasDetailEntity;
import com.calbedor.mobileediting.Live.entity.MediaEntity;
import com.calbedor.mobileediting.Live.view.ImageBrowserActivity;
import com.calbedor.mobileediting.R;
import com.vincent.filepicker.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private ArrayList<MediaEntity> mMediaList;
    private LayoutInflater inflater;
    /**
     * %s is filled with the media item's uuid by String.format in both request methods.
     */
    public static String MAS_DETAIL_URL = Constants.SERVER + "/mas/openapi/pages.do?method=exQuery&appKey=APP_KEY_PLACEHOLDER&id=%s";
    /**
     * 1 selects the editable layout with a delete icon and enables deletion in onBindViewHolder;
     * any other value gives a view-only layout.
     */
    private int mMode = 0;


    public MediaAdapter(Context context, ArrayList<MediaEntity> list, int mode) {
        mContext = context;
        mMediaList = list;
        inflater = LayoutInflater.from(mContext);
        mMode = mode;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (mMode == 1) {
            view = inflater.inflate(R.layout.item_reply_media_edit, parent, false);
        } else {
            view = inflater.inflate(R.layout.item_reply_media, parent, false);
        }
        return new MediaHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final MediaHolder mediaHolder = (MediaHolder) holder;
        final MediaEntity entity = mMediaList.get(position);

        //图片
        if (entity.getType() == 0) {
            // INVISIBLE rather than GONE keeps each label's place in the item layout.
            mediaHolder.mIcLabelAudio.setVisibility(View.INVISIBLE);
            mediaHolder.mIcLabelVideo.setVisibility(View.INVISIBLE);
            Glide.with(mContext).load(entity.getUrl()).placeholder(R.drawable.ic_image_default).dontAnimate().centerCrop().into(mediaHolder.mImgMedia);
        }

        //音频
        if (entity.getType() == 1) {
            mediaHolder.mIcLabelAudio.setVisibility(View.VISIBLE);
            mediaHolder.mIcLabelVideo.setVisibility(View.INVISIBLE);
            // Clearing Glide on the recycled ImageView cancels any pending load, so an image bound
            // earlier cannot appear over this item later.
            Glide.clear(mediaHolder.mImgMedia);
            mediaHolder.mImgMedia.setImageBitmap(null);
        }

        //视频
        if (entity.getType() == 2) {
            mediaHolder.mIcLabelAudio.setVisibility(View.INVISIBLE);
            mediaHolder.mIcLabelVideo.setVisibility(View.VISIBLE);
            Glide.clear(mediaHolder.mImgMedia);
            mediaHolder.mImgMedia.setImageResource(R.color.colorPrimary);
            if (TextUtils.isEmpty(entity.getThumbnail())) {
                // Cancels the request keyed by this uuid, the same key postAudioVideoDetail passes
                // to requestGet, so repeated binds do not pile up requests. Once a thumbnail has
                // been stored, later binds take the else branch and send no request.
                HttpClient.getInstance(mContext).cancelRequest(entity.getUuid());
                postAudioVideoDetail(entity.getUuid());
            } else {
                Glide.with(mContext).load(entity.getThumbnail()).placeholder(R.color.colorPrimary).dontAnimate().centerCrop().into(mediaHolder.mImgMedia);
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //图片
                if (entity.getType() == 0) {
                    Intent intent = new Intent(mContext, ImageBrowserActivity.class);
                    // The index is a position in the whole list, which is passed in full, audio
                    // and video included, so the browser's index matches mMediaList.
                    intent.putExtra(ImageBrowserActivity.IMAGE_BROWSER_INIT_INDEX, holder.getLayoutPosition());
                    intent.putParcelableArrayListExtra(ImageBrowserActivity.IMAGE_BROWSER_LIST, mMediaList);
                    mContext.startActivity(intent);
                }

                //音频 调用系统播放
                if (entity.getType() == 1) {
                    String path = entity.getUrl();
                    if (TextUtils.isEmpty(path)) {
                        ToastUtil.getInstance(mContext).showToast("后台转码中...请稍候");
                    } else {
                        Uri uri = Uri.parse(path.startsWith("/") ? "file://" + path : path);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        Log.v("PLAY_URI:::::::::", uri.toString());
                        // The MIME type is fixed, whatever the actual file format; the chooser
                        // lets the user pick any app that accepts it.
                        intent.setDataAndType(uri, "audio/mp3");
                        mContext.startActivity(Intent.createChooser(intent, "选择打开方式"));
                    }
                }

                //视频 调用系统播放
                if (entity.getType() == 2) {
                    String path = entity.getUrl();
                    if (TextUtils.isEmpty(path)) {
                        ToastUtil.getInstance(mContext).showToast("后台转码中...请稍候");
                    } else {
                        // Same path-to-URI rule as audio, with a fixed video MIME type.
                        Uri uri = Uri.parse(path.startsWith("/") ? "file://" + path : path);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        Log.v("PLAY_URI:::::::::", uri.toString());
                        intent.setDataAndType(uri, "video/mp4");
                        mContext.startActivity(Intent.createChooser(intent, "选择打开方式"));
                    }
                }
            }
        });

        //编辑模式
        if (mMode == 1) {
            // The delete icon exists only in the mode 1 layout, so it is looked up only in that
            // mode.
            ImageView mIcDelete = (ImageView) holder.itemView.findViewById(R.id.ic_delete_media);
            mIcDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes by the holder's current layout position, then redraws every row so
                    // positions stay consistent.
                    mMediaList.remove(holder.getLayoutPosition());
                    notifyDataSetChanged();
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return mMediaList.size();
    }


    /**
     * 刷新
     *
     * @param list
     */
    public void refreshAll(ArrayList<MediaEntity> list) {
        // Replaces the reference without copying, so later deletes and detail refreshes change the
        // caller's new list.
        mMediaList = list;
        notifyDataSetChanged();
    }


    /**
     * Holder
     */
    private class MediaHolder extends RecyclerView.ViewHolder {

        private ImageView mImgMedia, mIcLabelVideo, mIcLabelAudio;

        public MediaHolder(View itemView) {
            super(itemView);
            mImgMedia = (ImageView) itemView.findViewById(R.id.img_media);
            mIcLabelVideo = (ImageView) itemView.findViewById(R.id.ic_label_video);
            mIcLabelAudio = (ImageView) itemView.findViewById(R.id.ic_label_audio);
        }
    }


    /**
     * Makes one detail request for a media id. On a non-empty result it updates the UI from the
     * first entry, and starts background polling if that entry has no play URL yet.
     */
    protected void postAudioVideoDetail(final String masid) {
        String url = String.format(MAS_DETAIL_URL, masid);
        if (mContext != null) {
            HttpClient.getInstance(mContext).requestGet(url, 15000, masid, new HttpRequestListener() {
                @Override
                public void onCompletion(String response, Exception e) {
                    // The exception is not checked here; when the response parses to null, the
                    // callback simply ends.
                    List<MasDetailEntity> data = JSON.parseArray(response, MasDetailEntity.class);
                    if (data == null) {
                        return;
                    }
                    if (data.size() > 0 && !TextUtils.isEmpty(masid)) {
                        // 刷新UI
                        refreshMediaToUi(data.get(0));
                        // 如果播放地址为空，开个心跳后台执行刷新数据，
                        if (TextUtils.isEmpty(data.get(0).getAndroidAppPlayURL())) {
                            // masid is already a String, so String.valueOf passes it through
                            // unchanged.
                            postAudioVideoDetailOnBackGround(String.valueOf(masid));
                        }
                    }
                }
            });
        }
    }

    /**
     * Polls the detail API. When the request fails or returns an empty play URL, it schedules
     * itself again 15 seconds later. Once a URL arrives, it updates the UI and stops polling.
     */
    private void postAudioVideoDetailOnBackGround(final String masid) {
        String url = String.format(MAS_DETAIL_URL, masid);
        if (mContext != null) {
            HttpClient.getInstance(mContext).requestGet(url, 15000, masid, new HttpRequestListener() {
                @Override
                public void onCompletion(String response, Exception e) {
                    // Parsing is skipped on error, so data is null exactly when e is set or the
                    // response parsed to null.
                    List<MasDetailEntity> data = e == null ? JSON.parseArray(response, MasDetailEntity.class) : null;
                    // A successful call whose response parses to null ends polling for this id.
                    if (data == null && e == null) {
                        return;
                    }
                    // Trace: if e is set, a retry is scheduled; on success with an empty play URL,
                    // a retry is scheduled; on success with a URL, the UI is refreshed and no
                    // further call is made. An empty success list does nothing and ends polling.
                    if (e != null || data.size() > 0 && !TextUtils.isEmpty(masid)) {
                        // 如果播放地址为空，开个心跳后台执行刷新数据，
                        if (e != null || TextUtils.isEmpty(data.get(0).getAndroidAppPlayURL())) {
                            // new Handler() binds to the looper of the thread running this
                            // callback, and the retry runs on that thread.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Stops polling once the host activity is finishing; if
                                    // mContext is not an Activity, this check never stops it.
                                    if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
                                        return;
                                    }
                                    postAudioVideoDetailOnBackGround(masid);
                                }
                            }, 15 * 1000);
                        } else {
                            refreshMediaToUi(data.get(0));
                        }
                    }
                }
            });
        }
    }

    /**
     * Matches items whose uuid equals the masId as a string, for example masId 123 matches uuid
     * "123". It updates every match, then redraws, so rebinding picks up the new thumbnail and
     * URL.
     */
    private void refreshMediaToUi(MasDetailEntity entity) {
        for (int i = 0; i < mMediaList.size(); i++) {
            String uuid = mMediaList.get(i).getUuid();
            if (!TextUtils.isEmpty(uuid) && uuid.equals(String.valueOf(entity.getMasId()))) {
                mMediaList.get(i).setThumbnail(entity.getThumbPicURL());
                mMediaList.get(i).setUrl(entity.getAndroidAppPlayURL());
            }
        }
        notifyDataSetChanged();
    }
}
