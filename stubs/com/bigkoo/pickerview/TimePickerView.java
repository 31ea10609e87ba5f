// Stand-in for com.bigkoo.pickerview.TimePickerView, 2.x API (Android-PickerView, served by no registry).
// Picks a date, then a time, with the framework DatePicker/TimePicker dialogs.
package com.bigkoo.pickerview;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.text.format.DateFormat;

import java.util.Calendar;
import java.util.Date;

/**
 * Show chains two framework dialogs. Picking a date copies the held time and sets the new date.
 * Picking a time then sets hour and minute, zeroes the seconds, stores the result and only then
 * calls the listener. The type argument is ignored, and cancelling either dialog leaves the held
 * time unchanged.
 */
public class TimePickerView {
    public enum Type { ALL }

    public interface OnTimeSelectListener { void onTimeSelect(Date date); }

    private final Context context;
    private final Calendar time = Calendar.getInstance();
    private long minDate = -1, maxDate = -1;
    private boolean cancelable = true;
    private OnTimeSelectListener listener;

    public TimePickerView(Context context, Type type) {
        this.context = context;
    }

    /** Limits the selectable dates to the years startYear..endYear. */
    public void setRange(int startYear, int endYear) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(startYear, Calendar.JANUARY, 1);
        minDate = c.getTimeInMillis();
        c.set(endYear, Calendar.DECEMBER, 31, 23, 59, 59);
        maxDate = c.getTimeInMillis();
    }

    public void setTime(Date date) {
        time.setTime(date);
    }

    /** The framework pickers decide whether their wheels wrap; nothing to set here. */
    public void setCyclic(boolean cyclic) {
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener l) {
        listener = l;
    }

    public void show() {
        DatePickerDialog dateDialog = new DatePickerDialog(context, (view, y, m, d) -> {
            final Calendar c = (Calendar) time.clone();
            c.set(y, m, d);
            TimePickerDialog timeDialog = new TimePickerDialog(context, (v, h, min) -> {
                c.set(Calendar.HOUR_OF_DAY, h);
                c.set(Calendar.MINUTE, min);
                c.set(Calendar.SECOND, 0);
                time.setTime(c.getTime());
                if (listener != null) listener.onTimeSelect(time.getTime());
            }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), DateFormat.is24HourFormat(context));
            timeDialog.setCancelable(cancelable);
            timeDialog.show();
        }, time.get(Calendar.YEAR), time.get(Calendar.MONTH), time.get(Calendar.DAY_OF_MONTH));
        if (minDate >= 0) dateDialog.getDatePicker().setMinDate(minDate);
        if (maxDate >= 0) dateDialog.getDatePicker().setMaxDate(maxDate);
        dateDialog.setCancelable(cancelable);
        dateDialog.show();
    }
}
