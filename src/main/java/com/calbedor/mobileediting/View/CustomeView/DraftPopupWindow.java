/*
 * A popup menu built on BaseDraftPopupWindow from menu_personal_draft. Its setRightHolder shows or
 * hides menu items by their position, based on the holder's right type and the rights it grants,
 * then sets the menu as the content view. evenFix picks a wrap-content width or a fixed 120 dp,
 * and is also passed to the base. DraftMenuImageButton makes a new one for each tap, sets flags,
 * calls setRightHolder and then shows it.
 */
package com.calbedor.mobileediting.View.CustomeView;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Menu;
import android.view.ViewGroup;

import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.Right.AuditIssuedRightEnum;
import com.calbedor.mobileediting.Right.DraftManuscriptRightEnum;
import com.calbedor.mobileediting.Right.PaperSbgRightEnum;
import com.calbedor.mobileediting.Right.PersonalRightEnum;
import com.calbedor.mobileediting.Right.ReceivedRightEnum;
import com.calbedor.mobileediting.Right.ResourcesRightEnum;
import com.calbedor.mobileediting.Right.RightHolder;

public class DraftPopupWindow extends BaseDraftPopupWindow {


    private Object mTag = null;

    public DraftPopupWindow(Context context) {
        // Defaults evenFix to true, which gives a wrap-content width.
        this(context, true);
    }

    public DraftPopupWindow(Context context, boolean evenFix) {
        super(context,evenFix);
        if(evenFix) {
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        }else{
            // A fixed 120 dp, turned into pixels with the system display metrics; at a density of
            // 3 this is 360 px.
            int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120F, Resources.getSystem().getDisplayMetrics());
            setWidth(width);
        }
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.layers_popup));
        setOutsideTouchable(true);
        setFocusable(true);
        // Inflates the menu after the window's size and background are set; setRightHolder later
        // decides which of its items are visible.
        setMenu(R.menu.menu_personal_draft);
    }

    /**
     * 设置权限，并且根据所给权限设置menu的显示
     */
    @Override
    public void setRightHolder(RightHolder rightHolder) {
        super.setRightHolder(rightHolder);
        final Menu menu = getMenu();
        // rightHolder must not be null, since its type is read straight away. The indices are
        // positions in menu_personal_draft, so reordering that resource changes which right
        // controls which item.
        switch (rightHolder.getRightType()) {
            // For personal holders, index 4 is left as it is.
            case RIGHT_TYPE_ENUM_PERSONAL:
                menu.getItem(0).setVisible(rightHolder.checkRight(PersonalRightEnum.RIGHT_ENUM_EDIT.toString()));
                menu.getItem(1).setVisible(rightHolder.checkRight(PersonalRightEnum.RIGHT_ENUM_SUBMIT.toString()));
                menu.getItem(2).setVisible(rightHolder.checkRight(PersonalRightEnum.RIGHT_ENUM_TRANSFORM.toString()));
                menu.getItem(3).setVisible(rightHolder.checkRight(PersonalRightEnum.RIGHT_ENUM_SHARE.toString()));
                menu.getItem(5).setVisible(rightHolder.checkRight(PersonalRightEnum.RIGHT_ENUM_SCRAP.toString()));
                break;
            case RIGHT_TYPE_ENUM_RECEIVED:
                menu.getItem(0).setVisible(rightHolder.checkRight(ReceivedRightEnum.RIGHT_ENUM_EDIT.toString()));
                menu.getItem(1).setVisible(rightHolder.checkRight(ReceivedRightEnum.RIGHT_ENUM_SUBMIT.toString()));
                menu.getItem(2).setVisible(rightHolder.checkRight(ReceivedRightEnum.RIGHT_ENUM_TRANSFORM.toString()));
                menu.getItem(3).setVisible(rightHolder.checkRight(ReceivedRightEnum.RIGHT_ENUM_SHARE.toString()));
                menu.getItem(4).setVisible(rightHolder.checkRight(ReceivedRightEnum.RIGHT_ENUM_REJECT.toString()));
                menu.getItem(5).setVisible(rightHolder.checkRight(ReceivedRightEnum.RIGHT_ENUM_SCRAP.toString()));
                break;
            // Audit-issued and paper holders share index 6, each deciding it by their own right.
            case RIGHT_TYPE_ENUM_AUDIT_ISSUED:
                menu.getItem(6).setVisible(rightHolder.checkRight(AuditIssuedRightEnum.AUDIT_ISSUED_RIGHT_ENUM_VISIBLE.toString()));
                break;
            case RIGHT_TYPE_ENUM_PAPER:
                menu.getItem(6).setVisible(rightHolder.checkRight(PaperSbgRightEnum.PAPER_SBG_RIGHT_ENUM_ISSUED.toString()));
                menu.getItem(7).setVisible(rightHolder.checkRight(PaperSbgRightEnum.PAPER_SBG_RIGHT_ENUM_REVOKE.toString()));
                break;
            // Each call sets only the items of the current type, and index 8 is never changed
            // here.
            case RIGHT_TYPE_ENUM_RESOURCE:
                menu.getItem(9).setVisible(rightHolder.checkRight(ResourcesRightEnum.RESOURCES_RIGHT_ENUM_GET_LATEST.toString()));
                // Index 10 is shown for every resource holder, whatever rights it holds.
                menu.getItem(10).setVisible(true);
                menu.getItem(11).setVisible(rightHolder.checkRight(ResourcesRightEnum.RESOURCES_RIGHT_ENUM_HUISHOU.toString()));
                menu.getItem(12).setVisible(rightHolder.checkRight(ResourcesRightEnum.RESOURCES_RIGHT_ENUM_TUIGAO.toString()));
                break;
            case RIGHT_TYPE_ENUM_DOCRECORD:
                menu.getItem(13).setVisible(rightHolder.checkRight(DraftManuscriptRightEnum.RIGHT_ENUM_DOCRECORD_JIANXINGAO.toString()));
                menu.getItem(14).setVisible(rightHolder.checkRight(DraftManuscriptRightEnum.RIGHT_ENUM_DOCRECORD_WAIFA.toString()));
                break;
        }
        // Runs after the visibility changes, for every right type, including those the switch
        // leaves untouched.
        setContentView(menu);
    }



}
