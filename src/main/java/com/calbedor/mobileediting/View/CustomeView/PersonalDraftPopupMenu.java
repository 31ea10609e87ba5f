/*
 * Popup menu for a single draft, inflated from its menu resource. setRightHolder shows or hides
 * items by their position, checking rights from the enum that matches the holder's right type.
 * Items a case does not name keep their current visibility; any other right type changes nothing.
 */
package com.calbedor.mobileediting.View.CustomeView;

import android.content.Context;
import android.view.Menu;
import android.view.View;

import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.Right.AuditIssuedRightEnum;
import com.calbedor.mobileediting.Right.PersonalRightEnum;
import com.calbedor.mobileediting.Right.ReceivedRightEnum;
import com.calbedor.mobileediting.Right.RightHolder;

public class PersonalDraftPopupMenu extends BasePopupMenu {

    public PersonalDraftPopupMenu(Context context, View anchor) {
        super(context, anchor);
        inflate(R.menu.menu_personal_draft);
    }

    @Override
    public void setRightHolder(RightHolder rightHolder) {
        // rightHolder must not be null, since its right type is read straight away.
        mRightHolder = rightHolder;
        Menu menu = getMenu();
        switch (rightHolder.getRightType()) {
            case RIGHT_TYPE_ENUM_PERSONAL: {
                // Indices 1, 3, 4 and 5 refer to positions in menu_personal_draft and must follow
                // its item order.
                menu.getItem(1).setVisible(rightHolder.checkRight(PersonalRightEnum.RIGHT_ENUM_TRANSFORM.toString()));                  // 稿件转发
                menu.getItem(3).setVisible(rightHolder.checkRight(PersonalRightEnum.RIGHT_ENUM_SHARE.toString()));                       // 分享
                break;
            }
            case RIGHT_TYPE_ENUM_RECEIVED: {
                menu.getItem(1).setVisible(rightHolder.checkRight(ReceivedRightEnum.RIGHT_ENUM_TRANSFORM.toString()));                  // 稿件转发
                menu.getItem(3).setVisible(rightHolder.checkRight(ReceivedRightEnum.RIGHT_ENUM_SHARE.toString()));                       // 分享
                // Only received drafts can have item 4 switched off; personal drafts leave it as
                // inflated.
                menu.getItem(4).setVisible(rightHolder.checkRight(ReceivedRightEnum.RIGHT_ENUM_REJECT.toString()));                      // 驳回
                break;
            }
            case RIGHT_TYPE_ENUM_AUDIT_ISSUED: {         // 稿件审核已发
                // Only this case touches item 5; the other right types leave it visible or hidden
                // as the resource sets it.
                menu.getItem(5).setVisible(rightHolder.checkRight(AuditIssuedRightEnum.AUDIT_ISSUED_RIGHT_ENUM_VISIBLE.toString()));   // 按钮显示
                break;
            }
        }
    }
}
