/*
 * Binds a paged list of draft entities to RecyclerView rows. Each row shows a title, author, time,
 * a comment flag, an optional thumbnail, a selection checkbox and an action menu button. addPager
 * appends each page's drafts to one flat list that every bind and click reads by position, and
 * clearAllItem resets both lists. Selection lives in a map keyed by row position, filled by
 * checkbox changes, by setAllChecked and, while all-checked is on, by addPager. Menu button
 * visibility depends on the checkbox mode, mShowMenuButton and the RightHolder, and row clicks and
 * popup menu choices become EventEnum events sent to the EventListener.
 */
package com.calbedor.mobileediting.View.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calbedor.mobileediting.API.APIService;
import com.calbedor.mobileediting.Entity.DraftEntity;
import com.calbedor.mobileediting.Entity.PagerEntity;
import com.calbedor.mobileediting.EventEnum;
import com.calbedor.mobileediting.EventListener;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.Right.RightHolder;
import com.calbedor.mobileediting.View.CustomeView.DraftPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Desc:文档库数据适配器
 */

public class DraftListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements PopupMenu.OnMenuItemClickListener {

    /**
     * 适配器的上下文环境
     */
    protected Context mContext = null;

    /**
     * 存放已加载到的分页信息，包含了稿件数据集
     */
    protected List<PagerEntity> mPagerList = null;

    /**
     * mPagerList中的所有DraftEntity的集合
     */
    protected List<DraftEntity> mDraftList = null;

    /**
     * 用于限定稿件的操作权限列表
     */
    protected RightHolder mRightHolder = null;

    /**
     * 是否显示勾选框
     */
    private boolean mShowCheckbox = false;

    /**
     * When true, setAllChecked has selected every row and addPager also selects each newly
     * appended draft; setShowCheckbox resets it to false.
     */
    private boolean mAllChecked = false;
    /**
     * When false, checkActionCount returns 0, so each row hides its menu button at its next bind;
     * the setter does not notify, so rows already shown keep their state until rebound.
     */
    private boolean mShowMenuButton = true;

    /**
     * Bundle kept for callers through getExtraData and setExtraData; the adapter itself never
     * reads it.
     */
    private Bundle mExtraData = null;

    /**
     * 存放被选中（被勾选）的DraftEntity
     */
    protected Map<Integer, DraftEntity> mSelectedDraftMap = null;

    /**
     * Optional listener, called only after a checkbox change has been applied to
     * mSelectedDraftMap.
     */
    private CompoundButton.OnCheckedChangeListener mCheckChangeListener = null;

    /**
     * Receives row-click detail events and popup-menu events; while null, row clicks do nothing
     * and menu choices return false without dispatching.
     */
    protected EventListener mEventListener = null;

    /**
     * Every collection starts empty, so getItemCount is 0 until addPager is called.
     */
    public DraftListAdapter(Context context) {
        mContext = context;
        mPagerList = new LinkedList<>();
        mDraftList = new LinkedList<>();
        mSelectedDraftMap = new HashMap<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, and the view type is ignored.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_draft_news, parent, false);
        NewsDraftViewHolder holder = new NewsDraftViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //获取待绑定数据的DarftEntity
        DraftEntity entity = mDraftList.get(position);
        DraftEntity.PicsLogoUrl urls = entity.getPicLogoUrl();
        NewsDraftViewHolder h = (NewsDraftViewHolder) holder;
        // GONE removes the checkbox from the layout when selection mode is off.
        h.mCheckbox.setVisibility(mShowCheckbox ? View.VISIBLE : View.GONE);
        // INVISIBLE keeps the button's space so the row layout does not shift; it is hidden in
        // checkbox mode or when no action is offered, e.g. with no RightHolder and getRelateDocs()
        // of 3 the count is 1 and the button shows.
        h.mMenuButton.setVisibility(mShowCheckbox
                || checkActionCount(entity) <= 0 ?
                View.INVISIBLE : View.VISIBLE);
        // Checked state comes from the position-keyed map; setChecked also fires the holder's
        // checkbox listener when the state changes, which writes this position back into the map.
        h.mCheckbox.setChecked(mSelectedDraftMap.containsKey(position));
        h.mTitleTextView.setText(entity.getTitle());
        h.mAuthorTextView.setText(entity.getTrueName());
        h.mTimeTextView.setText(entity.getOperTime());
        // The status label shows for any nonzero comment flag.
        h.mStatusTextView.setVisibility(entity.getCommentFlag() != 0 ?
                View.VISIBLE : View.INVISIBLE);
        String imageResource = null;
        // A set pics, audio or video flag, tested in that order, picks only its own URL with no
        // fallback, so a pics flag of 0 and an audio flag of 2 with a null audio URL give no
        // image; with all flags at 0 the first non-null URL of pics, audio, video is used.
        if (entity.getPicsLogo() > 0) {
            if (urls != null && urls.getPicsLogo1() != null) {
                // Each chosen URL is passed through APIService.getAuthorityGlideUrl before it is
                // loaded.
                imageResource = APIService.getAuthorityGlideUrl(urls.getPicsLogo1());
            }
        } else if (entity.getAudioLogo() > 0) {
            if (urls != null && urls.getAudioLogo1() != null) {
                imageResource = APIService.getAuthorityGlideUrl(urls.getAudioLogo1());
            }
        } else if (entity.getVideoLogo() > 0) {
            if (urls != null && urls.getVideoLogo1() != null) {
                imageResource = APIService.getAuthorityGlideUrl(urls.getVideoLogo1());
            }
        } else {
            if (urls != null && urls.getPicsLogo1() != null) {
                imageResource = APIService.getAuthorityGlideUrl(urls.getPicsLogo1());
            } else if (urls != null && urls.getAudioLogo1() != null) {
                imageResource = APIService.getAuthorityGlideUrl(urls.getAudioLogo1());
            } else if (urls != null && urls.getVideoLogo1() != null) {
                imageResource = APIService.getAuthorityGlideUrl(urls.getVideoLogo1());
            }
        }

