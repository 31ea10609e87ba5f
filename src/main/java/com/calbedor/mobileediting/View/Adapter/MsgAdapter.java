/*
 * Binds message entries to list rows, one row per entry. Each row shows the title, the body
 * rendered from HTML, the creation time, a sender line and an urgency tag. The read flag is fixed
 * when the adapter is built, and it decides whether the sender line is shown at all. Urgency "1"
 * and "2" each get their own label and color, and any other value hides the tag. One constructor
 * starts from an empty list; the other uses the caller's list and pager directly.
 */
package com.calbedor.mobileediting.View.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.mobileediting.Entity.MessageResult;
import com.calbedor.mobileediting.R;

import java.util.ArrayList;
import java.util.List;

public class MsgAdapter extends RecyclerView.Adapter<MsgAdapter.MsgViewHolder>{
    private Context mContext = null;
    private List<MessageResult.DATABean> mMsgList = null;
    private MessageResult.PAGERBean pagerBean = null;
    /**
     * Set only in the constructors, so every row of one adapter takes the same sender-line branch.
     */
    private int mReadFlag = 0;
    private OnItemOnClickListener mOnItemOnClickListener = null;

    public MsgAdapter (Context context, int readFlag){
        mContext = context;
        // Starts empty, so getItemCount returns 0 until entries are added to this list.
        mMsgList = new ArrayList<MessageResult.DATABean>();
        pagerBean = new MessageResult.PAGERBean();
        mReadFlag = readFlag;
    }

    public MsgAdapter (Context context,ArrayList<MessageResult.DATABean> list,MessageResult.PAGERBean pagerBean,int readFlag){
        mContext = context;
        // Keeps the caller's list itself, not a copy, so changes to it show up after the next
        // notify call.
        mMsgList = list;
        this.pagerBean = pagerBean;
        mReadFlag = readFlag;
    }

    @Override
    public MsgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.layout_item_msg,parent,false);
        MsgViewHolder msgViewHolder = new MsgViewHolder(itemView);
        return msgViewHolder;
    }

    @Override
    public void onBindViewHolder(MsgViewHolder holder, int position) {
        MessageResult.DATABean msgInfo = mMsgList.get(position);
        holder.msgTitle.setText(msgInfo.getTITLE());
        // The body is parsed as HTML, so its markup is shown as styled text and not as raw tags.
        holder.msgContent.setText(Html.fromHtml(msgInfo.getMBODY()));
        if (mReadFlag == 0 || mReadFlag == 2){
            // Flags 0 and 2 show the sender name in the row; any other flag hides the line.
            holder.msgFromEOrSend.setText("来自【"+msgInfo.getCRUSER()+"】");
        }else {
            // GONE is never reset to VISIBLE, which holds only because the flag is the same for
            // every row of this adapter.
            holder.msgFromEOrSend.setVisibility(View.GONE);
        }
        // Both known urgency values set VISIBLE again, because a recycled row may have been hidden
        // by the else branch.
        if (msgInfo.getURGENCY().equals("1")){
            holder.tipsTxt.setVisibility(View.VISIBLE);
            holder.tipsTxt.setText("紧急");
            holder.tipsTxt.setTextColor(Color.parseColor("#F6402C"));
        }else if (msgInfo.getURGENCY().equals("2")){
            holder.tipsTxt.setVisibility(View.VISIBLE);
            holder.tipsTxt.setText("注意");
            holder.tipsTxt.setTextColor(Color.parseColor("#F8C82E"));
        }else {
            holder.tipsTxt.setVisibility(View.GONE);
        }
        holder.msgTime.setText(msgInfo.getCRTIME());
    }

    @Override
    public int getItemCount() {
        return mMsgList.size();
    }
    /**
     * Looks up the row's five text views once per inflated row, so binding does no findViewById
     * calls.
     */
    class MsgViewHolder extends RecyclerView.ViewHolder{
        TextView msgTitle = null;
        TextView msgContent = null;
        TextView msgFromEOrSend = null;
        TextView msgTime = null;
        TextView tipsTxt = null;
        public MsgViewHolder(View itemView) {
            super(itemView);
            msgTitle = (TextView) itemView.findViewById(R.id.msg_title);
            msgContent = (TextView) itemView.findViewById(R.id.msg_content);
            msgFromEOrSend = (TextView) itemView.findViewById(R.id.msg_from_or_send);
            msgTime = (TextView) itemView.findViewById(R.id.msg_time);
            tipsTxt = (TextView) itemView.findViewById(R.id.urgency_txt);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        int layoutPosition = getLayoutPosition();
                        MessageResult.DATABean msgInfo = mMsgList.get(layoutPosition);
                }
            });
        }
    }

    public interface OnItemOnClickListener{
        void onItemClickListener(int position,MessageResult.DATABean msgInfo);
    }

    public void setOnItemOnClickListener(OnItemOnClickListener onItemOnClickListener){
        mOnItemOnClickListener = onItemOnClickListener;
    }
}
