/*
 * Spinner whose drop-down is as wide as the screen and which fills itself from a list of strings.
 * It can also report a re-selection of the item already chosen. It tracks whether its popup is
 * open: performClick sets a flag and the selected state, and when the window next regains focus,
 * performClosedEvent clears both. The flag can be read through hasBeenOpened.
 */
package com.calbedor.mobileediting.View.CustomeView;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.calbedor.mobileediting.R;

import java.util.List;

public class MySpinner extends AppCompatSpinner {

    private static final String TAG = "MySpinner";

    /**
     * Set by performClick and cleared by performClosedEvent, so it is true only from a tap until
     * the window gets focus back.
     */
    private boolean mOpenInitiated = false;
    private int mSelectItemPos = 0;

    private String mType = null;
    private String[] mPaperDays = null;

    /**
     * When true, setSelection on the position already selected still calls the item-selected
     * listener; when false such a call stays silent.
     */
    private boolean mAllowSelectSaveItem = false;

    private final int VERSION_V2 = 2;
    private final int VERSION_V3 = 3;
    private int mVersion = VERSION_V2;

    public MySpinner(Context context) {
        super(context);
        // The drop-down width is the display width in pixels, e.g. 1080 on a 1080-pixel-wide
        // screen; each constructor repeats this, but the first one uses a plain white popup
        // background instead of the shadow drawable.
        setDropDownWidth(context.getResources().getDisplayMetrics().widthPixels);
        setPopupBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public MySpinner(Context context, int mode) {
        super(context, mode);
        setDropDownWidth(context.getResources().getDisplayMetrics().widthPixels);
        setPopupBackgroundResource(R.drawable.layers_shadow);
    }

    public MySpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDropDownWidth(context.getResources().getDisplayMetrics().widthPixels);
        setPopupBackgroundResource(R.drawable.layers_shadow);
    }

    public MySpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setDropDownWidth(context.getResources().getDisplayMetrics().widthPixels);
        setPopupBackgroundResource(R.drawable.layers_shadow);
    }

    public MySpinner(Context context, AttributeSet attrs, int defStyleAttr, int mode) {
        super(context, attrs, defStyleAttr, mode);
        setDropDownWidth(context.getResources().getDisplayMetrics().widthPixels);
        setPopupBackgroundResource(R.drawable.layers_shadow);
    }

    public MySpinner(Context context, AttributeSet attrs, int defStyleAttr, int mode, Resources.Theme popupTheme) {
        super(context, attrs, defStyleAttr, mode, popupTheme);
        setDropDownWidth(context.getResources().getDisplayMetrics().widthPixels);
        setPopupBackgroundResource(R.drawable.layers_shadow);
    }

    /**
     * Replaces any current adapter; each string is shown in the android.R.id.text1 view of the
     * item layout, and the drop-down rows use their own layout.
     */
    public void setEntries(List<String> itemList) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
                R.layout.simple_spinner_item,
                android.R.id.text1,
                itemList);
        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        this.setAdapter(adapter);
    }

    @Override
    public void setSelection(int position) {
        // Compared before calling super, because afterwards the selected position always equals
        // the requested one.
        boolean sameItem = position == getSelectedItemPosition();
        super.setSelection(position);
        // re-selecting the current item notifies the listener only when allowed
        if(sameItem && mAllowSelectSaveItem) {
            if (getOnItemSelectedListener() == null) {
                return;
            }
            // AdapterView skips the callback when the selection does not change, so it is called
            // here directly with the current view and row id.
            getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, getSelectedItemId());
        }
    }

    @Override
    public boolean performClick() {
        // Set before super.performClick, which opens the popup, so the flag is already true when
        // the window loses focus to it.
        mOpenInitiated = true;
        setSelected(true);
        return super.performClick();
    }

    /**
     * Public so owners can also mark the popup closed themselves; it changes only the flag and the
     * selected state, not the popup.
     */
    public void performClosedEvent () {
        mOpenInitiated = false;
        setSelected(false);
    }

    public boolean hasBeenOpened () {
        return mOpenInitiated;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        Log.d(TAG, "onWindowFocusChanged");
        super.onWindowFocusChanged(hasWindowFocus);
        // Window focus coming back while the flag is set is taken to mean the popup has closed;
        // focus changes before any click do nothing.
        if (hasBeenOpened() && hasWindowFocus) {
            Log.i(TAG, "closing popup");
            performClosedEvent();
        }
    }

    /**
     * Inner, non-static adapter that only passes its arguments to ArrayAdapter; creating one needs
     * an enclosing MySpinner instance.
     */
    public class SimpleAdapter extends ArrayAdapter<String> {

        public SimpleAdapter(Context context, int resource, String[] objects) {
            super(context, resource, objects);
        }

        public SimpleAdapter(Context context, int resource, List<String> objects) {
            super(context, resource, objects);
        }

        public SimpleAdapter(Context context, int resource, int textViewResourceId, String[] objects) {
            super(context, resource, textViewResourceId, objects);
        }

        public SimpleAdapter(Context context, int resource, int textViewResourceId, List<String> objects) {
            super(context, resource, textViewResourceId, objects);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return super.getDropDownView(position, convertView, parent);
        }
    }
}
