/*
 * Shows a chat-style list of text and voice comments, split into rows by the current user and by
 * other users, for the message fragment that owns this adapter. getView builds a new row for each
 * position. It picks the layout from the comment type and from whether the author id matches the
 * logged-in user id. It draws the avatar from the contacts store, either as a circular Glide image
 * or as a colored tile with the first letter of the name. One shared send state, set through
 * upDataChanged, drives the spinner and retry icon on the user's own unsent comments, and a retry
 * tap passes the comment back to the fragment's sendComment. Voice rows play audio through
 * VoicePlayUtil and animate an ImageView from its playback callbacks.
 */
package com.calbedor.mobileediting.View.Adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.calbedor.mobileediting.Entity.CommentDataEntity;
import com.calbedor.mobileediting.Entity.Contacts;
import com.calbedor.mobileediting.GlobalInfo;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.Storage.ContactsDao;
import com.calbedor.mobileediting.TheApplication;
import com.calbedor.mobileediting.Util.VoicePlayUtil;
import com.calbedor.mobileediting.View.Activity.DayangCommentActivity;
import com.calbedor.mobileediting.View.CustomeView.GlideCircleTransform;
import com.calbedor.mobileediting.View.Fragment.Fragment_MyMsg;

import java.util.List;

import renvovik.utils.TextUtil;

public class CommentAdapter extends BaseAdapter {
    private Context mContext;
    private List<CommentDataEntity> mCommentDatas;
    private ContactsDao contactsDao;
    private Fragment_MyMsg fragment_myMsg;
    /**
     * Id of the logged-in user, read once in the constructor; comparing a comment's user id with
     * it decides outgoing versus incoming layout, name visibility and voice-animation side.
     */
    private String curUserId;
    /**
     * Single send state for the whole list: 1 shows the spinner, 2 hides it, 3 hides it and shows
     * the retry icon; it applies to every own comment whose doc title equals the marker checked in
     * getView, not to one row.
     */
    private int satate;
    private DayangCommentActivity dayangCommentActivity;
    public CommentAdapter(Context context, List<CommentDataEntity> commentDatas, Fragment_MyMsg fragment_myMsg) {
        this.mContext = context;
        mCommentDatas = commentDatas;
        curUserId = GlobalInfo.getLoginUserDetailInfo(mContext).getId();
        Log.e("tag",curUserId);
        contactsDao = TheApplication.getInstance().getContactsDao();
        this.fragment_myMsg = fragment_myMsg;
    }
    /**
     * Replaces the comment list and records the send state that later getView calls apply to
     * unsent own comments.
     */
    public void upDataChanged(List<CommentDataEntity> commentDatas,int state) {
        this.mCommentDatas = commentDatas;
        notifyDataSetChanged();
        this.satate = state;

    }
    /**
     * Replaces only the list; the last send state stays in force.
     */
    public void upDate(List<CommentDataEntity> commentDatas) {
        this.mCommentDatas = commentDatas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mCommentDatas.size();
    }

    @Override
    public CommentDataEntity getItem(int position) {
        return mCommentDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 when the author is in the contacts store and has a head image, or is not in the
        // store at all; type 1 only for a known contact without a head image, which getView draws
        // as a colored tile.
        if (contactsDao.findById(mCommentDatas.get(position).getmUserId()) != null)
            if (contactsDao.findById(mCommentDatas.get(position).getmUserId()).getUserHead() != null) {
                return 0;
            } else {
                return 1;
            }
        else return 0;
    }

