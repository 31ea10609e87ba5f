/*
 * Builds DialogPlus dialogs that sit at the bottom of the screen, open collapsed and can be
 * cancelled. Despite the "show" names, both methods only create the dialog and return it, so the
 * caller must still show it.
 */
package com.calbedor.mobileediting.Live.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.BaseAdapter;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ListHolder;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.calbedor.mobileediting.R;

public class LiveDialogHelper {

    /**
     * The content is a ListHolder whose rows come from the given adapter, and taps on rows go to
     * clickListener.
     */
    public static DialogPlus showBottomSheet(Context context, BaseAdapter adapter, OnItemClickListener clickListener) {
        return DialogPlus.newDialog(context)
                .setContentHolder(new ListHolder())
                .setGravity(Gravity.BOTTOM)
                .setAdapter(adapter)
                .setOnItemClickListener(clickListener)
                .setExpanded(false)
                .setCancelable(true)
                .create();
    }

    /**
     * The content is the fixed layout_media_bottom layout rather than a list, so clickListener
     * gets clicks on views inside that layout instead of item taps.
     */
    public static DialogPlus showMediaBottomSheet(Context context,OnClickListener clickListener) {

        return DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.layout_media_bottom))
                .setGravity(Gravity.BOTTOM)
                .setOnClickListener(clickListener)
                .setExpanded(false)
                .setCancelable(true)
                .create();
    }
}
