/*
 * An image button bound to one draft and an optional RightHolder, which picks its icon and click
 * behaviour from the number of actions on offer. bondData stores both and calls init. init counts
 * the actions: the holder's rights, plus one when the draft has more than one related document.
 * With more than one action it shows a menu icon that opens a DraftPopupWindow; with exactly one
 * it shows that action's icon and sends its event on click; with none it clears the icon and the
 * handler. Both paths pass an EventEnum and the bound draft to the EventListener, which is read
 * only at click time.
 */
package com.calbedor.mobileediting.View.CustomeView;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.PopupMenu;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import com.calbedor.mobileediting.Entity.DraftEntity;
import com.calbedor.mobileediting.EventEnum;
import com.calbedor.mobileediting.EventListener;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.Right.PaperSbgRightEnum;
import com.calbedor.mobileediting.Right.PersonalRightEnum;
import com.calbedor.mobileediting.Right.ReceivedRightEnum;
import com.calbedor.mobileediting.Right.RightHolder;

public class DraftMenuImageButton extends ImageButton implements PopupMenu.OnMenuItemClickListener{
    /**
     * May be null; checkActionCount then counts only the related-documents action.
     */
    private RightHolder mRightHolder = null;
    protected EventListener mEventListener = null;
    private DraftEntity mBondDraft = null;
    public DraftMenuImageButton(Context context) {
        super(context);
    }

    public DraftMenuImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DraftMenuImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setEventListener(EventListener eventListener) {
        this.mEventListener = eventListener;
    }

    public void bondData(RightHolder rightHolder,DraftEntity entity){
        // A null draft keeps the previous binding, icon and click handler untouched.
        if(entity == null)return;
        mRightHolder = rightHolder;
        mBondDraft = entity;
        init();
    }

