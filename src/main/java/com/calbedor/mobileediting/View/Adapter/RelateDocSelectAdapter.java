/*
 * Drives an expandable list for picking drafts. Each group row is an original draft, and its
 * children are the related documents stored in mRelateDocMap under the original's metaDataId.
 * Every pick, whether an original or a related document, goes into mSelectedDraftMap keyed by
 * metaDataId, and each original's tempFlag records whether its select-all-related box is ticked.
 * Taps are turned from flat list positions into group and child positions through
 * mExpandableItemManager; the map is updated, and the manager is asked to rebind the affected rows
 * so their checkboxes are recomputed from the map. getSelectDraftList returns the picks.
 */
package com.calbedor.mobileediting.View.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import com.calbedor.mobileediting.API.APIService;
import com.calbedor.mobileediting.Entity.DraftEntity;
import com.calbedor.mobileediting.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 相关文档选择adapter
 */

public class RelateDocSelectAdapter extends AbstractExpandableItemAdapter<RelateDocSelectAdapter.OriginalViewHolder, RelateDocSelectAdapter.RelateDocViewHolder> {

    /*--------------------------  VARIABLE DEFINITION  ----------------------------------*/

    /* 页面上下文 */
    private Context mContext = null;

    /* 折叠项目管理器 */
    private RecyclerViewExpandableItemManager mExpandableItemManager = null;

    /* 原稿列表 */
    private List<DraftEntity> mOriginalDraftList = null;

    /* 原稿-相关文档关系 */
    private Map<String, List<DraftEntity>> mRelateDocMap = null;

    /* 已选稿件map */
    private Map<String, DraftEntity> mSelectedDraftMap = null;


    /*------------------------  CONSTRUCTOR ------------------------*/

    /**
     * 构造函数
     *
     * @param expandableManager    列表折叠管理器
     * @param originalDraftList    原稿列表
     * @param relateDocMap         关联文档 键-原稿metadataId，值-原稿对应相关文档
     * @param ifFirstLoadSelectAll 当第一次加载时是否全选
     */
    public RelateDocSelectAdapter(Context context, RecyclerViewExpandableItemManager expandableManager, List<DraftEntity> originalDraftList, Map<String, List<DraftEntity>> relateDocMap, boolean ifFirstLoadSelectAll) {
        this.mContext = context;
        // Used both to turn flat positions into group and child indices and to ask for rows to be
        // rebound after a selection changes.
        this.mExpandableItemManager = expandableManager;
        this.mOriginalDraftList = originalDraftList;
        this.mRelateDocMap = relateDocMap;
        // Keyed by metaDataId, so the same draft is stored once however many rows show it.
        this.mSelectedDraftMap = new HashMap<String, DraftEntity>();

        // Group and child ids are plain positions; see getGroupId and getChildId.
        setHasStableIds(true);

        if (ifFirstLoadSelectAll) {
            // On first load, select-all ticks every original, sets its tempFlag to 1 and adds all
            // its related documents; an original with no entry in mRelateDocMap is still selected
            // itself.
            for (DraftEntity entity : originalDraftList) {
                entity.setTempFlag(1);
                this.mSelectedDraftMap.put(entity.getMetaDataId(), entity);
                List<DraftEntity> relateDocs = this.mRelateDocMap.get(entity.getMetaDataId());
                if (relateDocs == null) {
                    continue;
                }
                for (DraftEntity doc : relateDocs) {
                    this.mSelectedDraftMap.put(doc.getMetaDataId(), doc);
                }
            }
        }
    }


    /*----------------------------  OVERRIDE METHODS  -------------------------------*/

    /**
     * 获取原稿数量
     *
     * @return
     */
    @Override
    public int getGroupCount() {
        return mOriginalDraftList.size();
    }

    /**
     * 获取当前原稿下的子项数量
     *
     * @param groupPosition 第几条原稿
     * @return
     */
    @Override
    public int getChildCount(int groupPosition) {
        /* 获取当前原稿对应的子项数据 */
        List<DraftEntity> docList = mRelateDocMap.get(mOriginalDraftList.get(groupPosition).getMetaDataId());

        // An original with no entry in the map has no children.
        return docList == null ? 0 : docList.size();
    }

