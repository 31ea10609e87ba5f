package com.calbedor.mobileediting.View.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.calbedor.mobileediting.Entity.MyTakeCategoryEntity;
import com.calbedor.mobileediting.R;

import java.util.List;

/**
 * Drives an expandable list of categories, each group holding an optional list of child
 * categories, and highlights one child. The highlight is a group and child index pair. The
 * constructor points it at the first child of the first group that has children, and setClick
 * moves it and redraws every row. Group and child rows reuse their views, caching the text view in
 * the view's tag.
 */
public class MyTakeAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private List<MyTakeCategoryEntity.MyTakeCategoryFather> mMyTakeCategoryFathers;
    /**
     * Group and child index of the highlighted child; both stay 0 if no group has children.
     */
    private int mFatherPosition = 0;
    private int mChildPosition = 0;

    public MyTakeAdapter(Context context,
                         List<MyTakeCategoryEntity.MyTakeCategoryFather> list){
        this.mContext = context;
        this.mMyTakeCategoryFathers = list;
        // Example: with groups [A with null children, B with none, C with two], the loop stops at
        // C and highlights C's first child. The list must not be null because size() is called on
        // it.
        for(int i = 0; i < mMyTakeCategoryFathers.size();i++){
            if(mMyTakeCategoryFathers.get(i).getChilds() != null && mMyTakeCategoryFathers.get(i).getChilds().size() != 0){
                mFatherPosition = i;
                mChildPosition = 0;
                return;
            }
        }
    }

    public void setClick(int groupPosition,int childPosition){
        mFatherPosition = groupPosition;
        mChildPosition = childPosition;
        // Redraws every row, so the old highlight is cleared and the new one is drawn.
        notifyDataSetChanged();
    }
    @Override
    public int getGroupCount() {
        return mMyTakeCategoryFathers.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group with a null child list counts as having no children, as in the constructor.
        if (mMyTakeCategoryFathers.get(groupPosition).getChilds() == null) {
            return 0;
        }
        return mMyTakeCategoryFathers.get(groupPosition).getChilds().size();
    }

    @Override
    public MyTakeCategoryEntity.MyTakeCategoryFather getGroup(int groupPosition) {
        return mMyTakeCategoryFathers.get(groupPosition);
    }

    @Override
    public MyTakeCategoryEntity.MyTakeCategoryFather.MyTakeCategoryChild getChild(int groupPosition, int childPosition) {
        // Casts each entry of the group's child list to the child type.
        return (MyTakeCategoryEntity.MyTakeCategoryFather.MyTakeCategoryChild) mMyTakeCategoryFathers.get(groupPosition).getChilds().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions are used as IDs, and hasStableIds returns false, so IDs are not kept across
        // data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // On reuse this fresh holder is replaced by the one cached in the view's tag.
        FatherViewHolder fatherViewHolder = new FatherViewHolder();
        if (convertView==null) {
            convertView = View.inflate(mContext, R.layout.item_mytakefather,null );
            fatherViewHolder.tvName = (TextView)convertView.findViewById(R.id.originaldraft_name_tv);
            convertView.setTag(fatherViewHolder);
        } else {
            fatherViewHolder = (FatherViewHolder) convertView.getTag();
        }
        MyTakeCategoryEntity.MyTakeCategoryFather myTakeCategoryFather = getGroup(groupPosition);
        fatherViewHolder.tvName.setText(myTakeCategoryFather.getName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        childViewHolder childViewHolder =new childViewHolder();
        if (convertView==null) {
            convertView = View.inflate(mContext, R.layout.item_mytakechild,null );
            childViewHolder.tvName = (TextView)convertView.findViewById(R.id.originaldraft_name_tv);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (childViewHolder) convertView.getTag();
        }
        // The child is read straight from the group's list, like getChild.
        MyTakeCategoryEntity.MyTakeCategoryFather.MyTakeCategoryChild myTakeCategoryChild = (MyTakeCategoryEntity.MyTakeCategoryFather.MyTakeCategoryChild) getGroup(groupPosition).getChilds().get(childPosition);
        childViewHolder.tvName.setText(myTakeCategoryChild.getName());
        // Only the one highlighted child gets the blue color; every other child is grey, which
        // also resets recycled rows.
        if (groupPosition==mFatherPosition&&childPosition==mChildPosition) {
            childViewHolder.tvName.setTextColor(Color.rgb(53, 156, 236));
        }else {
            childViewHolder.tvName.setTextColor(Color.rgb(157,157,159));
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class FatherViewHolder{
        private TextView tvName;
    }
    class childViewHolder{
        private TextView tvName;
    }

}
