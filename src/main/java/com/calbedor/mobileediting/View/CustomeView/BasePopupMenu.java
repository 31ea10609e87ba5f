/*
 * Base PopupMenu that switches on icon display for its items and lets callers attach intents and a
 * RightHolder. Icons are enabled in the constructor through reflection on the menu's runtime
 * class. Subclasses inflate and use the menu.
 */
package com.calbedor.mobileediting.View.CustomeView;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.PopupMenu;
import android.view.Menu;
import android.view.View;

import com.calbedor.mobileediting.Right.RightHolder;

import java.lang.reflect.Method;

public abstract class BasePopupMenu extends PopupMenu {

    protected RightHolder mRightHolder = null;
    public BasePopupMenu(Context context, View anchor) {
        super(context, anchor);
        // Runs in the constructor, so icons are enabled before any subclass inflates items.
        setItemIconVisible(true);
    }

    private void setItemIconVisible(boolean visible) {
        Menu menu = getMenu();
        if (menu == null) {
            return;
        }
        // getDeclaredMethod finds only methods declared on the menu's exact class. Any exception,
        // such as a missing method, is swallowed, and icon display then stays at the menu's
        // default.
        try {
            Method setIconsVisibleMethod = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", boolean.class);
            if (setIconsVisibleMethod != null) {
                setIconsVisibleMethod.setAccessible(true);
                setIconsVisibleMethod.invoke(menu, visible);
            }
        } catch (Exception e) {}
    }

    /**
     * 设置菜单项的Intent
     * @param position
     * @param intent
     */
    public void setItemIntent(int position, Intent intent) {
        // A negative position sets the same intent on every item. Otherwise the position must be a
        // valid index into the menu.
        if (position < 0) {
            Menu menu = getMenu();
            for (int i = 0; i < menu.size(); i++) {
                menu.getItem(i).setIntent(intent);
            }
        } else {
            getMenu().getItem(position).setIntent(intent);
        }
    }

    public void setRightHolder(RightHolder rightHolder) {
        this.mRightHolder = rightHolder;
    }
}
