package com.calbedor.mobileediting.View.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calbedor.mobileediting.Entity.OriginalDraftCategoryEntity;
import com.calbedor.mobileediting.R;

import java.util.List;

/**
 * Lists category names and highlights one row, by default the first. setClick moves the highlight
 * and redraws the list; the rows reuse their views and keep the name text view in the view's tag.
 */
public class OriginalDraftAdapter extends BaseAdapter {

    private Context mContext;
    private List<OriginalDraftCategoryEntity> mOriginalDraftCategoryEntities;
    /**
     * Index of the highlighted row; starts at 0, so the first row is highlighted before any click.
     */
    private int mPosition = 0;

    public OriginalDraftAdapter(Context context, List<OriginalDraftCategoryEntity> list){
        this.mContext = context;
        this.mOriginalDraftCategoryEntities = list;
    }

    public void setClick(int position){
        mPosition = position;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return mOriginalDraftCategoryEntities.size();
    }

    @Override
    public OriginalDraftCategoryEntity getItem(int position) {
        return mOriginalDraftCategoryEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item ID is just the row position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        if (convertView==null) {
            convertView = View.inflate(mContext, R.layout.item_originaldraft,null );
            viewHolder.tvName = (TextView)convertView.findViewById(R.id.originaldraft_name_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        OriginalDraftCategoryEntity originalDraftCategoryEntity = getItem(position);
        viewHolder.tvName.setText(originalDraftCategoryEntity.getName());
        // Only the matching row gets the blue color, and the others get the dark one, so a
        // recycled view never keeps an old highlight.
        if (mPosition==position) {
            viewHolder.tvName.setTextColor(Color.rgb(53, 156, 236));
        }else {
            viewHolder.tvName.setTextColor(Color.rgb(29,29,38));
        }
        return convertView;
    }

    class ViewHolder{
        private TextView tvName;
    }


}
