/*
 * Renders a comment thread as chat bubbles, where each comment is text or a voice clip placed on
 * the sender or receiver side. The current user id is read from the logged-in user at
 * construction. getLayoutRes compares it with each comment's author to pick one of four layouts,
 * and ContactsDao supplies the author's avatar. Voice bubbles start playback through VoicePlayUtil
 * and animate their icon from the player's callbacks. The state passed to upDataChanged drives the
 * upload spinner and resend icon on the user's own pending comments, and tapping that icon sends
 * the comment again through DayangCommentActivity.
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
import com.calbedor.mobileediting.Entity.Contacts;
import com.calbedor.mobileediting.Entity.DaYangCommentDataEntity;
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

public class DaYangCommentAdapter extends BaseAdapter {

    private Context mContext;
    private DayangCommentActivity dayangCommentActivity;
    private List<DaYangCommentDataEntity> mCommentDatas;
    private ContactsDao contactsDao;
    /**
     * Upload state set by upDataChanged: 1 shows the progress bar, 2 hides it, and 3 hides it and
     * shows the resend icon. Any other value leaves both as they were inflated.
     */
    private int state;

    public DaYangCommentAdapter(Context mContext, List<DaYangCommentDataEntity> mCommentDatas, DayangCommentActivity dayangCommentActivity) {
        this.mContext = mContext;
        this.mCommentDatas = mCommentDatas;
        // This must be set before any row is drawn, because getLayoutRes and getView compare every
        // author with it.
        this.curUserId = GlobalInfo.getLoginUserDetailInfo(mContext).getId();

        Log.e("tag", curUserId);

        contactsDao = TheApplication.getInstance().getContactsDao();
        this.dayangCommentActivity = dayangCommentActivity;
    }

    /**
     * Replaces the data and the upload state in one call; rows bound after this call read the new
     * state.
     */
    public void upDataChanged(List<DaYangCommentDataEntity> mCommentDatas, int state) {
        this.mCommentDatas = mCommentDatas;
        this.notifyDataSetChanged();
        this.state = state;
    }

    /**
     * 刷新评论数据
     *
     * @param mCommentDatas
     */
    public void upDate(List<DaYangCommentDataEntity> mCommentDatas) {
        // Swaps the list but keeps the last upload state.
        this.mCommentDatas = mCommentDatas;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mCommentDatas.size();
    }

    @Override
    public DaYangCommentDataEntity getItem(int position) {
        return mCommentDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 means the author has a head image or is not in ContactsDao; type 1 means a known
        // contact without a head image.
        if (contactsDao.findById(mCommentDatas.get(position).getmUserId()) != null) {
            return contactsDao.findById(mCommentDatas.get(position).getmUserId()).getUserHead() != null ? 0 : 1;
        } else {
            return 0;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final DaYangCommentDataEntity commentDataEntity = getItem(position);
        final CommentDataViewHolder holder = new CommentDataViewHolder();

        // A new row is inflated for every position and convertView is never reused, so no state
        // carries over between rows. The layout depends on the comment type and on whether the
        // author is the current user.
        convertView = View.inflate(mContext,
                getLayoutRes(commentDataEntity.getmRviewType(), commentDataEntity.getmUserId()), null);
        holder.tvUserName = (TextView) convertView.findViewById(R.id.commetn_user_tv);
        holder.ivUserIcon = (ImageView) convertView.findViewById(R.id.comment_avatar_iv);
        holder.tvTime = (TextView) convertView.findViewById(R.id.comment_time_tv);
        holder.pbUpload = (ProgressBar) convertView.findViewById(R.id.comment_uploading_pb);
        holder.tvContent = (TextView) convertView.findViewById(R.id.comment_content_itv);
        holder.ivState = (ImageView) convertView.findViewById(R.id.comment_state_iv);
        holder.tvScordeSize = (TextView) convertView.findViewById(R.id.comment_recordSize_tv);
        holder.tvIconName = (TextView) convertView.findViewById(R.id.icon_name);
        convertView.setTag(holder);

        Contacts mContacts = contactsDao.findById(commentDataEntity.getmUserId());
        // Authors not in ContactsDao get a fixed unknown-user icon. Known authors get their image
        // through Glide, or a coloured background with the first character of their name.
        if (mContacts == null) {
            holder.ivUserIcon.setBackgroundResource(R.drawable.icon_unknow);
        } else {
            ImageView iconImage = holder.ivUserIcon;
            RequestManager requestManager = Glide.with(mContext);
            if (getItemViewType(position) == 0) {
                requestManager.load(mContacts.getUserHead())
                        .transform(new GlideCircleTransform(mContext)).into(iconImage);
            } else {
                iconImage.setBackgroundResource(getHeadColor(mContacts.getUserId()));
                holder.tvIconName.setText(mContacts.getTrueName().substring(0, 1));
            }
        }

        holder.tvTime.setText(commentDataEntity.getmCrTime());

        holder.ivState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The resend icon hides itself on tap, so it cannot be tapped again while the
                // comment is sent once more.
                v.setVisibility(View.GONE);
                dayangCommentActivity.sendComment(commentDataEntity);
            }
        });

        // The user's own comments hide the name label. Only those whose page id is the "***"
        // string show upload progress or the resend icon from state.
        if (commentDataEntity.getmUserId().equals(curUserId)) {
            holder.tvUserName.setVisibility(View.GONE);
            if (commentDataEntity.getmPageId().equals("***")) {
                if (state == 1) {
                    holder.pbUpload.setVisibility(View.VISIBLE);
                } else if (state == 2) {
                    holder.pbUpload.setVisibility(View.GONE);
                } else if (state == 3) {
                    holder.pbUpload.setVisibility(View.GONE);
                    holder.ivState.setVisibility(View.VISIBLE);
                }
            }
        } else {
            holder.tvUserName.setVisibility(View.VISIBLE);
            holder.tvUserName.setText(commentDataEntity.getmTrueName());
        }

        // Type 1 is text and fills the content directly. Type 2 is voice: its bubble gets a click
        // handler for playback and is widened with spaces.
        if (commentDataEntity.getmRviewType().equals("1")) {
            holder.tvScordeSize.setVisibility(View.GONE);
            holder.tvContent.setText(commentDataEntity.getmReviewContent());
        } else if (commentDataEntity.getmRviewType().equals("2")) {
            holder.ivAnim = (ImageView) convertView.findViewById(R.id.anim_iv);
            holder.liContent = (LinearLayout) convertView.findViewById(R.id.comment_voi_li);
            holder.liContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (commentDataEntity.getmRviewType().equals("2")) {
                        // Marked comments play the value from getmCrusre, and other voice comments
                        // play the review content. isTo picks the right-hand animation for marked
                        // or own comments and the left-hand one for everyone else.
                        if (commentDataEntity.getmPaperId().equals("***")) {
                            playVoice(holder.ivAnim, commentDataEntity.getmCrusre(), true);
                        } else if (commentDataEntity.getmUserId().equals(curUserId)) {
                            playVoice(holder.ivAnim, commentDataEntity.getmReviewContent(), true);
                        } else {
                            playVoice(holder.ivAnim, commentDataEntity.getmReviewContent(), false);
                        }
                    }
                }
            });
            holder.tvScordeSize.setVisibility(View.VISIBLE);
            // Duration defaults to 1 when empty, and the bubble holds length + 1 spaces. For
            // example, duration 3 shows 3 followed by a double quote and holds four spaces.
            int length = 1;
            if (!TextUtil.isEmpty(commentDataEntity.getmDurition())) {
                length = Integer.parseInt(commentDataEntity.getmDurition());
            }
            holder.tvScordeSize.setText(length + "\"");
            String space = "";
            for (int i = 0; i <= length; i++) {
                space += " ";
            }
            holder.tvContent.setText(space);
        }
        return convertView;
    }

    public int getLayoutRes(String rType, String curUserId) {
        // Type 1 maps to the text layouts and type 2 to the voice ones, using the _to variant for
        // the current user's comments and _form for others; any other type yields 0. The curUserId
        // parameter is the comment's author id, compared with the field of the same name.
        return rType.equals("1") ? (curUserId.equals(this.curUserId) ? R.layout.comment_chatting_item_to :
                R.layout.comment_chatting_item_form) : (rType.equals("2") ? (curUserId.equals(this.curUserId) ?
                R.layout.comment_chatting_item_voice_to : R.layout.comment_chatting_item_voice_form) : (0));
    }

    /**
     * Holds the views of one row; ivAnim and liContent are only looked up for voice rows.
     */
    class CommentDataViewHolder {
        private TextView tvUserName;
        private TextView tvTime;
        private TextView tvContent;
        private TextView tvIconName;
        private TextView tvScordeSize;
        private ImageView ivUserIcon;
        private ImageView ivAnim;
        private ImageView ivState;
        private LinearLayout liContent;
        private ProgressBar pbUpload;
    }

    /**
     * Same eight-way pick by id mod 8 as in ContactAdapter_Xn, e.g. id 16 gives head_icon1;
     * negative ids return 0.
     */
    public int getHeadColor(int random) {
        int drawResId = 0;
        switch (random % 8) {
            case 0:
                drawResId = R.drawable.head_icon1;
                break;
            case 1:
                drawResId = R.drawable.head_icon2;
                break;
            case 2:
                drawResId = R.drawable.head_icon3;
                break;
            case 3:
                drawResId = R.drawable.head_icon4;
                break;
            case 4:
                drawResId = R.drawable.head_icon5;
                break;
            case 5:
                drawResId = R.drawable.head_icon6;
                break;
            case 6:
                drawResId = R.drawable.head_icon7;
                break;
            case 7:
                drawResId = R.drawable.head_icon8;
                break;
        }
        return drawResId;
    }

    /**
     * 播放声音
     */
    public void playVoice(final ImageView anim, final String path, final boolean isTo) {
        // Any clip that is playing is stopped first, so starting a new clip ends the previous one.
        VoicePlayUtil.soptPlayNow();
        VoicePlayUtil.playVoice(path, new VoicePlayUtil.PlaystateListener() {
            @Override
            public void onComplet(int state) {

                // 1 启动动画，2、3 停止动画
                switch (state) {
                    case 1:
                        animate(anim, true, isTo);
                        break;
                    case 2:
                        animate(anim, false, isTo);
                        break;
                    case 3:
                        animate(anim, false, isTo);
                        break;

                    default:
                        break;
                }
            }
        });
    }

    /**
     * 启动或停止动画
     *
     * @param anim  播放动画的控件
     * @param start 开始或结束
     * @param isTo  接收或发送方
     */
    private void animate(ImageView anim, boolean start, boolean isTo) {
        ImageView imageView = anim;
        // The background and animation drawable depend on the side. The animation image is set
        // only when starting, so a stop acts on whatever image the view already holds.
        if (isTo) {
            imageView.setBackgroundResource(R.drawable.voice_right_03);
            if (start) {
                imageView.setImageResource(R.drawable.comment_voicestate_animation_to);
            }
        } else {
            imageView.setBackgroundResource(R.drawable.voice_left_03);
            if (start) {
                imageView.setImageResource(R.drawable.comment_voicestate_animation_from);
            }
        }

        Drawable drawable = imageView.getDrawable();

        // If the view does not hold an AnimationDrawable, e.g. when a stop arrives before any
        // start, the method returns before the static image is restored.
        if (!(drawable instanceof AnimationDrawable)) {
            return;
        }

        AnimationDrawable animation = ((AnimationDrawable) drawable);

        // A running animation is stopped only on a stop request, and an idle one is started only
        // on a start request, so repeated start callbacks do not restart a running animation.
        if (animation.isRunning()) {
            if (!start) {
                animation.stop();
            }
        } else {
            if (start) {
                animation.stop();
                animation.start();
            }
        }

        // After stopping, the first static voice frame for the side replaces the animation image.
        if (!start) {
            if (isTo) {
                imageView.setImageResource(R.drawable.voice_right_01);
            } else {
                imageView.setImageResource(R.drawable.voice_left_01);
            }
        }
    }

    /**
     * Filled in the constructor from the logged-in user and compared with every comment's author
     * id.
     */
    private String curUserId;
    private Fragment_MyMsg fragment_myMsg;

}
