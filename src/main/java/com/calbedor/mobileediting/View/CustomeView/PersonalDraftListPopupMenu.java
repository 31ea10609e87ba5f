/*
 * Popup menu for a draft list, inflated from its menu resource. setRightHolder shows or hides the
 * second item according to the holder's get-latest right. The rights enum it checks, personal or
 * received, depends on the holder's right type; any other type leaves the menu unchanged.
 */
package com.calbedor.mobileediting.View.CustomeView;

import android.content.Context;
import android.view.Menu;
import android.view.View;

import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.Right.PersonalRightEnum;
import com.calbedor.mobileediting.Right.ReceivedRightEnum;
import com.calbedor.mobileediting.Right.RightHolder;

public class PersonalDraftListPopupMenu extends BasePopupMenu {

    /**
     * Holds the last holder given to setRightHolder, including null.
     */
    public RightHolder mRightHolder = null;


    public PersonalDraftListPopupMenu(Context context, View anchor) {
        super(context, anchor);
        inflate(R.menu.menu_personal_draftlist);
    }

    @Override
    public void setRightHolder(RightHolder rightHolder) {
        mRightHolder = rightHolder;
        // A null holder leaves every item as the menu resource defines it.
        if (rightHolder != null) {
            Menu menu = getMenu();
            switch (rightHolder.getRightType()) {
                case RIGHT_TYPE_ENUM_PERSONAL: {
                    // Items are found by position, so index 1 must stay in step with the order in
                    // menu_personal_draftlist.
                    menu.getItem(1).setVisible(rightHolder.checkRight(PersonalRightEnum.RIGHT_ENUM_GET_LATEST.toString()));                          // 获取最新一页
                    break;
                }
                case RIGHT_TYPE_ENUM_RECEIVED: {
                    menu.getItem(1).setVisible(rightHolder.checkRight(ReceivedRightEnum.RIGHT_ENUM_GET_LATEST.toString()));                          // 获取最新一页
                    break;
                }
            }
        }
    }
}