    /**
     * Must stay 2 to cover the 0 and 1 returned by getItemViewType.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is never reused: every call inflates a fresh row and holder, so views not
        // set below keep whatever their layout gives them.
        final CommentDataEntity commentDataEntity = getItem(position);
        final CommentDataViewHolder holder = new CommentDataViewHolder();
        // A comment type other than "1" or "2" makes getLayoutRes return 0 as the layout id.
        View view = View.inflate(mContext, getLayoutRes(commentDataEntity.getmCommType(), commentDataEntity.getmUserId()), null);
        // 通过findViewById()
        holder.tvUserName = (TextView) view.findViewById(R.id.commetn_user_tv);
        holder.ivUserIcon = (ImageView) view.findViewById(R.id.comment_avatar_iv);
        holder.tvTime = (TextView) view.findViewById(R.id.comment_time_tv);
        holder.pbUpload = (ProgressBar) view.findViewById(R.id.comment_uploading_pb);
        holder.tvContent = (TextView) view.findViewById(R.id.comment_content_itv);
        holder.ivState = (ImageView) view.findViewById(R.id.comment_state_iv);
        holder.tvScordeSize = (TextView) view.findViewById(R.id.comment_recordSize_tv);
        holder.tvIconName = (TextView) view.findViewById(R.id.icon_name);
        view.setTag(holder);
        // An unknown author gets the generic icon; otherwise the view type chooses between a
        // loaded head image and a colored tile.
        Contacts contacts = contactsDao.findById(commentDataEntity.getmUserId());
        if (contacts == null) {
            holder.ivUserIcon.setBackgroundResource(R.drawable.icon_unknow);
        } else {
            ImageView img = holder.ivUserIcon;
            RequestManager glide = Glide.with(mContext);
            if (getItemViewType(position) == 0) {
                glide.load(contacts.getUserHead()).transform(new GlideCircleTransform(mContext)).into(img);
            } else {
                img.setBackgroundResource(getHeadColor(contacts.getUserId()));
                // The tile shows the first character of the contact's true name.
                holder.tvIconName.setText(contacts.getTrueName().substring(0, 1));
            }
        }
        holder.tvTime.setText(commentDataEntity.getmCrTime());
        // Tapping the retry icon hides it at once and asks the fragment to send this same comment
        // again.
        holder.ivState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.GONE);
                fragment_myMsg.sendComment(commentDataEntity);
            }
        });
        // Own comments hide the name; a state of 0, the value before any upDataChanged call,
        // leaves the spinner and retry icon as the layout sets them.
        if (commentDataEntity.getmUserId().equals(curUserId)) {
            holder.tvUserName.setVisibility(View.GONE);
            if (commentDataEntity.getmDocTitle().equals("***")) {//默认未发送

                if (satate == 1) {//正在发送
                    holder.pbUpload.setVisibility(View.VISIBLE);
                } else if (satate == 2) {//发送成功
                    holder.pbUpload.setVisibility(View.GONE);
                } else if (satate == 3) {//发送失败
                    holder.pbUpload.setVisibility(View.GONE);
                    holder.ivState.setVisibility(View.VISIBLE);
                }
            }
        } else {
            holder.tvUserName.setVisibility(View.VISIBLE);
            holder.tvUserName.setText(commentDataEntity.getmTrueName());
        }
        // 评论的时候
        if (commentDataEntity.getmCommType().equals("1")) {
            holder.tvScordeSize.setVisibility(View.GONE);
            holder.tvContent.setText(commentDataEntity.getmComment());
        }
        // Voice row: tapping plays from getmCrusre when the doc id equals the marker (always with
        // the right-side animation), otherwise from getmComment, on the right side for own
        // comments and the left for others.
        if (commentDataEntity.getmCommType().equals("2")) {//这个是在发声音的时候用到啦
            holder.ivAnim = (ImageView) view.findViewById(R.id.anim_iv);
            holder.liContent = (LinearLayout) view.findViewById(R.id.comment_voi_li);
            holder.liContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (commentDataEntity.getmCommType().equals("2")) {
                        if (commentDataEntity.getmDocId().equals("***")) {
                            playVoice(holder.ivAnim, commentDataEntity.getmCrusre(), true);
                        } else {
                            if (commentDataEntity.getmUserId().equals(curUserId)) {
                                playVoice(holder.ivAnim, commentDataEntity.getmComment(), true);
                            } else {
                                playVoice(holder.ivAnim, commentDataEntity.getmComment(), false);
                            }
                        }
                    }
                }
            });
            holder.tvScordeSize.setVisibility(View.VISIBLE);
            // An empty duration counts as 1; a non-numeric one makes parseInt throw a
            // NumberFormatException.
            String durition = commentDataEntity.getmDurition();
            int temp = 1;
            if (!TextUtil.isEmpty(durition)) {
                temp = Integer.parseInt(durition);
            }
            holder.tvScordeSize.setText(temp + "\"");
            // The bubble text is temp + 1 spaces so its width grows with the duration, e.g. "5"
            // gives the label 5" and six spaces.
            String blank = "";
            for (int i = 0; i <= temp; i++) {
                blank += " ";
            }
            holder.tvContent.setText(blank);

        }
        return view;
    }

    /**
     * Text type "1" and voice type "2" each have an outgoing (_to) layout for the current user and
     * an incoming (_form) one for others.
     */
    public int getLayoutRes(String commtype, String userId) {
        if (commtype.equals("1")) {
            return userId.equals(curUserId) ? R.layout.comment_chatting_item_to : R.layout.comment_chatting_item_form;
        } else if (commtype.equals("2")) {
            return userId.equals(curUserId) ? R.layout.comment_chatting_item_voice_to : R.layout.comment_chatting_item_voice_form;
        }
        return 0;
    }
    /**
     * Maps a user id to one of eight head drawables by id % 8, e.g. id 13 gives 5 and head_icon6;
     * a negative id gives a negative remainder, falls to default and returns 0.
     */
    public int getHeadColor(int index) {
        int color = 0;

        switch (index % 8) {
            case 0:
                color = R.drawable.head_icon1;
                break;
            case 1:
                color = R.drawable.head_icon2;
                break;
            case 2:
                color = R.drawable.head_icon3;
                break;
            case 3:
                color = R.drawable.head_icon4;
                break;
            case 4:
                color = R.drawable.head_icon5;
                break;
            case 5:
                color = R.drawable.head_icon6;
                break;
            case 6:
                color = R.drawable.head_icon7;
                break;
            case 7:
                color = R.drawable.head_icon8;
                break;
            default:
                break;
        }
        return color;
    }
    /**
     * Stops any clip already playing before starting this path; the callback starts the animation
     * on state 1 and stops it on states 2 and 3.
     */
    public synchronized void playVoice(final ImageView anim, String path, final boolean isTo) {
        VoicePlayUtil.soptPlayNow();
        VoicePlayUtil.playVoice(path, new VoicePlayUtil.PlaystateListener() {

            @Override
            public void onComplet(int playstate) {
                switch (playstate) {
                    case 1:// 正在播放
                        animate(anim, true, isTo);
                        break;
                    case 2:
                        animate(anim, false, isTo);
                        break;
                    case 3:
                        animate(anim, false, isTo);
                        break;
                }
            }
        });
    }

