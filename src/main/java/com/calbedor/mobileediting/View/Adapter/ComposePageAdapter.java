/*
 * Lists compose pages as RecyclerView cards, each with a name, a comment indicator, an
 * issued-status line and a thumbnail. Glide loads the thumbnail from an authorized URL built by
 * APIService. Binding stores the position in the image button's tag, and the click listener,
 * created once per holder, reads it back to find the entity. A page without a file path only shows
 * a toast; otherwise ComposePageDetailActivity is started with the entity as an extra keyed by the
 * entity class name.
 */
package com.calbedor.mobileediting.View.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.calbedor.mobileediting.API.APIService;
import com.calbedor.mobileediting.Entity.ComposePageEntity;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.View.Activity.ComposePageDetailActivity;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * ComposePageEntity 页面适配器
 */
public class ComposePageAdapter extends RecyclerView.Adapter<ComposePageAdapter.ComposePageViewHolder> {

    /**
     * Strong context, used for Glide and for toasts.
     */
    private Context mContext = null;

    /**
     * Weak reference to the same context, used only to build the intent and start the detail
     * activity.
     */
    private WeakReference<Context> mContextReference = null;
    private List<ComposePageEntity> mComposePageList = null;

    public ComposePageAdapter(Context context, List<ComposePageEntity> composePageList) {
        mContext = context;
        mContextReference = new WeakReference<>(context);
        mComposePageList = composePageList;
    }

    @Override
    public ComposePageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_compose_page, parent, false);
        ComposePageViewHolder viewHolder = new ComposePageViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ComposePageViewHolder holder, int position) {
        final ComposePageEntity composePageEntity = mComposePageList.get(position);

        // The listener is made once per holder in its constructor, so it learns the bound item
        // only from this tag, which every bind rewrites.
        holder.mImageButton.setTag(R.id.position,position);

        // A commentFlag of 0 makes the indicator INVISIBLE, which keeps its space in the card; any
        // other value shows it.
        holder.mNameTextView.setText(composePageEntity.getPageName());

        /* 检查当前页面是否含有评论的信息 */
        holder.mStatusTextView.setVisibility(composePageEntity.getCommentFlag() == 0 ? View.INVISIBLE : View.VISIBLE);
        /* 当前页面的状态 */
        holder.mPagerStatus.setText("状态："+composePageEntity.getIssuedStatus());

        // Thumbnail URL for this page, built by APIService with the size argument 1280.
        Uri uri = APIService.getComposePageImageUrl(composePageEntity.getComposePageInfoId(), 1280);

        // Any exception while building or starting the load is printed, and the card is left
        // without that image.
        try {
            Glide.with(mContext).load(APIService.getAuthorityGlideUrl(uri.toString())).thumbnail(0.3f).into(holder.mImageButton);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mComposePageList == null ? 0 : mComposePageList.size();
    }

    class ComposePageViewHolder extends RecyclerView.ViewHolder {

        private ImageButton mImageButton = null;
        private TextView mNameTextView = null;
        private ImageView mStatusTextView = null;
        private TextView mPagerStatus = null;

        public ComposePageViewHolder(View itemView) {
            super(itemView);

            mImageButton = (ImageButton) itemView.findViewById(R.id.card_img_btn);

            mNameTextView = (TextView) itemView.findViewById(R.id.card_name_tv);

            mStatusTextView = (ImageView) itemView.findViewById(R.id.card_img_status);

            /* 当前页面的状态 */
            mPagerStatus = (TextView) itemView.findViewById(R.id.card_status);

            mImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position stored by onBindViewHolder for the item this card currently shows.
                    int position = (int) v.getTag(R.id.position);

                    ComposePageEntity composePageEntity = mComposePageList.get(position);

                    // Pages without a file path stop here with a toast and open nothing.
                    if (TextUtils.isEmpty(composePageEntity.getDyFilePath())) {
                        Toast.makeText(mContext, R.string.toast_no_compose_image, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    Intent intent = new Intent(mContextReference.get(), ComposePageDetailActivity.class);
                    intent.putExtra(ComposePageEntity.class.getName(), composePageEntity);
                    mContextReference.get().startActivity(intent);
                }
            });
        }
    }
}
