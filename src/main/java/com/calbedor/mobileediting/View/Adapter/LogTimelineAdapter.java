/*
 * Shows a task's logs as a date-grouped timeline: one text row per log, an extra footer row after
 * the last log, and a sticky date header over each group. getItemCount adds the footer position
 * and getItemViewType marks it as the bottom type. getHeaderId and onBindHeaderViewHolder both map
 * the footer to the last log, so the footer falls under the final date's header. The leading date
 * text of each log's operation time drives the grouping, and the text after its first 11
 * characters is shown in the row.
 */
package com.calbedor.mobileediting.View.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.calbedor.mobileediting.Entity.TaskLogEntity;
import com.calbedor.mobileediting.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 说明：任务日志时间轴适配器
 */
public class LogTimelineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<LogTimelineAdapter.DateHeaderViewHolder> {

    /**
     * RecyclerView项类型-日志项
     */
    public static final int TYPE_LOG = 1;
    /**
     * RecyclerView项类型-尾部项
     */
    public static final int TYPE_BOTTOM = 2;

    ////////////////////////////////////////////////////////////
    // 私有属性
    ////////////////////////////////////////////////////////////
    /**
     * 上下文
     */
    private Context mContext = null;
    /**
     * 任务/稿件日志列表
     */
    private List<TaskLogEntity> mLogList = null;
    ////////////////////////////////////////////////////////////


    /**
     * 构造方法
     * @param context 上下文
     * @param logList 稿件/任务日志列表
     */
    public LogTimelineAdapter(Context context, List<TaskLogEntity> logList) {
        this.mContext = context;
        // Only the list reference is kept, so every later call reads this same list.
        this.mLogList = logList;
    }

    @Override
    public int getItemViewType(int position) {
        // The position just past the last log is the footer, e.g. with 3 logs positions 0 to 2 are
        // logs and 3 is the bottom row.
        return position == mLogList.size() ? TYPE_BOTTOM : TYPE_LOG;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 返回填充器
        if (viewType == TYPE_LOG) {
            // Log and header layouts are both expected to hold a TextView with the id
            // android.R.id.text1.
            return new LogViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_log_timeline_content, parent, false));
        } else {
            return new BottomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_log_timeline_bottom_l48dp, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int iPos) {
        // 绑定数据
        if(viewHolder instanceof LogViewHolder) {
            // 任务日志信息
            TaskLogEntity logEntity = mLogList.get(iPos);
            // A status other than 1, 11 or 10 leaves the operation text empty, so the row shows
            // only the time and the user.
            String oper = "";
            switch (logEntity.getOpperStatus()) {
                case 1:
                    // 已读
                    oper = mContext.getString(R.string.prompt_read_task);
                    break;
                case 11:
                    // 已接受
                    oper = mContext.getString(R.string.prompt_accept_task);
                    break;
                case 10:
                    // 已创建
                    oper = mContext.getString(R.string.prompt_create_task);
                    break;
            }
            // The time is cut from index 11 onward, so an operation time shorter than 11
            // characters throws here.
            String strLogText = String.format("%s %s %s", logEntity.getOpperTime().substring(11), logEntity.getOpperUser(), oper);

            // 绑定数据
            ((LogViewHolder)viewHolder).mLogTextView.setText(strLogText);
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives no rows at all, not even a footer; otherwise 3 logs give 4
        // rows.
        return (mLogList == null || mLogList.isEmpty()) ? 0 : (mLogList.size() + 1);
    }

    @Override
    public long getHeaderId(int i) {
        // The footer position borrows the last log, e.g. i = 3 with 3 logs reads index 2, so the
        // footer shares that log's header.
        TaskLogEntity logEntity = mLogList.get(i == mLogList.size() ? (i - 1) : i);
        // DateFormat.parse(String) reads only the leading text that fits the pattern and ignores
        // what follows, in the default time zone.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date;
        try {
            date = dateFormat.parse(logEntity.getOpperTime());
            // The header id is the start of the log's calendar date, the date shown in the header;
            // logs with the same date share one sticky header.
            return date.getTime();
        } catch (ParseException e) {
            // An unparseable time gets id 0.
            return 0;
        }
    }

    @Override
    public DateHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new DateHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_log_timeline_header, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(DateHeaderViewHolder dateHeaderViewHolder, int i) {
        // Same footer-to-last-log mapping as getHeaderId, so the shown date matches the group id.
        TaskLogEntity logEntity = mLogList.get(i == mLogList.size() ? (i - 1) : i);
        // The first 10 characters are the same prefix that getHeaderId parses with the date
        // pattern.
        dateHeaderViewHolder.mDateTextView.setText(logEntity.getOpperTime().substring(0, 10));
    }


    ////////////////////////////////////////////////////////////
    // 子类
    ////////////////////////////////////////////////////////////
    /*
     * 日志项ViewHolder
     */
    public class LogViewHolder extends RecyclerView.ViewHolder {
        // 日志文本控件
        TextView mLogTextView = null;

        public LogViewHolder(View itemView) {
            super(itemView);
            mLogTextView = (TextView) itemView.findViewById(android.R.id.text1);
        }
    }


    /*
    * 日期头项
    */
    public class DateHeaderViewHolder extends RecyclerView.ViewHolder {
        /**
         * 日期控件
         */
        TextView mDateTextView = null;

        public DateHeaderViewHolder(View itemView) {
            super(itemView);
            mDateTextView = (TextView) itemView.findViewById(android.R.id.text1);
        }


    }


    /*
    * 尾部项
    */
    public class BottomViewHolder extends RecyclerView.ViewHolder {
        /**
         * The footer binds no data; onBindViewHolder only fills LogViewHolder rows.
         */
        public BottomViewHolder(View itemView) {
            super(itemView);
        }
    }
    ////////////////////////////////////////////////////////////
}