        //判断结果
        if (imageResource != null) {
            h.mImageContainerView.setVisibility(View.VISIBLE);
            // Loads with no transition animation and shows the placeholder until the image is
            // ready.
            Glide.with(mContext)
                    .load(imageResource)
                    .placeholder(R.drawable.ic_img_holder)
                    .dontAnimate()
                    .into(h.mImageView);
        } else {
            // With no URL the whole image container is removed from the layout.
            h.mImageContainerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payload) {
        // An empty payload means a full rebind, which the base class routes to the two-argument
        // onBindViewHolder.
        if (payload == null || payload.isEmpty()) {
            super.onBindViewHolder(holder, position, payload);
        } else {
            // Any payload, such as the 0 sent by setRightHolder, only recomputes menu button
            // visibility and leaves text, checkbox and image untouched.
            NewsDraftViewHolder h = (NewsDraftViewHolder) holder;
            DraftEntity entity = mDraftList.get(position);
            int count = checkActionCount(entity);
            h.mMenuButton.setVisibility(!mShowCheckbox && count > 0 ?
                    View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mDraftList == null ? 0 : mDraftList.size();
    }

    /**
     * 检测数据实体的右侧操作按钮显示个数，根据此个数来确定是否显示或者隐藏操作按钮
     * <p>
     * 不显示操作按钮时返回0，否则返回mRightHolder.size()（mRightHolder为null时按0计）
     * 与entity.getRelateDocs()>1结果之和
     *
     * @param entity 稿件数据
     * @return 右侧操作按钮显示个数
     */
    private int checkActionCount(DraftEntity entity) {

        if (!mShowMenuButton) {
            return 0;
        }

        if (mRightHolder == null) {
            return entity.getRelateDocs() > 1 ? 1 : 0;
        }
        // Example: a RightHolder of size 4 and getRelateDocs() of 2 give 5.
        return mRightHolder.size() + (entity.getRelateDocs() > 1 ? 1 : 0);
    }

    /**
     * 追加数据集合到视图中
     *
     * @param pager 数据集合
     */
    public void addPager(PagerEntity<DraftEntity> pager) {
        // oldSize is the index where the new drafts start; it serves as both the selection key
        // base and the insert position.
        int oldSize = mDraftList.size();
        mPagerList.add(pager);
        List<DraftEntity> list = pager.getDraftList();
        mDraftList.addAll(list);
        // In all-checked mode new rows are selected too, keyed by absolute position: oldSize 20
        // with 10 new drafts adds keys 20 to 29, mapped to list items 0 to 9.
        if (mAllChecked) {
            for (int i = oldSize; i < mDraftList.size(); ++i) {
                ((Map<Integer, DraftEntity>) mSelectedDraftMap).put(i, list.get(i - oldSize));
            }
        }
        notifyItemRangeInserted(oldSize, pager.getDraftList().size());
    }

    /**
     * 获取当前适配器中数据的分页数
     *
     * @return
     */
    public int sizeOfPager() {
        return mPagerList.size();
    }

    /**
     * 清空所有分页数据
     */
    public void clearAllItem() {
        // The count is read before clearing so the removal notice covers every former row; the
        // selection is cleared too because its keys are positions.
        int oldSize = mDraftList.size();
        mPagerList.clear();
        mDraftList.clear();
        mSelectedDraftMap.clear();
        notifyItemRangeRemoved(0, oldSize);
    }

    /**
     * 当前适配器是否拥有所有的数据
     * <p>
     * 设置了一个逻辑：当且仅当总数据的最后一个分页中currPage字段和pageCount字段相等才认为拥有所有的数据，否则认为数据不在或没加载完
     *
     * @return true - 拥有所有数据，false - 数据后续还有或正在加载中
     */
    public boolean isHoldAllItem() {
        // With no pages loaded, the adapter reports that more data is to come.
        if (mPagerList.isEmpty()) {
            return false;
        } else {
            PagerEntity.PagerInfoEntity info
                    = mPagerList.get(mPagerList.size() - 1).getPagerInfo();
            // Only the last page's info is checked; e.g. pageCount 5 and currPage 5 mean complete.
            return info.getPageCount() == info.getCurrPage();
        }
    }

    /**
     * 传入权限列表
     *
     * @param holder 权限列表
     */
    public void setRightHolder(RightHolder holder) {
        mRightHolder = holder;
        // The payload 0 routes these rebinds to the partial onBindViewHolder, which only updates
        // the menu button. All positions are notified.
        notifyItemRangeChanged(0, getItemCount(), 0);
    }

    /**
     * 设置视图事件监听器
     *
     * @param listener
     */
    public void setEventListener(EventListener listener) {
        mEventListener = listener;
    }

    public void setShowCheckbox(boolean showCheckbox) {
        // Entering or leaving checkbox mode drops any selection, and the full rebind updates
        // checkbox and menu button visibility on every row.
        mShowCheckbox = showCheckbox;
        mAllChecked = false;
        mSelectedDraftMap.clear();
        notifyItemRangeChanged(0, getItemCount());
    }

    public void setAllChecked(boolean checked) {
        mAllChecked = checked;
        // Selecting all rebuilds the map as position to draft for every current row; unchecking
        // clears it.
        if (mAllChecked) {
            for (int i = 0; i < mDraftList.size(); ++i) {
                mSelectedDraftMap.put(i, mDraftList.get(i));
            }
        } else {
            mSelectedDraftMap.clear();
        }
        // A full rebind so each visible checkbox reflects the new state.
        notifyItemRangeChanged(0, mDraftList.size());
    }

    public void setShowMenuButton(boolean showMenuButton) {
        mShowMenuButton = showMenuButton;
    }

    public void setCheckChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        mCheckChangeListener = listener;
    }

    public List<DraftEntity> getSelectedDraftList() {
        // Returns a new list of the selected drafts in HashMap iteration order, not row order.
        return new ArrayList<>(mSelectedDraftMap.values());
    }

    public int getSelectedListSize() {
        return mSelectedDraftMap.size();
    }

    public boolean isShowCheckbox() {
        return mShowCheckbox;
    }

    public Bundle getExtraData() {
        return mExtraData;
    }

    public void setExtraData(Bundle data) {
        mExtraData = data;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Without a listener or an item intent there is nothing to dispatch.
        if (mEventListener == null) {
            return false;
        }
        Intent intent = item.getIntent();
        if (intent == null) {
            return false;
        }
        // The row position comes from the pos extra that the menu button click stored on the
        // popup's item intent.
        int pos = intent.getIntExtra("pos", -1);
        DraftEntity entity = mDraftList.get(pos);
        // Each menu item id maps to one draft event carrying the draft at that position; other ids
        // dispatch nothing, and the click is never reported as consumed.
        switch (item.getItemId()) {
            case R.id.draft_menu_share:
                mEventListener.onEvent(EventEnum.EVENT_ENUM_DRAFT_SHARE, entity);
                break;
            case R.id.draft_menu_log:
                mEventListener.onEvent(EventEnum.EVENT_ENUM_DRAFT_RESOURCE_LOG, entity);
                break;
            case R.id.draft_menu_tuigao:
                mEventListener.onEvent(EventEnum.EVENT_ENUM_DRAFT_RESOURCE_TUIGAO, entity);
                break;
            case R.id.draft_menu_huishou:
                mEventListener.onEvent(EventEnum.EVENT_ENUM_DRAFT_RESOURCE_HUISHOU, entity);
                break;
            case R.id.draft_menu_relate:
                mEventListener.onEvent(EventEnum.EVENT_ENUM_DRAFT_RELATE, entity);
                break;
            case R.id.draft_menu_revoked:
                mEventListener.onEvent(EventEnum.EVENT_ENUM_DRAFT_REVOKED, entity);
                break;
            case R.id.draft_menu_return:
                mEventListener.onEvent(EventEnum.EVENT_ENUM_DRAFT_REJECTION, entity);
                break;
            case R.id.draft_menu_scrap:
                mEventListener.onEvent(EventEnum.EVENT_ENUM_DRAFT_SCRAP, entity);
                break;
            case R.id.draft_menu_submit:
                mEventListener.onEvent(EventEnum.EVENT_ENUM_DRAFT_SUBMIT, entity);
                break;
            case R.id.draft_menu_fetch:
                mEventListener.onEvent(EventEnum.EVENT_ENUM_DRAFT_GET, entity);
                break;
            case R.id.draft_menu_edit:
                mEventListener.onEvent(EventEnum.EVENT_ENUM_DRAFT_EDIT, entity);
                break;
            case R.id.draft_menu_issued:
                mEventListener.onEvent(EventEnum.EVENT_ENUM_DRAFT_ISSUED, entity);
                break;
            case R.id.draft_menu_transform:
                mEventListener.onEvent(EventEnum.EVENT_ENUM_DRAFT_TRANSFORM, entity);
                break;
        }
        return false;
    }

    /**
     * Looks up the row's views once and wires three listeners; each reads the layout position when
     * fired, so a recycled holder acts on its current row.
     */
    class NewsDraftViewHolder extends RecyclerView.ViewHolder {

        ImageView mImageView = null;
        View mImageContainerView = null;
        TextView mTitleTextView = null;
        ImageButton mMenuButton = null;
        TextView mAuthorTextView = null;
        TextView mTimeTextView = null;
        CheckBox mCheckbox = null;
        TextView mStatusTextView = null;

        public NewsDraftViewHolder(View itemView) {
            super(itemView);

            mCheckbox = (CheckBox) itemView.findViewById(R.id.draft_news_cb);
            mImageView = (ImageView) itemView.findViewById(R.id.draft_news_img);
            mImageContainerView = itemView.findViewById(R.id.draft_news_img_container);
            mTimeTextView = (TextView) itemView.findViewById(R.id.draft_news_time_tv);
            mAuthorTextView = (TextView) itemView.findViewById(R.id.draft_news_author_tv);
            mTitleTextView = (TextView) itemView.findViewById(R.id.draft_news_title_tv);
            mMenuButton = (ImageButton) itemView.findViewById(R.id.draft_news_menu_btn);
            mStatusTextView = (TextView) itemView.findViewById(R.id.draft_news_status_tv);

            mMenuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //弹出权限按钮菜单
                    if (mRightHolder == null
                            && getLayoutPosition() > mDraftList.size() - 1) {
                        // Returns here only when there is no RightHolder and the position is past
                        // the end of the list; other out-of-range positions are caught when the
                        // draft is fetched below.
                        return;
                    }
                    int pos = getLayoutPosition();
                    DraftPopupWindow popup = new DraftPopupWindow(mContext);
                    // The position travels on the item intent so onMenuItemClick can find the
                    // draft.
                    Intent intent = new Intent();
                    intent.putExtra("pos", pos);
                    popup.setItemIntent(-1, intent);
                    popup.clearFlag();
                    DraftEntity entity;
                    try {
                        entity = mDraftList.get(pos);
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                        return;
                    }
                    // Flag 1 is set for drafts with more than one related doc, and it also widens
                    // the popup offset below.
                    if (entity.getRelateDocs() > 1) {
                        popup.addFlag(1);
                    }
                    popup.setRightHolder(mRightHolder);
                    popup.setOnMenuItemClickListener(DraftListAdapter.this);

                    Resources resources = Resources.getSystem();
                    int size = popup.getMenuBuilder().size();
                    // The horizontal offset is 36 dp per menu item, plus 14 dp when flag 1 is on,
                    // converted to pixels with the system display metrics; three items with the
                    // flag give 122 dp.
                    int height = size * 36;
                    int xOff = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            popup.isFlagOn(1) ? height + 14 : height,
                            resources.getDisplayMetrics());
                    // Negative offsets put the popup to the left of the button and raise it by the
                    // button's height.
                    popup.showAsDropDown(v, -xOff, -v.getHeight());
                }
            });

            mCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton cb, boolean isChecked) {
                    // Selection is keyed by the current position; this also runs when
                    // onBindViewHolder calls setChecked, so binds keep the map in step with each
                    // row's shown state.
                    int pos = getLayoutPosition();
                    if (isChecked) {
                        mSelectedDraftMap.put(pos, mDraftList.get(pos));
                    } else {
                        mSelectedDraftMap.remove(pos);
                    }
                    // The outside listener is told after the map changes, so getSelectedListSize
                    // already reflects this change.
                    if (mCheckChangeListener != null) {
                        mCheckChangeListener.onCheckedChanged(cb, isChecked);
                    }
                }
            });
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row click sends the draft at the current position as a detail event.
                    int pos = getLayoutPosition();
                    DraftEntity entity = mDraftList.get(pos);
                    if (mEventListener != null) {
                        mEventListener.onEvent(EventEnum.EVENT_ENUM_DRAFT_DETAIL, entity);
                    }
                }
            });
        }
    }
}
