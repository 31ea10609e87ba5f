/*
 * Shows media and attachment entries in a RecyclerView, each row with an icon, a title and either
 * an editable description or a read-only description or duration line. Rows whose masId is -1 are
 * treated as attached files: the icon comes from the file extension of getPic(), and description
 * edits are written straight back into the entity's picS. All other rows are audio or video items,
 * titled by the last path segment of their play URL, shown with a thumbnail and a formatted
 * duration, and opened in an external app on click. The backing list is shared with callers
 * through the constructor and getDataSet, and every mutator rebinds all rows with
 * notifyDataSetChanged.
 */
package com.calbedor.mobileediting.View.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calbedor.mobileediting.Entity.MasDetailEntity;
import com.calbedor.mobileediting.R;
import com.vincent.filepicker.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class AudioVideoAdapter  extends RecyclerView.Adapter<AudioVideoAdapter.AudioVideoViewHolder>{

    /**
     * Chooses between edit mode (delete icon and description field visible, duration hidden) and
     * display mode (the reverse); it is read only in onBindViewHolder, so a change shows only
     * after the rows are bound again.
     */
    public boolean isNeedDelete = true;
    /**
     * Stored as given, not copied, so the caller's list, getDataSet() and the add and refresh
     * methods all act on the same instance.
     */
    protected ArrayList<MasDetailEntity> mList;
    protected Context mContext;

    public AudioVideoAdapter(Context context) {
        // Starts with an empty list owned by the adapter.
        this(context,new ArrayList<MasDetailEntity>());
    }

    public AudioVideoAdapter(Context context, ArrayList<MasDetailEntity> list){
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public AudioVideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_audio_video,parent,false);
        return new AudioVideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AudioVideoViewHolder holder, int position) {
        // Captured as final so the click and text listeners created below act on the entity this
        // row was bound to, not on whatever the row shows later.
        final MasDetailEntity mDetailEntity = mList.get(position);
        if (isNeedDelete){
            holder.iv_delete.setVisibility(View.VISIBLE);
            holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter position is read at click time rather than using the bound
                    // position, so earlier removals don't shift the wrong entry out;
                    // notifyDataSetChanged then rebinds every row, which also refreshes the
                    // positions.
                    mList.remove(holder.getAdapterPosition());
                    notifyDataSetChanged();
                }
            });
            holder.et_attach_desc.setVisibility(View.VISIBLE);
            holder.tv_audio_video_duration.setVisibility(View.INVISIBLE);
        }else{
            holder.iv_delete.setVisibility(View.INVISIBLE);
            holder.et_attach_desc.setVisibility(View.INVISIBLE);
            holder.tv_audio_video_duration.setVisibility(View.VISIBLE);
        }
        // masId -1 marks a file attachment: the title is the raw getPic() value and the
        // description lives in picS.
        if(mDetailEntity.getMasId() == -1){
            holder.tv_audio_video_title.setText(mDetailEntity.getPic());
            if (isNeedDelete){
                // The holder is recycled across entries and its old watcher still points at the
                // entity it was last bound to; detaching it before setText keeps the new text from
                // being written into that previous entity's picS.
                if (holder.descWatcher != null) {
                    holder.et_attach_desc.removeTextChangedListener(holder.descWatcher);
                }
                if(TextUtils.isEmpty(mDetailEntity.getPicS())){
                    holder.et_attach_desc.setText("");
                }else{
                    holder.et_attach_desc.setText(mDetailEntity.getPicS());
                }
                // The watcher is kept in the holder so the next bind can detach it; each edit
                // copies the whole text into picS, so the entity always holds the current
                // description.
                holder.et_attach_desc.addTextChangedListener(holder.descWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        mDetailEntity.setPicS(s.toString());
                    }
                });
            }else{
                // A marquee only scrolls while the TextView is single-line and selected, so long
                // descriptions scroll instead of being cut off.
                holder.tv_audio_video_duration.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                holder.tv_audio_video_duration.setSingleLine(true);
                holder.tv_audio_video_duration.setSelected(true);
                holder.tv_audio_video_duration.setFocusable(true);
                holder.tv_audio_video_duration.setFocusableInTouchMode(true);
                if (TextUtils.isEmpty(mDetailEntity.getPicS())){
                    holder.tv_audio_video_duration.setText("");
                }else{
                    holder.tv_audio_video_duration.setText(mDetailEntity.getPicS());
                }
            }

            // Extensions are tested in order with case-sensitive endsWith and the first match
            // wins, so "notes.TXT" gets the generic attachment icon; only image extensions load
            // the file itself from the play URL, with a placeholder while it loads.
            if(mDetailEntity.getPic().endsWith(".txt")){
                Glide.with(mContext).load(R.mipmap.ic_txt).dontAnimate().into(holder.ic_audio_video);
            }else if(mDetailEntity.getPic().endsWith(".ppt")||mDetailEntity.getPic().endsWith(".pptx")){
                Glide.with(mContext).load(R.mipmap.ic_ppt).dontAnimate().into(holder.ic_audio_video);
            }else if(mDetailEntity.getPic().endsWith(".xls")||mDetailEntity.getPic().endsWith(".xlsx")){
                Glide.with(mContext).load(R.mipmap.ic_excel).dontAnimate().into(holder.ic_audio_video);
            }else if(mDetailEntity.getPic().endsWith(".doc")||mDetailEntity.getPic().endsWith(".docx")){
                Glide.with(mContext).load(R.mipmap.ic_word).dontAnimate().into(holder.ic_audio_video);
            }else if(mDetailEntity.getPic().endsWith(".pdf")){
                Glide.with(mContext).load(R.mipmap.ic_pdf).dontAnimate().into(holder.ic_audio_video);
            }else if(mDetailEntity.getPic().endsWith(".apk")){
                Glide.with(mContext).load(R.drawable.ic_apk).dontAnimate().into(holder.ic_audio_video);
            }else if(mDetailEntity.getPic().endsWith(".css")){
                Glide.with(mContext).load(R.drawable.ic_css).dontAnimate().into(holder.ic_audio_video);
            }else if(mDetailEntity.getPic().endsWith(".flv")){
                Glide.with(mContext).load(R.drawable.ic_flv).dontAnimate().into(holder.ic_audio_video);
            }else if(mDetailEntity.getPic().endsWith(".html")){
                Glide.with(mContext).load(R.drawable.ic_html).dontAnimate().into(holder.ic_audio_video);
            }else if(mDetailEntity.getPic().endsWith(".js")){
                Glide.with(mContext).load(R.drawable.ic_js).dontAnimate().into(holder.ic_audio_video);
            }else if(mDetailEntity.getPic().endsWith(".log")){
                Glide.with(mContext).load(R.drawable.ic_log).dontAnimate().into(holder.ic_audio_video);
            }else if(mDetailEntity.getPic().endsWith(".xml")){
                Glide.with(mContext).load(R.drawable.ic_xml).dontAnimate().into(holder.ic_audio_video);
            }else if(mDetailEntity.getPic().endsWith(".zip")||mDetailEntity.getPic().endsWith(".rar")||mDetailEntity.getPic().endsWith(".gz")||mDetailEntity.getPic().endsWith(".bz2")||mDetailEntity.getPic().endsWith(".tar")){
                Glide.with(mContext).load(R.drawable.ic_zip).dontAnimate().into(holder.ic_audio_video);
            }else if(mDetailEntity.getPic().endsWith(".jpg")||mDetailEntity.getPic().endsWith(".jpeg")||mDetailEntity.getPic().endsWith(".png")||mDetailEntity.getPic().endsWith(".gif")){
                Glide.with(mContext).load(mDetailEntity.getAndroidAppPlayURL()).placeholder(R.drawable.ic_img_holder).dontAnimate().into(holder.ic_audio_video);
            }else if(mDetailEntity.getPic().endsWith(".mp3")||mDetailEntity.getPic().endsWith(".wav")||mDetailEntity.getPic().endsWith(".mid")||mDetailEntity.getPic().endsWith(".midi")){
                Glide.with(mContext).load(R.drawable.ic_tab_audio).dontAnimate().into(holder.ic_audio_video);
            }else if(mDetailEntity.getPic().endsWith(".mp4")||mDetailEntity.getPic().endsWith(".ra")||mDetailEntity.getPic().endsWith(".ram")||mDetailEntity.getPic().endsWith(".rm")||mDetailEntity.getPic().endsWith(".asf")||mDetailEntity.getPic().endsWith(".avi")||mDetailEntity.getPic().endsWith(".mpg")||mDetailEntity.getPic().endsWith(".mpeg")||mDetailEntity.getPic().endsWith(".mpe")||mDetailEntity.getPic().endsWith(".mov")||mDetailEntity.getPic().endsWith(".rm")||mDetailEntity.getPic().endsWith(".rmvb")||mDetailEntity.getPic().endsWith(".wmv")){
                Glide.with(mContext).load(R.drawable.ic_tab_video).dontAnimate().into(holder.ic_audio_video);
            }else {
                Glide.with(mContext).load(R.drawable.ic_tab_attachment).dontAnimate().into(holder.ic_audio_video);
            }
            // Set for file rows in both modes; in display mode the delete icon is invisible, so it
            // receives no touches.
            holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mList.remove(holder.getAdapterPosition());
                    notifyDataSetChanged();
                }
            });
            // Only play URLs ending in ".mp4" or ".mp3" launch a chooser with the matching MIME
            // type; tapping any other file does nothing.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mDetailEntity.getAndroidAppPlayURL().endsWith(".mp4")){
                        Uri uri = Uri.parse(mDetailEntity.getAndroidAppPlayURL());
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(uri, "video/mp4");
                        mContext.startActivity(Intent.createChooser(intent, "选择打开方式"));
                    }
                    if(mDetailEntity.getAndroidAppPlayURL().endsWith(".mp3")){
                        Uri uri = Uri.parse(mDetailEntity.getAndroidAppPlayURL());
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(uri, "audio/mp3");
                        mContext.startActivity(Intent.createChooser(intent, "选择打开方式"));
                    }
                }
            });
        }else{
            // Media rows take their title from the play URL's file name instead of from getPic().
            holder.tv_audio_video_title.setText(extractFileName(mDetailEntity.getAndroidAppPlayURL()));
            // Media rows have no description, so a watcher left by an earlier file row is detached
            // and cleared first; otherwise setText("") would blank that file entity's picS.
            if (holder.descWatcher != null) {
                holder.et_attach_desc.removeTextChangedListener(holder.descWatcher);
                holder.descWatcher = null;
            }
            holder.et_attach_desc.setText("");
            // The duration is a count of seconds, formatted by getDurationString and prefixed with
            // a label.
            holder.tv_audio_video_duration.setText("时长 "+getDurationString(mDetailEntity.getDuration()));
            Glide.with(mContext).load(mDetailEntity.getThumbPicURL()).placeholder(R.drawable.ic_img_holder).dontAnimate().into(holder.ic_audio_video);
            // An empty play URL means the item cannot be played yet, so a toast is shown instead;
            // otherwise media type "A" opens as audio/mp3 and "V" as video/mp4 through a chooser,
            // and any other type does nothing.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 点击视频/音频 调用系统应用打开
                    if(!TextUtils.isEmpty(mDetailEntity.getAndroidAppPlayURL())){
                        if(mDetailEntity !=null && mDetailEntity.getMediaType().equals("A")){
                            Uri uri = Uri.parse(mDetailEntity.getAndroidAppPlayURL());
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(uri, "audio/mp3");
                            mContext.startActivity(Intent.createChooser(intent, "选择打开方式"));
                        }else if(mDetailEntity!=null && mDetailEntity.getMediaType().equals("V")){
                            Uri uri = Uri.parse(mDetailEntity.getAndroidAppPlayURL());
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(uri, "video/mp4");
                            mContext.startActivity(Intent.createChooser(intent, "选择打开方式"));
                        }
                    }else{
                        ToastUtil.getInstance(mContext).showToast("转码中，请稍候");
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Appends every entry of repos to the shared list and rebinds all rows.
     */
    public void add(List<MasDetailEntity> repos) {
        mList.addAll(repos);
        notifyDataSetChanged();
    }

    public void add(MasDetailEntity repo) {
        mList.add(repo);
        notifyDataSetChanged();
    }

    /**
     * position must be within 0..size, or ArrayList.add throws IndexOutOfBoundsException.
     */
    public void add(int position, MasDetailEntity repo) {
        mList.add(position, repo);
        notifyDataSetChanged();
    }

    /**
     * Replaces the contents in place, so a list obtained earlier from getDataSet stays valid and
     * sees the new entries.
     */
    public void refresh(List<MasDetailEntity> repos) {
        mList.clear();
        mList.addAll(repos);
        notifyDataSetChanged();
    }

    public void refresh(MasDetailEntity repo) {
        mList.clear();
        mList.add(repo);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy; changes made through it are shown only after a notify
     * call.
     */
    public List<MasDetailEntity> getDataSet() {
        return mList;
    }

    // 取URL中最后一个 / 之后的文件名
    private String extractFileName(String url){
        // lastIndexOf gives -1 when there is no "/", so the whole string is returned;
        // "a/b/clip.mp4" gives "clip.mp4".
        return url.substring(url.lastIndexOf("/")+1);
    }

    /**
     * 将秒数格式化为时长字符串（时:分:秒，不足一小时为 分:秒）
     */
    protected String getDurationString(long duration) {
        // Seconds within the minute, minutes within the hour and hours within the day; whole days
        // are dropped, so 90000 s leaves timeH = 1.
        long timeS = duration % 60;
        long timeM = (duration % 3600) / 60;
        long timeH = (duration % 86400) / 3600;

        String sTimeS;
        String sTimeM;
        String sTimeH;

        // Each part is zero-padded to two digits, e.g. 5 becomes "05".
        if (timeS < 10) {
            sTimeS = "0" + timeS;
        } else {
            sTimeS = timeS + "";
        }

        if (timeM < 10) {
            sTimeM = "0" + timeM;
        } else {
            sTimeM = timeM + "";
        }

        if (timeH < 10) {
            sTimeH = "0" + timeH;
        } else {
            sTimeH = timeH + "";
        }

        // 3725 s splits into 1 h, 2 min, 5 s and gives "01:02:05"; 125 s has timeH 0 and gives
        // "02:05".
        if (timeH != 0) {
            return sTimeH + ":" + sTimeM + ":" + sTimeS;
        } else {
            return sTimeM + ":" + sTimeS;
        }
    }


    /**
     * Looks up the row views once and holds the watcher currently attached to et_attach_desc, so a
     * later bind can detach it.
     */
    class AudioVideoViewHolder extends RecyclerView.ViewHolder {
        private ImageView ic_audio_video;
        private ImageView iv_delete;
        private TextView tv_audio_video_title;
        private EditText et_attach_desc;
        private TextView tv_audio_video_duration;
        private TextWatcher descWatcher;
        public AudioVideoViewHolder(View itemView) {
            super(itemView);
            iv_delete = itemView.findViewById(R.id.iv_delete);
            ic_audio_video = itemView.findViewById(R.id.ic_audio_video);
            tv_audio_video_title = itemView.findViewById(R.id.tv_audio_video_title);
            tv_audio_video_duration= itemView.findViewById(R.id.tv_audio_video_duration);
            et_attach_desc = itemView.findViewById(R.id.et_attach_desc);
        }
    }
}
