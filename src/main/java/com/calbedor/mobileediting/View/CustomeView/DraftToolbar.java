/*
 * Builds a horizontal row of action buttons for a draft, choosing which actions appear from the
 * permissions in a RightHolder. setRightHolder clears the row, switches on the holder's right
 * type, and calls bindView once for each permitted action; the call order fixes the left-to-right
 * order. bindView wraps each action in an equally weighted cell and puts a thin divider before
 * every cell except the first. A click reports the EventEnum stored in the button's tag to the
 * current EventListener. setEventListener can be called before or after setRightHolder.
 */
package com.calbedor.mobileediting.View.CustomeView;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.mobileediting.EventEnum;
import com.calbedor.mobileediting.EventListener;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.Right.PaperSbgRightEnum;
import com.calbedor.mobileediting.Right.PersonalRightEnum;
import com.calbedor.mobileediting.Right.ReceivedRightEnum;
import com.calbedor.mobileediting.Right.ResourcesRightEnum;
import com.calbedor.mobileediting.Right.RightHolder;

public class DraftToolbar extends LinearLayout {
    /**
     * Set by setRightHolder and read only while that call builds the row.
     */
    private RightHolder mRightHolder = null;

    /**
     * Read at click time, not at bind time, so replacing or clearing the listener affects buttons
     * that already exist.
     */
    private EventListener mEventListener = null;

    public DraftToolbar(Context context) {
        super(context);
    }

