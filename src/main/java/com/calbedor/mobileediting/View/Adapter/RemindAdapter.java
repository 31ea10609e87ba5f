/*
 * Binds a paged list of reminder entries to RecyclerView rows. For each row it picks the type
 * label, icon, status marker, urgency tag and time text from the entity's runtime class, and for
 * RemindUniversalEntity also from its type-name string. Pages come in through addPager, which
 * appends to the shared list and keeps the latest page info. reset only sets a flag, so the next
 * non-null page replaces the rows instead of extending them. Row clicks reach the registered
 * listener through the holder, and notifyTaskStatusChange changes an entity's status in place and
 * rebinds that row.
 */
package com.calbedor.mobileediting.View.Adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.mobileediting.Entity.BaseRemindEntity;
import com.calbedor.mobileediting.Entity.PagerEntity;
import com.calbedor.mobileediting.Entity.RemindInformationBriefEntity;
import com.calbedor.mobileediting.Entity.RemindRecordBriefEntity;
import com.calbedor.mobileediting.Entity.RemindTaskBriefEntity;
import com.calbedor.mobileediting.Entity.RemindUniversalEntity;
import com.calbedor.mobileediting.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 消息记录适配器
 */
public class RemindAdapter<T extends BaseRemindEntity> extends RecyclerView.Adapter<RemindAdapter<T>.RemindViewHolder> {

    /**
     * Used only to resolve the today and yesterday strings in formatCreateTime.
     */
    private Context mContext = null;
    /**
     * Backing list for every position lookup. The second constructor stores the page's returned
     * list itself, so addPager and clear work on that same list object.
     */
    private List<T> mRemindList = null;
    /**
     * Replaced by every non-null addPager, even when that page carries no entries.
     */
    private PagerEntity.PagerInfoEntity mLastPageInfo = null;
    /**
     * Set by reset() and cleared by the next addPager call. A null page clears it without removing
     * any rows.
     */
    private boolean mReset = false;
    private OnItemOnClickListener mOnItemOnClickListener = null;

    /**
     * Caches the row's child views once per inflated row and wires one click handler to the whole
     * row.
     */
    public class RemindViewHolder extends RecyclerView.ViewHolder {
        ImageView mIconImageView = null;    // 消息图标
        ImageView mStatusImageView = null;  // 消息状态图标
        TextView mTypeTextView = null;      // 消息类型 采访任务/发稿确认/重要通知
        TextView mUrgentTextView = null;    // 是否紧急
        TextView mTimeTextView = null;      // 消息创建时间
        TextView mTitleTextView = null;     // 消息标题

