/*
 * ListView adapter that lists operator users by name and hands the clicked user to the listener
 * supplied at construction. Reused rows come back as convertView with a tag holding their child
 * views, so lookups run only once per inflated row. The click handler is replaced on each getView
 * so it always refers to the entity now shown in that row. The listener must be non-null, since it
 * is called without a check.
 */
package com.calbedor.mobileediting.View.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.mobileediting.Entity.OperUserEntity;
import com.calbedor.mobileediting.R;

import java.util.List;

public class TransferredAdapter extends BaseAdapter {

    private Context mContext;
    private  onOpersCheckedListener mOnOpersCheckedListener;

    private List<OperUserEntity> contactses;
    public TransferredAdapter(Context context, List<OperUserEntity> list,onOpersCheckedListener lis){
        mContext = context;
        contactses = list;
        mOnOpersCheckedListener=lis;
    }
    @Override
    public int getCount() {
        return contactses.size();
    }

    @Override
    public OperUserEntity getItem(int position) {
        return contactses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change when the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        // Only a new row is inflated and gets its holder stored as the tag. A recycled row reuses
        // that holder.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.opercontact_list_item, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.oper_name_tv);
            holder.item=(RelativeLayout)convertView.findViewById(R.id.item_re);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final OperUserEntity operUserEntity = getItem(position);

        holder.tvName.setText(operUserEntity.getUserName());
        // The click handler is set on the row's item layout rather than the whole view. It
        // captures the final operUserEntity for this position.
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnOpersCheckedListener.onChecked(operUserEntity);
            }
        });
        return convertView;
    }

    public interface onOpersCheckedListener{
        void onChecked(OperUserEntity operUserEntity);
    }

    class ViewHolder{
        private TextView tvName;
        private RelativeLayout item;
    }
}
