/*
 * Provides a full-width popup for picking a date, with a DatePicker, previous-day, next-day and
 * reset controls. It keeps one Calendar, its day of year, a Date and a formatted text together,
 * starting on tomorrow. dateText and the label are written only in initData and in the picker's
 * change listener; the day and reset buttons move the calendar and then reposition the picker with
 * updateDate. The cancel and confirm buttons get no listener here and are exposed through getters
 * so the caller can attach its own.
 */
package com.calbedor.mobileediting.View.Dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calbedor.mobileediting.R;

import java.util.Calendar;
import java.util.Date;

public class MyDateGroupPop extends PopupWindow implements View.OnClickListener {

    private Context mContext;

    private View mView;

    /**
     * Day of year of the selected date, kept alongside calendar. The previous-day and next-day
     * buttons step this value rather than the calendar directly.
     */
    private int dayOfYear = 0;

    private Calendar calendar;

    private TextView tvLastDay;

    private TextView tvCurDate;

    private TextView tvNestDay;

    private Button btnReset;

    private Button btnCancle_date;

    private Button btnConfirm_date;

    private DatePicker myDatePicker;

    /**
     * Formatted as year年month月day日 with a one-based month.
     */
    private String dateText = "";

    public String getDateText() {
        return dateText;
    }

    public void setDateText(String dateText) {
        this.dateText = dateText;
    }

    private Date mDate;

    public Date getDate() {
        return mDate;
    }

    /**
     * Only replaces the field. The picker, the label and calendar keep their current values.
     */
    public void setDate(Date date) {
        this.mDate = date;
    }

    public MyDateGroupPop(Context context) {
        super(context);
        this.mContext = context;
        mView = LayoutInflater.from(context).inflate(R.layout.dialog_date, null);
        setContentView(mView);
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // initView must run first because initData calls init on the picker it finds.
        initView();
        initData();
    }

    public void initView() {
        myDatePicker = (DatePicker) mView.findViewById(R.id.myDatePicker);
    }

    public void initData() {
        calendar = Calendar.getInstance();
        // The starting date is tomorrow, with the current time of day kept in the Calendar.
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);

        // 获取年月日
        int year = calendar.get(Calendar.YEAR);
        int monthOfYear = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        myDatePicker.init(year, monthOfYear, dayOfMonth, new DatePicker.OnDateChangedListener() {

            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                // The picker's month is zero-based, so a change to March 5 arrives as monthOfYear
                // 2 and is written as 3月5日.
                dateText = year + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日";
                // Setting only year, month and day keeps the calendar's time-of-day fields, so
                // mDate carries the time at which the calendar was created.
                calendar.set(year, monthOfYear, dayOfMonth);
                dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
                mDate = calendar.getTime();
                tvCurDate.setText(dateText);
            }
        });

        tvLastDay = (TextView) mView.findViewById(R.id.tvLastDay);
        tvLastDay.setOnClickListener(this);
        tvNestDay = (TextView) mView.findViewById(R.id.tvNestDay);
        tvNestDay.setOnClickListener(this);
        tvCurDate = (TextView) mView.findViewById(R.id.tvCurDate);
        mDate = calendar.getTime();
        dateText = year + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日";
        tvCurDate.setText(dateText);
        btnReset = (Button) mView.findViewById(R.id.btnReset);
        btnReset.setOnClickListener(this);

        // These are only looked up here; their click handling comes from whoever calls the
        // getters.
        btnCancle_date = (Button) mView.findViewById(R.id.btnCancle_date);
        btnConfirm_date = (Button) mView.findViewById(R.id.btnConfirm_date);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvLastDay:
                // Mutates the shared calendar in place, so a Calendar obtained earlier from
                // getCalendar moves too. For example, a dayOfYear of 100 becomes 99 and the picker
                // is moved to that date.
                dayOfYear--;
                calendar.set(Calendar.DAY_OF_YEAR, dayOfYear);
                mDate = calendar.getTime();
                myDatePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));

                break;

            case R.id.tvNestDay:
                dayOfYear++;
                calendar.set(Calendar.DAY_OF_YEAR, dayOfYear);
                mDate = calendar.getTime();
                myDatePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));

                break;
            case R.id.btnReset:
                // Reset goes to today, not to the tomorrow shown at start. It replaces the
                // calendar object, so a Calendar obtained earlier from getCalendar no longer
                // follows the picker.
                calendar = Calendar.getInstance();
                dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
                mDate = calendar.getTime();
                myDatePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                break;

        }
    }

    public Calendar getCalendar() {
        return calendar;
    }

    /**
     * Replaces the calendar without moving the picker or updating dayOfYear, mDate or the label.
     */
    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

    /**
     * The popup leaves this button without a click listener.
     */
    public Button getBtnCancle_date() {
        return btnCancle_date;
    }

    public void setBtnCancle_date(Button btnCancle_date) {
        this.btnCancle_date = btnCancle_date;
    }

    public Button getBtnConfirm_date() {
        return btnConfirm_date;
    }

    public void setBtnConfirm_date(Button btnConfirm_date) {
        this.btnConfirm_date = btnConfirm_date;
    }

}
