/*
 * A fixed 120 dp popup menu with a transparent background that closes on outside touch, built on
 * BaseDraftPopupWindow from menu_personal_draftlist. setRightHolder shows or hides the second menu
 * item by whether the holder grants the get-latest right, for personal or received holders. It
 * then sets the menu as the content view.
 */
package com.calbedor.mobileediting.View.CustomeView;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Menu;
import android.view.ViewGroup;

import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.Right.PersonalRightEnum;
import com.calbedor.mobileediting.Right.ReceivedRightEnum;
import com.calbedor.mobileediting.Right.RightHolder;

public class DraftListPopupWindow extends BaseDraftPopupWindow {
    public DraftListPopupWindow(Context context) {
        super(context,false);
        setMenu(R.menu.menu_personal_draftlist);
        // Uses the system display metrics; at a density of 2.0 this gives 240 px.
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,120F, Resources.getSystem().getDisplayMetrics());
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    @Override
    public void setRightHolder(RightHolder holder) {
        super.setRightHolder(holder);
        final Menu  menu = getMenu();
        // A null holder, or any other right type, leaves every item as it was inflated.
        if(holder != null) {
            switch (holder.getRightType()) {
                case RIGHT_TYPE_ENUM_PERSONAL:
                    menu.getItem(1).setVisible(holder.checkRight(PersonalRightEnum.RIGHT_ENUM_GET_LATEST.toString()));
                    break;
                case RIGHT_TYPE_ENUM_RECEIVED:
                    menu.getItem(1).setVisible(holder.checkRight(ReceivedRightEnum.RIGHT_ENUM_GET_LATEST.toString()));
                    break;
            }
        }
        // Runs even for a null holder, so the menu is always shown as the content.
        setContentView(menu);
    }
}