    private void init(){
        // A holder of size 2 and a draft with 3 related documents give 3, so the menu is used. A
        // holder of size 1 and a draft with 0 give 1, a single action.
        int count = checkActionCount();
                if (count > 1) {
                    setImageResource(R.drawable.ic_item_menu);
                    setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A new popup is built on each click from the current fields, so
                            // rebinding takes effect on the next tap.
                            DraftPopupWindow draftPopupWindow = new DraftPopupWindow(getContext());
                            // flag 1 marks that the draft has related documents
                            if(mBondDraft.getRelateDocs() > 1) {
                                draftPopupWindow.addFlag(1);
                            }
                            // The holder cannot be null here, because a null holder makes
                            // checkActionCount return at most 1.
                            draftPopupWindow.setRightHolder(mRightHolder);
                            draftPopupWindow.setOnMenuItemClickListener(DraftMenuImageButton.this);
                            // Estimated in dp at 48 per menu entry; 4 entries with flag 1 on give
                            // 208 dp, which becomes 624 px at a density of 3.
                            int width = draftPopupWindow.getMenuBuilder().size() * 48;
                            if(draftPopupWindow.isFlagOn(1)){
                                width += 16;
                            }
                            width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,width,Resources.getSystem().getDisplayMetrics());
                            // By default the drop-down opens below the anchor's left edge.
                            // Shifting it left by its width and up by the button's height lays it
                            // beside the button, to the left, with tops aligned.
                            draftPopupWindow.showAsDropDown(v,-width,-v.getHeight());
                        }
                    });
                } else if (count == 1) {
                            EventEnum eventEnum = null;
                            // With count 1 and more than one related document, the holder is null
                            // or empty, so relate is the only action.
                            if (mBondDraft.getRelateDocs() > 1) {
                                setImageResource(R.drawable.ic_relate_black);
                                eventEnum = EventEnum.EVENT_ENUM_DRAFT_RELATE;
                            } else {
                                // Here the draft has at most one related document, so count 1
                                // means the holder is non-null and holds exactly one right, found
                                // at index 0.
                                String rightSrc = mRightHolder.get(0);
                                // Any right type or right string not matched below leaves
                                // eventEnum null and the previous image in place, and a click then
                                // passes null to the listener.
                                switch (mRightHolder.getRightType()) {
                                    case RIGHT_TYPE_ENUM_PERSONAL:
                                        if (PersonalRightEnum.RIGHT_ENUM_EDIT.toString().equals(rightSrc)) {
                                            setImageResource(R.drawable.ic_menu_edit_black);
                                            eventEnum = EventEnum.EVENT_ENUM_DRAFT_EDIT;
                                        } else if (PersonalRightEnum.RIGHT_ENUM_SHARE.toString().equals(rightSrc)) {
                                            setImageResource(R.drawable.ic_tab_share_black);
                                            eventEnum = EventEnum.EVENT_ENUM_DRAFT_SHARE;
                                        } else if (PersonalRightEnum.RIGHT_ENUM_SUBMIT.toString().equals(rightSrc)) {
                                            setImageResource(R.drawable.ic_tab_submit_black);
                                            eventEnum = EventEnum.EVENT_ENUM_DRAFT_SUBMIT;
                                        } else if (PersonalRightEnum.RIGHT_ENUM_TRANSFORM.toString().equals(rightSrc)) {
                                            setImageResource(R.drawable.ic_tab_transform_black);
                                            eventEnum = EventEnum.EVENT_ENUM_DRAFT_TRANSFORM;
                                        }
                                        break;
                                    case RIGHT_TYPE_ENUM_RECEIVED:
                                        if (ReceivedRightEnum.RIGHT_ENUM_EDIT.toString().equals(rightSrc)) {
                                            setImageResource(R.drawable.ic_menu_edit_black);
                                            eventEnum = EventEnum.EVENT_ENUM_DRAFT_EDIT;
                                        } else if (ReceivedRightEnum.RIGHT_ENUM_SHARE.toString().equals(rightSrc)) {
                                            setImageResource(R.drawable.ic_tab_share_black);
                                            eventEnum = EventEnum.EVENT_ENUM_DRAFT_SHARE;
                                        } else if (ReceivedRightEnum.RIGHT_ENUM_SUBMIT.toString().equals(rightSrc)) {
                                            setImageResource(R.drawable.ic_tab_submit_black);
                                            eventEnum = EventEnum.EVENT_ENUM_DRAFT_SUBMIT;
                                        } else if (ReceivedRightEnum.RIGHT_ENUM_TRANSFORM.toString().equals(rightSrc)) {
                                            setImageResource(R.drawable.ic_tab_transform_black);
                                            eventEnum = EventEnum.EVENT_ENUM_DRAFT_TRANSFORM;
                                        } else if (ReceivedRightEnum.RIGHT_ENUM_REJECT.toString().equals(rightSrc)) {
                                            setImageResource(R.drawable.ic_tab_rejection_black);
                                            eventEnum = EventEnum.EVENT_ENUM_DRAFT_REJECTION;
                                        } else if (ReceivedRightEnum.RIGHT_ENUM_SCRAP.toString().equals(rightSrc)) {
                                            setImageResource(R.drawable.ic_tab_scrap_black);
                                            eventEnum = EventEnum.EVENT_ENUM_DRAFT_SCRAP;
                                        }
                                        break;
                                    case RIGHT_TYPE_ENUM_PAPER:
                                        if(PaperSbgRightEnum.PAPER_SBG_RIGHT_ENUM_REVOKE.toString().equals(rightSrc)){
                                            setImageResource(R.drawable.ic_tab_revoke_black);
                                            eventEnum = EventEnum.EVENT_ENUM_DRAFT_REVOKED;
                                        }else if(PaperSbgRightEnum.PAPER_SBG_RIGHT_ENUM_ISSUED.toString().equals(rightSrc)){
                                            setImageResource(R.drawable.ic_tab_issue_black);
                                            eventEnum = EventEnum.EVENT_ENUM_DRAFT_ISSUED;
                                        }
                                        break;
                                }
                            }
                            final EventEnum finalEventEnum = eventEnum;
                            // The event goes into the view tag and is read back on click, so
                            // whatever the tag holds at that moment is what gets sent.
                            setTag(finalEventEnum);
                            setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    EventEnum event = (EventEnum) getTag();
                                    if (mEventListener != null) {
                                        mEventListener.onEvent(event, mBondDraft);
                                    }
                                }
                            });
                } else {
                    // No action: the icon and handler of an earlier binding must not stay.
                    setImageDrawable(null);
                    setOnClickListener(null);
                }
    }

    /**
     * With a null holder the result is 0 or 1, decided only by whether the draft has more than one
     * related document.
     */
    private int checkActionCount(){
        int count = 0;
        if(mRightHolder == null){
            if(mBondDraft.getRelateDocs() > 1)count++;
            return count;
        }
        count = mRightHolder.size();
        if(mBondDraft.getRelateDocs() > 1)count++;
        return count;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Without a listener the click is reported as not handled and no event is sent.
        if (mEventListener == null) {
            return false;
        }
        // Menu ids with no case here send no event; every path returns false.
        switch (item.getItemId()) {
            case R.id.draft_menu_relate:
                mEventListener.onEvent(EventEnum.EVENT_ENUM_DRAFT_RELATE, mBondDraft);
                break;
            case R.id.draft_menu_edit:
                mEventListener.onEvent(EventEnum.EVENT_ENUM_DRAFT_EDIT, mBondDraft);
                break;
            case R.id.draft_menu_submit:
                mEventListener.onEvent(EventEnum.EVENT_ENUM_DRAFT_SUBMIT, mBondDraft);
                break;
            case R.id.draft_menu_transform:
                mEventListener.onEvent(EventEnum.EVENT_ENUM_DRAFT_TRANSFORM, mBondDraft);
                break;
            case R.id.draft_menu_revoked:
                mEventListener.onEvent(EventEnum.EVENT_ENUM_DRAFT_REVOKED, mBondDraft);
                break;
            case R.id.draft_menu_return:
                mEventListener.onEvent(EventEnum.EVENT_ENUM_DRAFT_REJECTION, mBondDraft);
                break;
            case R.id.draft_menu_share:
                mEventListener.onEvent(EventEnum.EVENT_ENUM_DRAFT_SHARE, mBondDraft);
                break;
            case R.id.draft_menu_issued:
                mEventListener.onEvent(EventEnum.EVENT_ENUM_DRAFT_ISSUED,mBondDraft);
                break;
            case R.id.draft_menu_scrap:
                mEventListener.onEvent(EventEnum.EVENT_ENUM_DRAFT_SCRAP,mBondDraft);
        }
        return false;
    }
}