    /**
     * 获取子项id
     *
     * @param groupPosition 第几条原稿
     * @param childPosition 第几条子项
     * @return
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids equal positions, so they stay fixed only while the lists keep their order.
        return childPosition;
    }

    /**
     * 获取原稿对应id
     *
     * @param groupPosition 第几条原稿
     * @return
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(OriginalViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        // Returning false tells the library not to expand or collapse a group when its row is
        // touched.
        return false;
    }

    /**
     * 创建Group Holder
     *
     * @param parent   父View
     * @param viewType View类型
     * @return
     */
    @Override
    public OriginalViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        // This header layout must contain every view that RelateDocViewHolder looks up, as well as
        // the two header checkboxes, because OriginalViewHolder extends that holder.
        View groupView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header_relate, parent, false);

        return new OriginalViewHolder(groupView);
    }

    /**
     * 创建子项 Holder
     *
     * @param parent   父View
     * @param viewType View类型
     * @return
     */
    @Override
    public RelateDocViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View childView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_draft_news, parent, false);
        return new RelateDocViewHolder(childView);
    }

    /**
     * 原稿对应holder关联数据
     *
     * @param holder        holder
     * @param groupPosition 第几条原稿
     * @param viewType      view类型
     */
    @Override
    public void onBindGroupViewHolder(OriginalViewHolder holder, int groupPosition, int viewType) {
        // Reuses the child binding to show the original's own title, author, time, image and
        // checkbox.
        holder.bondDraft(mOriginalDraftList.get(groupPosition));

        /* 相关文档选择控件 */
        // 是否可见
        holder.mRelateCheckBox.setVisibility(getChildCount(groupPosition) == 0 ? View.GONE : View.VISIBLE);
        // 是否选中
        holder.mRelateCheckBox.setChecked(mOriginalDraftList.get(groupPosition).getTempFlag() > 0);

    }

    /**
     * 原稿对应子项关联数据
     *
     * @param holder        holder
     * @param groupPosition 第几条原稿
     * @param childPosition 第几条子项
     * @param viewType      view类型
     */
    @Override
    public void onBindChildViewHolder(RelateDocViewHolder holder, int groupPosition, int childPosition, int viewType) {
        // Called only for children that exist, so the list is non-null here.
        List<DraftEntity> relateList = mRelateDocMap.get(mOriginalDraftList.get(groupPosition).getMetaDataId());

        holder.bondDraft(relateList.get(childPosition));

        // 设置最后一项分割线不可见
        if (childPosition != relateList.size() - 1) {
            holder.mDividerView.setVisibility(View.VISIBLE);
        } else {
            holder.mDividerView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 获取选中稿件列表
     *
     * @return
     */
    public List<DraftEntity> getSelectDraftList() {
        // A new list copied from the map's values, so the caller may change it; its order follows
        // the HashMap, not the screen.
        List<DraftEntity> selList = new ArrayList<DraftEntity>();
        selList.addAll(mSelectedDraftMap.values());
        return selList;
    }

    /*---------------------------  INNER CLASS ----------------------------------*/

    /**
     * 默认子项ViewHolder
     */
    public class RelateDocViewHolder extends AbstractExpandableItemViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

        /*-------------------------  VARIABLE DEFINITION  -----------------------------*/

        /* 控件变量声明 */
        ImageView mImageView = null;
        View mImageContainerView = null;
        TextView mTitleTextView = null;
        ImageButton mMenuButton = null;
        TextView mAuthorTextView = null;
        TextView mTimeTextView = null;
        CheckBox mCheckbox = null;
        TextView mStatusTextView = null;

        /* 分割线控件 */
        View mDividerView = null;

        /**
         * 稿件绑定
         */
        private String mBondId = null;

        /**
         * 构造函数
         *
         * @param itemView view
         */
        public RelateDocViewHolder(View itemView) {
            // Only a click listener is put on the row checkbox, so clicks come from the user
            // alone, whereas a checked-change listener would also fire when bondDraft calls
            // setChecked. In an OriginalViewHolder, this refers to the subclass, so the subclass's
            // onClick receives those clicks.
            super(itemView);

            /* 实例化控件 */
            mCheckbox = (CheckBox) itemView.findViewById(R.id.draft_news_cb);
            mImageView = (ImageView) itemView.findViewById(R.id.draft_news_img);
            mImageContainerView = itemView.findViewById(R.id.draft_news_img_container);
            mTimeTextView = (TextView) itemView.findViewById(R.id.draft_news_time_tv);
            mAuthorTextView = (TextView) itemView.findViewById(R.id.draft_news_author_tv);
            mTitleTextView = (TextView) itemView.findViewById(R.id.draft_news_title_tv);
            mMenuButton = (ImageButton) itemView.findViewById(R.id.draft_news_menu_btn);
            mStatusTextView = (TextView) itemView.findViewById(R.id.draft_news_status_tv);
            mDividerView = itemView.findViewById(R.id.draft_news_divider);

            // 隐藏菜单按钮
            mMenuButton.setVisibility(View.INVISIBLE);

            // 设置监听器
            mCheckbox.setOnClickListener(this);
        }


        /**
         * 子项点击事件
         *
         * @param v view
         */
        @Override
        public void onClick(View v) {
            // By the time the click arrives the checkbox has already toggled, so isChecked gives
            // the new state.
            CompoundButton buttonView = (CompoundButton) v;
            /* 获取当前点击位置 */
            int flatPosition = getLayoutPosition();

            /* 键值对象 */
            long packedPosition = mExpandableItemManager.getExpandablePosition(flatPosition);

            /* 获取当前group和item位置 */
            int groupPosition = RecyclerViewExpandableItemManager.getPackedPositionGroup(packedPosition);
            // The packed position holds both indices; for example, a tap on the second related
            // document under the first original gives group 0 and child 1.
            int itemPosition = RecyclerViewExpandableItemManager.getPackedPositionChild(packedPosition);


            /* 获取当前稿件 */
            DraftEntity originDraft = mOriginalDraftList.get(groupPosition);

            /* 获取相关稿件 */
            List<DraftEntity> relateDocs = mRelateDocMap.get(originDraft.getMetaDataId());
            // relateDocs is non-null for a child row that is bound.
            DraftEntity relateDraft = relateDocs.get(itemPosition);

            /* 判断是否选中 */
            if (buttonView.isChecked()) {
                // 选中稿件
                mSelectedDraftMap.put(relateDraft.getMetaDataId(), relateDraft);
            } else {
                // 移除相关文档
                mSelectedDraftMap.remove(relateDraft.getMetaDataId());
                // Unticking any child clears the original's tempFlag and rebinds its header, so
                // the select-all box unticks. Ticking a child again does not set tempFlag, even
                // when all the children end up ticked.
                originDraft.setTempFlag(0);
                // 更新group状态
                mExpandableItemManager.notifyGroupItemChanged(groupPosition);
            }
        }

        /**
         * Applies the same map update as onClick, but takes the state from isChecked and leaves
         * tempFlag and the header unchanged.
         */
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            /* 获取当前点击位置 */
            int flatPosition = getLayoutPosition();

            /* 键值对象 */
            long packedPosition = mExpandableItemManager.getExpandablePosition(flatPosition);

            /* 获取当前group和item位置 */
            int groupPosition = RecyclerViewExpandableItemManager.getPackedPositionGroup(packedPosition);
            int itemPosition = RecyclerViewExpandableItemManager.getPackedPositionChild(packedPosition);

            /* 获取当前稿件 */
            DraftEntity originDraft = mOriginalDraftList.get(groupPosition);

            /* 获取相关稿件 */
            List<DraftEntity> relateDocs = mRelateDocMap.get(originDraft.getMetaDataId());
            DraftEntity relateDraft = relateDocs.get(itemPosition);

            /* 判断是否选中 */
            if (isChecked) {
                // 选中稿件
                mSelectedDraftMap.put(relateDraft.getMetaDataId(), relateDraft);
            } else {
                // 移除相关文档
                mSelectedDraftMap.remove(relateDraft.getMetaDataId());
            }
        }

        /**
         * 绑定稿件
         *
         * @param justDraft 稿件实体
         */
        public void bondDraft(DraftEntity justDraft) {
            /* 设置勾选状态 */
            mCheckbox.setChecked(mSelectedDraftMap.containsKey(justDraft.getMetaDataId()));

            // 如果当前稿件与上一稿件相同则不重新绑定
            if (justDraft.getMetaDataId().equals(mBondId)) {
                // The checkbox is refreshed before this early return because the selection can
                // change while the same draft stays bound; text and image are set only when the
                // draft differs from mBondId.
                return;
            }

            // 更新标记
            mBondId = justDraft.getMetaDataId();

            /* 获取图片链接实体 */
            DraftEntity.PicsLogoUrl logoUrl = justDraft.getPicLogoUrl();


            /* 设置相关控件属性 */
            mCheckbox.setVisibility(View.VISIBLE);
            // 设置标题
            mTitleTextView.setText(justDraft.getTitle());

            // 设置作者
            mAuthorTextView.setText(justDraft.getTrueName());

            // 设置时间
            mTimeTextView.setText(justDraft.getOperTime());

            // 设置批评状态
            mStatusTextView.setVisibility(justDraft.getCommentFlag() == 0 ? View.INVISIBLE : View.VISIBLE);

            // Media precedence is pictures, then audio, then video, and each uses its own URL
            // field. A missing logo object or URL hides the image area and ends binding there,
            // after the text fields have been set.
            if (justDraft.getPicsLogo() > 0) {
                // 如果为图集，则只显示第一张图片
                if (logoUrl == null || logoUrl.getPicsLogo1() == null) {
                    mImageContainerView.setVisibility(View.GONE);
                    return;
                }
                // 加载图片
                mImageContainerView.setVisibility(View.VISIBLE);
                // Loaded through the authority URL with a placeholder and no animation.
                Glide.with(mContext)
                        .load(APIService.getAuthorityGlideUrl(logoUrl.getPicsLogo1()))
                        .placeholder(R.drawable.ic_img_holder)
                        .dontAnimate().into(mImageView);
            } else if (justDraft.getAudioLogo() > 0) {
                if (logoUrl == null || logoUrl.getAudioLogo2() == null) {
                    mImageContainerView.setVisibility(View.GONE);
                    return;
                }
                mImageContainerView.setVisibility(View.VISIBLE);
                Glide.with(mContext)
                        .load(APIService.getAuthorityGlideUrl(logoUrl.getAudioLogo2()))
                        .placeholder(R.drawable.ic_img_holder)
                        .dontAnimate().into(mImageView);
            } else if (justDraft.getVideoLogo() > 0) {
                if (logoUrl == null || logoUrl.getVideoLogo2() == null) {
                    mImageContainerView.setVisibility(View.GONE);
                    return;
                }
                mImageContainerView.setVisibility(View.VISIBLE);
                Glide.with(mContext)
                        .load(APIService.getAuthorityGlideUrl(logoUrl.getVideoLogo2()))
                        .placeholder(R.drawable.ic_img_holder)
                        .dontAnimate()
                        .into(mImageView);
            } else {
                // Drafts with none of the three media counts above zero show no image.
                mImageContainerView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 原稿ViewHolder
     */
    public class OriginalViewHolder extends RelateDocViewHolder implements View.OnClickListener {

        /*-----------------------------  VARIABLE DECLARATION  ---------------------------------------*/

        /* 原稿选择框 */
        CheckBox mOriginCheckBox = null;

        /* 相关文档选择框 */
        CheckBox mRelateCheckBox = null;

        /**
         * view 构造函数
         *
         * @param itemView
         */
        public OriginalViewHolder(View itemView) {
            // The super constructor has already made this holder the row checkbox's click
            // listener, so this class's onClick receives those clicks.
            super(itemView);

            /* 初始化监听器 */
            mOriginCheckBox = (CheckBox) itemView.findViewById(R.id.item_header_origin_cb);
            // mOriginCheckBox gets no listener here; its id is handled only in onCheckedChanged.
            mRelateCheckBox = (CheckBox) itemView.findViewById(R.id.item_header_relate_cb);

            // 绑定监听器
            mRelateCheckBox.setOnClickListener(this);
            mCheckbox.setOnClickListener(this);
        }


        /**
         * 点击事件处理器
         *
         * @param v view
         */
        @Override
        public void onClick(View v) {
            // Only the group index is taken from the packed position, since a header row has no
            // child index.
            CompoundButton buttonView = (CompoundButton) v;

            /* 获取当前点击位置 */
            int flatPosition = getLayoutPosition();

            /* 键值对象 */
            long packedPosition = mExpandableItemManager.getExpandablePosition(flatPosition);

            /* 获取当前group位置 */
            int groupPosition = RecyclerViewExpandableItemManager.getPackedPositionGroup(packedPosition);

            /* 获取当前稿件 */
            DraftEntity justDraft = mOriginalDraftList.get(groupPosition);

            // The row checkbox and the select-all box both reach this method, so the view id tells
            // them apart.
            switch (v.getId()) {
                /* 选择所有相关文档 */
                case R.id.item_header_relate_cb:
                    // Ticking or unticking the select-all box adds or removes all of the group's
                    // related documents, stores the state in tempFlag for later binds, and rebinds
                    // the children so their boxes follow the map. The original itself is not added
                    // or removed here.
                    selectAllGroup(groupPosition, buttonView.isChecked());
                    justDraft.setTempFlag(buttonView.isChecked() ? 1 : 0);
                    mExpandableItemManager.notifyChildrenOfGroupItemChanged(groupPosition);
                    break;
                case R.id.draft_news_cb:
                    // 判断是否选中，设置对应稿件选中状态
                    if (buttonView.isChecked()) {
                        // The row's own checkbox selects or drops the original draft itself.
                        mSelectedDraftMap.put(justDraft.getMetaDataId(), justDraft);
                    } else {
                        mSelectedDraftMap.remove(justDraft.getMetaDataId());
                    }
                    break;
                default:
                    break;
            }
        }


        /**
         * Handles checked changes of the original box, the row box and the select-all box by the
         * same rules as onClick. The refresh calls are posted to the box's message queue so they
         * run after this callback returns, because a checked change can fire while RecyclerView is
         * binding, and RecyclerView throws if it is notified of changes during layout.
         */
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            /* 获取当前点击位置 */
            int flatPosition = getLayoutPosition();

            /* 键值对象 */
            long packedPosition = mExpandableItemManager.getExpandablePosition(flatPosition);

            /* 获取当前group位置 */
            final int groupPosition = RecyclerViewExpandableItemManager.getPackedPositionGroup(packedPosition);

            /* 获取当前稿件 */
            DraftEntity justDraft = mOriginalDraftList.get(groupPosition);

            switch (buttonView.getId()) {
                case R.id.draft_news_cb:
                    // 判断是否选中，设置对应稿件选中状态
                    if (isChecked) {
                        mSelectedDraftMap.put(justDraft.getMetaDataId(), justDraft);
                    } else {
                        mSelectedDraftMap.remove(justDraft.getMetaDataId());
                    }
                    break;
                case R.id.item_header_origin_cb:
                    if (isChecked) {
                        mSelectedDraftMap.put(justDraft.getMetaDataId(), justDraft);
                    } else {
                        mSelectedDraftMap.remove(justDraft.getMetaDataId());
                    }
                    buttonView.post(new Runnable() {
                        @Override
                        public void run() {
                            mExpandableItemManager.notifyGroupItemChanged(groupPosition);
                        }
                    });
                    break;
                case R.id.item_header_relate_cb:
                    /* 获取当前稿件 */
                    DraftEntity originDraft = mOriginalDraftList.get(groupPosition);
                    // tempFlag is set before the children are updated; no refresh is posted when
                    // the original has no related list.
                    originDraft.setTempFlag(isChecked ? 1 : 0);

                    // 选中所有子项，并刷新checkbox状态
                    if (selectAllGroup(groupPosition, isChecked)) {
                        buttonView.post(new Runnable() {
                            @Override
                            public void run() {
                                mExpandableItemManager.notifyChildrenOfGroupItemChanged(groupPosition);
                            }
                        });
                    }
                    break;
            }
        }

        /**
         * 选中组内的item
         *
         * @param groupPosition group位置
         * @param isChecked     是否选中
         */
        private boolean selectAllGroup(int groupPosition, boolean isChecked) {
            /* 获取当前稿件 */
            DraftEntity originDraft = mOriginalDraftList.get(groupPosition);

            // 获取相关稿件
            List<DraftEntity> relList = mRelateDocMap.get(originDraft.getMetaDataId());
            // Returns false when the original has no related list, so the caller can skip
            // refreshing the children.
            if (relList == null) {
                return false;
            }

            // 判断是否选中，选中则加入map，未选中则在map中去除
            for (DraftEntity relateEntity : relList) {
                if (isChecked) {
                    // Keys are metaDataIds, so a document related to two originals is a single
                    // entry, and unticking it under either original removes it for both.
                    mSelectedDraftMap.put(relateEntity.getMetaDataId(), relateEntity);
                } else {
                    mSelectedDraftMap.remove(relateEntity.getMetaDataId());
                }
            }

            return true;
        }
        
    }
}