        public RemindViewHolder(View convertView) {
            super(convertView);

            mIconImageView = (ImageView)convertView.findViewById(R.id.remind_img);
            mStatusImageView = (ImageView)convertView.findViewById(R.id.remind_status_img);

            mTypeTextView = (TextView)convertView.findViewById(R.id.remind_type_tv);
            mUrgentTextView = (TextView)convertView.findViewById(R.id.remind_urgent_tv);
            mTimeTextView = (TextView)convertView.findViewById(R.id.remind_time_tv);
            mTitleTextView = (TextView)convertView.findViewById(R.id.remind_title_tv);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no listener registered, a click does nothing.
                    if (RemindAdapter.this.mOnItemOnClickListener == null)
                        return;

                    // The adapter position is NO_POSITION while the row is being removed or a
                    // layout pass is pending. The size check guards against an index beyond the
                    // current list.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION || position >= mRemindList.size())
                        return;
                    RemindAdapter.this.mOnItemOnClickListener.onItemClickListener(RemindAdapter.this,
                            position, mRemindList.get(position));
                }
            });
        }
    }

    /**
     * Starts with an empty list and fresh page info, so getItemCount is 0 and addPager can append
     * straight away.
     */
    public RemindAdapter(Context context) {
        mContext = context;
        mRemindList = new ArrayList<>();
        mLastPageInfo = new PagerEntity.PagerInfoEntity();
    }

    /**
     * Requires a non-null page. Its list becomes the backing list directly.
     */
    public RemindAdapter(Context context, PagerEntity<T> pagerResult) {
        mContext = context;
        mRemindList = pagerResult.getDraftList();
        mLastPageInfo = pagerResult.getPagerInfo();
    }

    @Override
    public RemindViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the layout's root parameters apply.
        return new RemindViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_remind, parent, false));
    }

    @Override
    public void onBindViewHolder(RemindViewHolder holder, int position) {
        T brief = mRemindList.get(position);

        // Default time is the creation time with the clock shown. Task and universal entries
        // overwrite it below with their own start time.
        holder.mTimeTextView.setText(formatCreateTime(brief.getCTime(), false));
        holder.mTitleTextView.setText(brief.getTitle());

        // Only these four entity classes get a type, icon, marker and urgency set. Any other
        // subclass gets just time and title.
        if (brief instanceof RemindTaskBriefEntity) {
            holder.mIconImageView.setVisibility(View.GONE);

            RemindTaskBriefEntity infoBrief = (RemindTaskBriefEntity) brief;

            holder.mTimeTextView.setText(formatCreateTime(infoBrief.getTaskStartTime(), true));

            // Task types 2 and 3 show the marker only when task status is 2. Types 1 and 4 are
            // shown as clues, with the marker shown while read status is 0. Any other type leaves
            // label, icon and marker as they were.
            switch (infoBrief.getTaskType()) {
                case 2:
                case 3:
                    holder.mStatusImageView.setVisibility(infoBrief.getTaskStatus() == 2 ? View.VISIBLE : View.GONE);
                    holder.mTypeTextView.setText(R.string.prompt_task_remind);
                    holder.mIconImageView.setImageResource(R.drawable.ic_remind_task);
                    break;
                case 1:
                case 4:
                    holder.mStatusImageView.setVisibility(infoBrief.getReadStatus() == 0 ? View.VISIBLE : View.GONE);
                    holder.mTypeTextView.setText(R.string.prompt_clue_remind);
                    holder.mIconImageView.setImageResource(R.drawable.ic_remind_clue);
                    break;
            }
            // INVISIBLE keeps the urgency tag's space in the layout, unlike GONE in the two
            // branches below.
            holder.mUrgentTextView.setVisibility(View.INVISIBLE);
        } else if (brief instanceof RemindInformationBriefEntity) {
            holder.mIconImageView.setVisibility(View.GONE);

            RemindInformationBriefEntity infoBrief = (RemindInformationBriefEntity) brief;

            holder.mIconImageView.setImageResource(R.drawable.ic_remind_announce);
            holder.mTypeTextView.setText(R.string.prompt_announce_remind);
            // Any read status other than 1 counts as unread, so the marker is shown.
            holder.mStatusImageView.setVisibility(infoBrief.getReadStatus() == 1 ? View.GONE : View.VISIBLE);
            holder.mUrgentTextView.setVisibility(View.GONE);
        } else if (brief instanceof RemindRecordBriefEntity) {
            holder.mIconImageView.setVisibility(View.GONE);

            RemindRecordBriefEntity infoBrief = (RemindRecordBriefEntity) brief;

            holder.mIconImageView.setImageResource(R.drawable.ic_remind_draft);
            holder.mTypeTextView.setText(R.string.prompt_draft_remind);
            holder.mStatusImageView.setVisibility(infoBrief.getReadStatus() == 1 ? View.GONE : View.VISIBLE);
            // Draft-push entries replace the title set above with the push content.
            holder.mTitleTextView.setText(infoBrief.getPushContent());
            holder.mUrgentTextView.setVisibility(View.GONE);
        } else if (brief instanceof RemindUniversalEntity) {
            // Universal entries are the only kind whose icon is made visible.
            holder.mIconImageView.setVisibility(View.VISIBLE);

            RemindUniversalEntity uniBrief = (RemindUniversalEntity) brief;

            // TextUtils.equals accepts null, so a null type name matches no branch and leaves
            // label, icon, marker and time as set earlier.
            if (TextUtils.equals(uniBrief.getTypeName(), "TASK") ||
                    TextUtils.equals(uniBrief.getTypeName(), "VOICE")) {
                holder.mUrgentTextView.setVisibility(View.INVISIBLE);
                holder.mStatusImageView.setVisibility(uniBrief.getTaskStatus() == 2 ? View.VISIBLE : View.GONE);
                holder.mTypeTextView.setText(R.string.prompt_task_remind);
                holder.mIconImageView.setImageResource(R.drawable.ic_remind_task);
                // Task and clue entries pass isTask true, so today and yesterday appear without a
                // clock. Information and push entries pass false and keep HH:mm:ss.
                holder.mTimeTextView.setText(formatCreateTime(uniBrief.getStartTime(), true));
            } else if (TextUtils.equals(uniBrief.getTypeName(), "CLUE")) {
                holder.mTypeTextView.setText(R.string.prompt_clue_remind);
                holder.mIconImageView.setImageResource(R.drawable.ic_remind_clue);
                // Only priority 1 shows the urgent tag.
                holder.mUrgentTextView.setVisibility(uniBrief.getPriority() == 1 ? View.VISIBLE : View.INVISIBLE);
                holder.mStatusImageView.setVisibility(uniBrief.getReadStatus() == 0 ? View.VISIBLE : View.GONE);
                holder.mTimeTextView.setText(formatCreateTime(uniBrief.getStartTime(), true));
            } else if (TextUtils.equals(uniBrief.getTypeName(), "INFORMATION") ||
                    TextUtils.equals(uniBrief.getTypeName(), "BOARDCAST")) {
                holder.mIconImageView.setImageResource(R.drawable.ic_remind_announce);
                holder.mTypeTextView.setText(R.string.prompt_announce_remind);
                holder.mUrgentTextView.setVisibility(View.INVISIBLE);
                holder.mStatusImageView.setVisibility(uniBrief.getReadStatus() == 0 ? View.VISIBLE : View.GONE);
                holder.mTimeTextView.setText(formatCreateTime(uniBrief.getStartTime(), false));
            } else if (TextUtils.equals(uniBrief.getTypeName(), "APPPUSH")) {
                holder.mIconImageView.setImageResource(R.drawable.ic_remind_draft);
                holder.mTypeTextView.setText(R.string.prompt_draft_remind);
                holder.mUrgentTextView.setVisibility(View.INVISIBLE);
                holder.mStatusImageView.setVisibility(uniBrief.getReadStatus() == 0 ? View.VISIBLE : View.GONE);
                holder.mTimeTextView.setText(formatCreateTime(uniBrief.getStartTime(), false));
            }
        }

        // The title gets 10 dp of left padding while the status marker is visible, converted with
        // the system display metrics and truncated to int. For example, at density 2.0 it is 20
        // px.
        int padRight = 0;
        if (holder.mStatusImageView.getVisibility() == View.VISIBLE) {
            padRight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, Resources.getSystem().getDisplayMetrics());
        }

        // Padding is set on every bind, so a recycled row that had the marker loses its padding
        // when the new row has none.
        holder.mTitleTextView.setPadding(padRight, 0, 0, 0);
    }

    @Override
    public int getItemCount() {
        return mRemindList.size();
    }

    /**
     * 添加多条记录
     */
    public void addPager(PagerEntity<T> pagerResult) {
        // A null page leaves the list and page info untouched and only cancels a pending reset.
        if (pagerResult == null) {
            mReset = false;
            return;
        }

        // A pending reset removes all current rows, notifying with the count read before clearing,
        // and then consumes the flag.
        if (mReset) {
            notifyItemRangeRemoved(0, getItemCount());
            mRemindList.clear();
            mReset = false;
        }

        mLastPageInfo = pagerResult.getPagerInfo();

        // The old count fixes where the insertion starts. With 20 rows and a page of 10, this
        // notifies insertion at 20 with a count of 10.
        int oldItemCount = getItemCount();

        mRemindList.addAll(pagerResult.getDraftList());

        notifyItemRangeInserted(oldItemCount, getItemCount() - oldItemCount);
    }

    public PagerEntity.PagerInfoEntity getLastPageInfo() {
        return mLastPageInfo;
    }

    /**
     * 清空所有记录
     */
    public void reset() {
        // Nothing is removed now. The rows stay until the next non-null addPager clears them.
        mReset = true;
    }

    /**
     * 是否重置了数据
     */
    public boolean isReset() {
        return mReset;
    }

    public void setOnItemOnClickListener(OnItemOnClickListener listener) {
        mOnItemOnClickListener = listener;
    }

    /**
     * 消息列表单击事件
     */
    public interface OnItemOnClickListener<T extends BaseRemindEntity> {
        public void onItemClickListener(RemindAdapter<T> adapter, int position, T itemEntity);
    }

    /**
     * position must be a valid index. readTask marks the entry read or opened, and finishTask sets
     * task status 3. The row is rebound only when at least one flag is true.
     */
    public void notifyTaskStatusChange(int position, boolean readTask, boolean finishTask) {
        BaseRemindEntity baseRemindEntity = mRemindList.get(position);

        if (baseRemindEntity instanceof RemindTaskBriefEntity) {

            if (readTask) {
                RemindTaskBriefEntity briefEntity = (RemindTaskBriefEntity) baseRemindEntity;

                // Clue types 1 and 4 record reading in read status, while task types 2 and 3
                // record it as task status 1. Other types are left unchanged but still rebound.
                switch (briefEntity.getTaskType()) {
                    case 1:
                    case 4:
                        briefEntity.setReadStatus(1);
                        break;
                    case 2:
                    case 3:
                        briefEntity.setTaskStatus(1);
                        break;
                }
            }

            // This runs after the read step, so with both flags true the task status ends at 3,
            // not 1.
            if (finishTask)
                ((RemindTaskBriefEntity)baseRemindEntity).setTaskStatus(3);

            if (readTask || finishTask)
                notifyItemChanged(position);
        } else if (baseRemindEntity instanceof RemindInformationBriefEntity) {
            if (readTask) {
                ((RemindInformationBriefEntity) baseRemindEntity).setReadStatus(1);
                notifyItemChanged(position);
            }
        } else if (baseRemindEntity instanceof RemindRecordBriefEntity) {
            if (readTask) {
                ((RemindRecordBriefEntity) baseRemindEntity).setReadStatus(1);
                notifyItemChanged(position);
            }
        } else if (baseRemindEntity instanceof RemindUniversalEntity) {
            // Universal entries set both read status and task status to 1 whatever their type
            // name.
            if (readTask) {
                ((RemindUniversalEntity) baseRemindEntity).setReadStatus(1);
                ((RemindUniversalEntity) baseRemindEntity).setTaskStatus(1);
            }

            if (finishTask)
                ((RemindUniversalEntity)baseRemindEntity).setTaskStatus(3);

            if (readTask || finishTask)
                notifyItemChanged(position);
        }
    }

    /**
     * Returns null for a null date. Today and yesterday become localized words, with HH:mm:ss
     * appended unless isTask. Any other day becomes yyyy-MM-dd.
     */
    private String formatCreateTime(Date oriDate, boolean isTask) {
        if (oriDate == null)
            return null;

        long longDate = oriDate.getTime();

        // DateUtils.isToday compares the millisecond value against the current day in the device's
        // time zone.
        if (DateUtils.isToday(longDate)) {
            if (isTask)
                return mContext.getString(R.string.prompt_today);
            else
                return String.format("%s %s", mContext.getString(R.string.prompt_today), new SimpleDateFormat("HH:mm:ss").format(oriDate));
        } else {
            // Yesterday is now minus one calendar day, so crossing a year boundary gives the
            // previous year's last day.
            Calendar yesterdayCalendar = Calendar.getInstance();
            yesterdayCalendar.add(Calendar.DAY_OF_YEAR, -1);

            Calendar oriDateCalendar = Calendar.getInstance();
            oriDateCalendar.setTime(oriDate);

            // Both year and day-of-year must match. Otherwise the same day-of-year in another year
            // would also read as yesterday.
            if (oriDateCalendar.get(Calendar.YEAR) == yesterdayCalendar.get(Calendar.YEAR) &&
                    oriDateCalendar.get(Calendar.DAY_OF_YEAR) == yesterdayCalendar.get(Calendar.DAY_OF_YEAR)) {
                if (isTask)
                    return mContext.getString(R.string.prompt_yesterday);
                else
                    return String.format("%s %s", mContext.getString(R.string.prompt_yesterday), new SimpleDateFormat("HH:mm:ss").format(oriDate));
            } else {
                // Every other date, earlier or later, shows only year-month-day with no time.
                return new SimpleDateFormat("yyyy-MM-dd").format(oriDate);
            }
        }
    }

    /**
     * position must lie within the current list, which is the same indexing used by clicks and
     * binding.
     */
    public T getItem(int position) {
        return mRemindList.get(position);
    }
}