    public DraftToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DraftToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        // Horizontal orientation keeps every action cell and divider in one row.
        setOrientation(HORIZONTAL);
    }

    /**
     * rightHolder must be non-null, because getRightType is called on it straight away. Each call
     * rebuilds the whole row from this holder's rights.
     */
    public void setRightHolder(RightHolder rightHolder) {
        mRightHolder = rightHolder;

        // Clearing first makes repeated calls replace the buttons rather than append to them.
        removeAllViews();
        // Only these four right types add buttons. Any other type leaves the toolbar empty,
        // because every view was removed above.
        switch (mRightHolder.getRightType()) {
            case RIGHT_TYPE_ENUM_PERSONAL:
                // Each right is checked on its own, so any subset of actions can appear, in the
                // fixed order written here.
                if (mRightHolder.checkRight(PersonalRightEnum.RIGHT_ENUM_SUBMIT.toString())) {
                    bindView(R.string.action_submit, R.drawable.ic_tab_submit_black, EventEnum.EVENT_ENUM_DRAFT_SUBMIT);
                }
                if (mRightHolder.checkRight(PersonalRightEnum.RIGHT_ENUM_TRANSFORM.toString())) {
                    bindView(R.string.action_transform, R.drawable.ic_tab_transform_black, EventEnum.EVENT_ENUM_DRAFT_TRANSFORM);
                }
                if (mRightHolder.checkRight(PersonalRightEnum.RIGHT_ENUM_SHARE.toString())) {
                    bindView(R.string.action_share, R.drawable.ic_tab_share_black, EventEnum.EVENT_ENUM_DRAFT_SHARE);
                }
                if (mRightHolder.checkRight(PersonalRightEnum.RIGHT_ENUM_SCRAP.toString())) {
                    bindView(R.string.prompt_reject_scrap, R.drawable.ic_tab_scrap_black, EventEnum.EVENT_ENUM_DRAFT_SCRAP);
                }
                break;
            case RIGHT_TYPE_ENUM_RECEIVED:
                if (mRightHolder.checkRight(ReceivedRightEnum.RIGHT_ENUM_SUBMIT.toString())) {
                    bindView(R.string.action_submit, R.drawable.ic_tab_submit_black, EventEnum.EVENT_ENUM_DRAFT_SUBMIT);
                }
                if (mRightHolder.checkRight(ReceivedRightEnum.RIGHT_ENUM_TRANSFORM.toString())) {
                    bindView(R.string.action_transform, R.drawable.ic_tab_transform_black, EventEnum.EVENT_ENUM_DRAFT_TRANSFORM);
                }
                if (mRightHolder.checkRight(ReceivedRightEnum.RIGHT_ENUM_SHARE.toString())) {
                    bindView(R.string.action_share, R.drawable.ic_tab_share_black, EventEnum.EVENT_ENUM_DRAFT_SHARE);
                }
                if (mRightHolder.checkRight(ReceivedRightEnum.RIGHT_ENUM_REJECT.toString())) {
                    bindView(R.string.action_return, R.drawable.ic_tab_rejection_black, EventEnum.EVENT_ENUM_DRAFT_REJECTION);
                }
                if (mRightHolder.checkRight(ReceivedRightEnum.RIGHT_ENUM_SCRAP.toString())) {
                    bindView(R.string.prompt_reject_scrap, R.drawable.ic_tab_scrap_black, EventEnum.EVENT_ENUM_DRAFT_SCRAP);
                }
                break;
            case RIGHT_TYPE_ENUM_PAPER:
                if (mRightHolder.checkRight(PaperSbgRightEnum.PAPER_SBG_RIGHT_ENUM_ISSUED.toString())) {
                    bindView(R.string.action_issued, R.drawable.ic_tab_issue_black, EventEnum.EVENT_ENUM_DRAFT_ISSUED);
                }
                if (mRightHolder.checkRight(PaperSbgRightEnum.PAPER_SBG_RIGHT_ENUM_REVOKE.toString())) {
                    bindView(R.string.action_revoked, R.drawable.ic_tab_revoke_black, EventEnum.EVENT_ENUM_DRAFT_REVOKED);
                }
                break;
            case RIGHT_TYPE_ENUM_RESOURCE:
                if (mRightHolder.checkRight(ResourcesRightEnum.RESOURCES_RIGHT_ENUM_GET_LATEST.toString())) {
                    bindView(R.string.action_get, R.drawable.ic_tab_get_black, EventEnum.EVENT_ENUM_DRAFT_GET);
                }
                if (mRightHolder.checkRight(ResourcesRightEnum.RESOURCES_RIGHT_ENUM_HUISHOU.toString())) {
                    bindView(R.string.action_resource_huishou, R.drawable.ic_tab_revoke_black, EventEnum.EVENT_ENUM_DRAFT_RESOURCE_HUISHOU);
                }
                break;
        }
    }

    public void setEventListener(EventListener eventListener) {
        mEventListener = eventListener;
    }

    /**
     * Builds one action cell: a full-size transparent Button for taps, with a centred TextView
     * carrying the label and a left icon drawn on top. When the row already has children, a
     * divider is added first.
     */
    private void bindView(@StringRes int _textId, @DrawableRes int _drawableId, EventEnum eventEnum) {
        FrameLayout frameLayout = new FrameLayout(getContext());
        LinearLayout.LayoutParams frameLayoutParams = new LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Width is wrap_content with weight 1, so the row's spare width is split equally among the
        // cells. Dividers have no weight and keep their fixed 1dp width.
        frameLayoutParams.weight = 1;
        frameLayout.setLayoutParams(frameLayoutParams);

        Button button = new Button(getContext());
        // The tag is how the shared click handler knows which event to report.
        button.setTag(eventEnum);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEventListener != null) {
                    // The event is read back from the tag, and no payload is sent; the second
                    // argument is always null here.
                    mEventListener.onEvent((EventEnum) v.getTag(), null);
                }
            }
        });

        // The TextView is added after the Button, so it draws on top. It is not made clickable, so
        // taps reach the Button beneath it.
        TextView textView = new TextView(getContext());

        textView.setTextColor(Color.parseColor("#484848"));
        textView.setCompoundDrawablesWithIntrinsicBounds(_drawableId, 0, 0, 0);
        textView.setText(_textId);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        FrameLayout.LayoutParams textViewLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        textViewLayoutParams.gravity = Gravity.CENTER;
        textView.setLayoutParams(textViewLayoutParams);

        frameLayout.addView(button);
        frameLayout.addView(textView);

        // A divider goes in only between cells. For example, three permitted actions give five
        // children: cell, divider, cell, divider, cell.
        if (getChildCount() > 0) {
            FrameLayout view = new FrameLayout(getContext());

            // 1dp and 8dp are converted with the system display metrics, not the view's context.
            // The divider is 1dp wide and inset 8dp at top and bottom.
            int lineSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, Resources.getSystem().getDisplayMetrics());
            LayoutParams viewLayoutParam = new LayoutParams(lineSize, ViewGroup.LayoutParams.MATCH_PARENT);
            int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, Resources.getSystem().getDisplayMetrics());
            viewLayoutParam.setMargins(0,margin,0,margin);
            view.setLayoutParams(viewLayoutParam);
            view.setBackgroundColor(getContext().getResources().getColor(R.color.gray_11));
            addView(view);
        }

        // The cell is added after its divider, so the divider sits to its left.
        addView(frameLayout);
    }
}