    //true 开启按钮动画
    private void animate(ImageView anim, boolean res, boolean isTo) {
        // The background is set to the bubble for the side; the animated image is loaded only when
        // starting, so a stop keeps the current drawable until the reset below.
        if (isTo) {
            anim.setBackgroundResource(R.drawable.voice_right_03);
            if (res)
                anim.setImageResource(R.drawable.comment_voicestate_animation_to);
        } else {
            anim.setBackgroundResource(R.drawable.voice_left_03);
            if (res)
                anim.setImageResource(R.drawable.comment_voicestate_animation_from);
        }
        Drawable drawable = anim.getDrawable();
        // A non-animated drawable returns here, so the frame-01 reset at the end is skipped.
        if (!(drawable instanceof AnimationDrawable))
            return;
        AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
        // A running animation is only stopped, and only when stopping; an idle one is stopped and
        // started again so it always begins from its first frame.
        if (animationDrawable.isRunning()) {
            if (!res)
                animationDrawable.stop();
        } else {
            if (res) {
                animationDrawable.stop();
                animationDrawable.start();
            }
        }
        // After a stop, the image goes back to the static first frame for that side.
        if (!res) {

            if (isTo) {
                anim.setImageResource(R.drawable.voice_right_01);
            } else {
                anim.setImageResource(R.drawable.voice_left_01);
            }
        }
    }

    /**
     * Row views for getView; the holder is set as the tag but never read back, because rows are
     * not reused.
     */
    class CommentDataViewHolder {
        private TextView tvUserName;
        private ImageView ivUserIcon;
        private TextView tvTime;
        private ProgressBar pbUpload;
        private TextView tvContent;
        private ImageView ivState;
        private ImageView ivAnim;
        private LinearLayout liContent;
        private TextView tvScordeSize;
        private TextView tvIconName;
    }
}
