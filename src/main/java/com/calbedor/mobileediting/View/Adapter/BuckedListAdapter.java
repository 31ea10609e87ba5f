/*
 * Lists media albums from a map keyed by album name, each row showing the album's first file as
 * cover and the name followed by its file count. Row order is fixed at construction from the map's
 * key set. Clicks go to an optional EventListener with the row position and the album name.
 */
package com.calbedor.mobileediting.View.Adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.Util.LocalMediaHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 相册列表适配器
 */

public class BuckedListAdapter extends RecyclerView.Adapter<BuckedListAdapter.BuckedViewHolder> {

    /**
     * {@link BuckedListAdapter} 的接口回调事件
     */
    public interface EventListener{
        /**
         * "相册分类"条目点击事件回调
         * @param adapter 事件来源
         * @param position 位置
         * @param value 该参数为条目点击时--分类的名称
         */
        void onItemClickListener(BuckedListAdapter adapter,int position,String value);
    }
    // 相册数据
    private Map<String, List<LocalMediaHelper.LocalFile>> mBuckedMap = null;
    // 保存map的key值
    private List<String> mKeyList = null;
    // 上下文对象
    private Context mContext = null;
    // 回调事件
    private EventListener mOnEventListener = null;


    public BuckedListAdapter(Context context, Map<String, List<LocalMediaHelper.LocalFile>> map) {
        mContext = context;
        mBuckedMap = map;
        // The keys are copied once, so keys later added to or removed from the map are not shown;
        // row order follows the map's iteration order.
        mKeyList = new ArrayList<>(map.keySet());
    }

    @Override
    public BuckedViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with a null parent drops the root layout params from the item layout, so full
        // width and wrapped height are set here instead.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_bucked, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new BuckedViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BuckedViewHolder holder, int i) {
        String key = mKeyList.get(i);
        List<LocalMediaHelper.LocalFile> list = mBuckedMap.get(key);
        // The first file is the album's cover; an empty album clears the image, so a recycled row
        // doesn't keep an old cover.
        LocalMediaHelper.LocalFile file = list.isEmpty()? null : list.get(0);
        // 媒体类型 0 为图片
        if(file == null){
            holder.mDisplayImageView.setImageDrawable(null);
        }else if(file.getMediaType() == 0) {
            // 图片
            if(file != null){
                // Media type 0 loads the file itself through Glide; any other type is shown from
                // its thumbnail URI.
                Glide.with(mContext)
                        .load(file.getPath())
                        .into(holder.mDisplayImageView);
            }
        }else{
            // 视频
            holder.mDisplayImageView.setImageURI(Uri.parse(file.getThumbUri()));
        }
        // For example, key "Camera" with 12 files shows "Camera(12)".
        holder.mNameTextView.setText(String.format("%s(%d)", key,
                list != null ? list.size(): 0));
    }

    @Override
    public int getItemCount() {
        return mKeyList.size();
    }

    // ViewHolder
    public class BuckedViewHolder extends RecyclerView.ViewHolder{
        // 图片
        private ImageView mDisplayImageView = null;
        // 名称
        private TextView mNameTextView = null;

        public BuckedViewHolder(View itemView) {
            super(itemView);
            mDisplayImageView = (ImageView)itemView.findViewById(R.id.item_bucked_img);
            mNameTextView = (TextView)itemView.findViewById(R.id.item_bucked_name_tv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Nothing happens without a listener; the reported position is the layout
                    // position, while the album name is looked up at the adapter position.
                    if(mOnEventListener != null){
                        mOnEventListener.onItemClickListener(BuckedListAdapter.this,
                                BuckedViewHolder.this.getLayoutPosition(),
                                mKeyList.get(BuckedViewHolder.this.getAdapterPosition()));
                    }
                }
            });
        }
    }

    /**
     * 设置回调接口
     * @param OnEventListener 条目点击事件的回调接口
     */
    public void setOnEventListener(EventListener OnEventListener){
        mOnEventListener = OnEventListener;
    }
}
