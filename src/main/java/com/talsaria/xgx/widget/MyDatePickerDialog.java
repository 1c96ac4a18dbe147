/*
 * Date selection dialog built on a DatePicker from date_picker_dialog. Each change in the picker
 * reaches onDateChanged, which keeps the title showing the full date. The set button reads the
 * picker and passes year, month and day to OnDateSetListener.
 */
package com.talsaria.xgx.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import com.talsaria.xgx.browser.R;

import java.text.DateFormat;
import java.util.Calendar;

/**
 * 日期选择框（RadioMyDatePickerDialog 去掉长期有效的选项）
 */
public class MyDatePickerDialog extends AlertDialog implements
        DialogInterface.OnClickListener, DatePicker.OnDateChangedListener {

    private final DatePicker mDatePicker;
    private final OnDateSetListener mCallBack;
    private final Calendar mCalendar;
    private final DateFormat mTitleDateFormat;

    public MyDatePickerDialog(Context context, OnDateSetListener callBack,
                              int year, int monthOfYear, int dayOfMonth) {
        super(context, android.R.style.Theme_Panel);
        mCallBack = callBack;
        mTitleDateFormat = DateFormat.getDateInstance(DateFormat.FULL);
        mCalendar = Calendar.getInstance();

        setButton(context.getText(R.string.date_time_set), this);
        // Cancel has no listener, so it only dismisses the dialog.
        setButton2(context.getText(R.string.cancel), (OnClickListener) null);
        setIcon(R.drawable.ic_dialog_time);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.date_picker_dialog, null);
        setView(view);
        mDatePicker = (DatePicker) view.findViewById(R.id.datePicker);
        // Registering this dialog as the change listener keeps the title in step with the picker;
        // the title is then set once for the starting date.
        mDatePicker.init(year, monthOfYear, dayOfMonth, this);
        updateTitle(year, monthOfYear, dayOfMonth);
    }

    /**
     * Reuses one Calendar and a FULL DateFormat in the default locale; month is zero-based as in
     * Calendar, so 0 is January.
     */
    private void updateTitle(int year, int month, int day) {
        mCalendar.set(Calendar.YEAR, year);
        mCalendar.set(Calendar.MONTH, month);
        mCalendar.set(Calendar.DAY_OF_MONTH, day);
        setTitle(mTitleDateFormat.format(mCalendar.getTime()));
    }

    /**
     * Only the set button uses this listener. clearFocus makes the picker take in a value still
     * being typed before its year, month and day are read. A null callback skips all of this.
     */
    public void onClick(DialogInterface dialog, int which) {
        if (mCallBack != null) {
            mDatePicker.clearFocus();
            mCallBack.onDateSet(mDatePicker, mDatePicker.getYear(),
                    mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
        }
    }

    public void onDateChanged(DatePicker view, int year, int month, int dayOfMonth) {
        updateTitle(year, month, dayOfMonth);
    }

    public interface OnDateSetListener {

        void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }
}
