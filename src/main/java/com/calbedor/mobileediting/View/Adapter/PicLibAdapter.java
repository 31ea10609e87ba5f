/*
 * Shows image-library entries in a RecyclerView. Each row loads the entry's logo picture through
 * Glide and sets the image view's height so the picture keeps its aspect ratio at the view's
 * current width. It also shows the title and a run of colored flag characters built from the
 * DraftFlag whose METADATAID matches the entry. The entries come from the constructor, and the
 * flags come from notifyFlagChange, which replaces them and rebinds every row. Row taps go to the
 * listener given by setOnItemOnClickListener, if one has been set.
 */
package com.calbedor.mobileediting.View.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.calbedor.mobileediting.API.APIService;
import com.calbedor.mobileediting.Entity.DraftFlag;
import com.calbedor.mobileediting.Entity.PicLibEntity;
import com.calbedor.mobileediting.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Function :图库adapter
 */
public class PicLibAdapter extends RecyclerView.Adapter<PicLibAdapter.PicViewHolder> {
    /**
     * Held by reference from the constructor, so changes the caller makes to that list show on the
     * next bind; a null list gives zero rows.
     */
    private List<PicLibEntity.DATABean> mList = null;
    private OnItemOnClickListener mOnItemOnClickListener = null;

    private Context mContext = null;

    /**
     * Null until notifyFlagChange is called; while it is null or empty, every row's flag text is
     * empty.
     */
    private List<DraftFlag> mFlagList = null;


    public PicLibAdapter(Context context, ArrayList<PicLibEntity.DATABean> mList) {
        this.mContext = context;
        this.mList = mList;
    }

    @Override
    public PicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_pic_lib, parent, false);

        return new PicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PicViewHolder holder, int position) {
        final PicLibEntity.DATABean entity = mList.get(position);

        // A SimpleTarget is used instead of into(imgView) so the view's height can be changed
        // before the drawable is set; the placeholder and the error image are the same
        // place_image.
        Glide.with(mContext)
                .load(APIService.getAuthorityGlideUrl(entity.getMETALOGOURL().getPICSLOGO()))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .placeholder(R.mipmap.place_image)
                .error(R.mipmap.place_image)
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        int imageHeight = resource.getIntrinsicHeight();
                        int imageWidth = resource.getIntrinsicWidth();
                        // Example: a 1200x900 picture in a view 400 wide gives scale 3.0 and
                        // height 900 / 3.0 = 300, so the row keeps the 4:3 shape.
                        double scale = ((double) imageWidth) * 1.0 / holder.imgView.getWidth();
                        //根据imageView的宽度缩放相同倍数，得到缩放后的高度
                        double height = imageHeight / scale;
                        ViewGroup.LayoutParams param = holder.imgView.getLayoutParams();
                        param.height = (int) height;
                        holder.imgView.setLayoutParams(param);
                        holder.imgView.setImageDrawable(resource);
                    }
                });
        holder.txtView.setText(entity.getTITLE());

        // The flag markup goes through Html.fromHtml, so each font tag colors its own character.
        holder.flagTxt.setText(Html.fromHtml(getFlagHTMLString(entity.getMETADATAID())));

    }

    public void setOnItemOnClickListener(OnItemOnClickListener onItemOnClickListener) {
        this.mOnItemOnClickListener = onItemOnClickListener;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    class PicViewHolder extends RecyclerView.ViewHolder {
        ImageView imgView;
        TextView txtView;
        TextView flagTxt;

        public PicViewHolder(View itemView) {
            super(itemView);
            imgView = (ImageView) itemView.findViewById(R.id.pic_item_img);
            txtView = (TextView) itemView.findViewById(R.id.pic_item_title);
            flagTxt = (TextView) itemView.findViewById(R.id.text_qu_qian);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition gives the row's position in the latest layout, so the
                    // entity is read when the tap happens rather than captured at bind time.
                    final int position = getLayoutPosition();
                    PicLibEntity.DATABean entity = mList.get(position);

                    if (mOnItemOnClickListener != null) {
                        mOnItemOnClickListener.onItemClickListener(position, entity);
                    }
                }
            });

        }
    }

    public interface OnItemOnClickListener {
        void onItemClickListener(int position, PicLibEntity.DATABean entity);
    }

    private String getFlagHTMLString(String metaDataID) {
        // An empty string also comes back when no DraftFlag has a matching METADATAID, because
        // result stays empty.
        if (mFlagList == null || mFlagList.size() == 0) {
            return "";
        } else {

            String result = "";

            StringBuilder sb = new StringBuilder();

            for (int i = 0; i < mFlagList.size(); i++) {
                // metaDataID must be non-null, or equals throws; only the first matching flag
                // entry is used, because of the break below.
                if (metaDataID.equals(mFlagList.get(i).getMETADATAID())) {
                    // OPERFLAG is split with an empty pattern, and entries 1 to 5 are each
                    // compared with "1", so the array must have at least six entries; each match
                    // appends one colored character, always in the same fixed order.
                    String[] flagStr = mFlagList.get(i).getOPERFLAG().split("");
                    if (flagStr[1].equals("1")) {
                        sb.append("<font color=\"#ff8025\">取</font>");
                    }
                    if (flagStr[2].equals("1")) {
                        sb.append("<font color=\"#00bf9d\">签</font>");
                    }

                    if (flagStr[3].equals("1")) {
                        sb.append("<font color=\"#0076a3\">见</font>");
                    }

                    if (flagStr[4].equals("1")) {
                        sb.append("<font color=\"#ff3e46\">撤</font>");
                    }
                    if (flagStr[5].equals("1")) {
                        sb.append("<font color=\"#0078a6\">重</font>");
                    }

                    result = sb.toString();
                    break;
                }
            }

            return result;
        }
    }

    /**
     * Keeps the given list by reference and redraws every row, so each row's flag text is computed
     * again from the new list.
     */
    public void notifyFlagChange(ArrayList<DraftFlag> list) {
        this.mFlagList = list;
        notifyDataSetChanged();
    }
}
