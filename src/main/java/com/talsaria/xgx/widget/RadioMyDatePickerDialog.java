/*
 * An AlertDialog whose custom view holds a date title, a two-button radio group and a DatePicker.
 * The radio group toggles the longtime flag between "1", which disables the picker, and "0", which
 * enables it. The positive button then hands longtime and the picker's year, month and day to the
 * OnDateSetListener. Picker changes rewrite the title through the shared mCalendar, and the picker
 * date survives state save and restore under the year, month and day keys.
 */
package com.talsaria.xgx.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talsaria.xgx.browser.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.util.Calendar;

public class RadioMyDatePickerDialog extends AlertDialog implements
        DialogInterface.OnClickListener, DatePicker.OnDateChangedListener {

    private static final String YEAR = "year";
    private static final String MONTH = "month";
    private static final String DAY = "day";

    private TextView title;
    private RadioGroup dateRadioGroup;
    private RadioButton cqyxButton;
    private RadioButton rqxzButton;

    private final DatePicker mDatePicker;
    private final OnDateSetListener mCallBack;
    /**
     * Scratch Calendar reused by updateTitle to format the title; it is not the selected date.
     */
    private final Calendar mCalendar;
    /**
     * Full-style date format in the default locale, used for the title.
     */
    private final java.text.DateFormat mTitleDateFormat;

    private final String[] mWeekDays;

    private int mInitialYear;
    private int mInitialMonth;
    private int mInitialDay;

    /**
     * Year bounds that setYearRange applies through reflection.
     */
    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2999;

    /**
     * Starts as the constructor argument and becomes "1" or "0" when a radio button is checked; it
     * is passed to the callback as it stands.
     */
    private String longtime = "";

    public RadioMyDatePickerDialog(Context context, OnDateSetListener callBack,
                                   String longtime, int year, int monthOfYear, int dayOfMonth) {
        // Uses the platform Theme_Panel style as the default theme.
        this(context, android.R.style.Theme_Panel, callBack, longtime, year,
                monthOfYear, dayOfMonth);
    }

    public RadioMyDatePickerDialog(Context context, int theme,
                                   OnDateSetListener callBack, String longtime, int year,
                                   int monthOfYear, int dayOfMonth) {
        super(context, theme);

        mCallBack = callBack;
        mInitialYear = year;
        mInitialMonth = monthOfYear;
        mInitialDay = dayOfMonth;

        mWeekDays = new DateFormatSymbols().getShortWeekdays();

        mTitleDateFormat = java.text.DateFormat.getDateInstance(DateFormat.FULL);
        mCalendar = Calendar.getInstance();

        // The positive button reports the date through onClick; the cancel button has no listener,
        // so clicking it only dismisses the dialog.
        setButton(context.getText(R.string.date_time_set), this);
        setButton2(context.getText(R.string.cancel),
                (OnClickListener) null);
        setIcon(R.drawable.ic_dialog_time);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.date_radio_group, null);
        setView(view);
        title = (TextView) view.findViewById(R.id.date_group_title);

        // The title is filled from the initial values before the picker is looked up.
        updateTitle(mInitialYear, mInitialMonth, mInitialDay);

        dateRadioGroup = (RadioGroup) view.findViewById(R.id.dateRadioGroup);
        cqyxButton = (RadioButton) view.findViewById(R.id.cqyxButton);
        rqxzButton = (RadioButton) view.findViewById(R.id.rqxzButton);

        mDatePicker = (DatePicker) view.findViewById(R.id.datePicker);

        // Registers this dialog so that picker changes rewrite the title through onDateChanged.
        mDatePicker.init(mInitialYear, mInitialMonth, mInitialDay, this);

        this.longtime = longtime;

        // Must run after mDatePicker is assigned, since it enables or disables the picker;
        // longtime must be non-null here.
        setChoosed(this.longtime);

        // Checking either radio button rewrites longtime and reapplies the picker state through
        // setChoosed.
        dateRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.cqyxButton) {
                    RadioMyDatePickerDialog.this.longtime = "1";
                    setChoosed(RadioMyDatePickerDialog.this.longtime);

                } else if (checkedId == R.id.rqxzButton) {
                    RadioMyDatePickerDialog.this.longtime = "0";
                    setChoosed(RadioMyDatePickerDialog.this.longtime);

                }
            }
        });
    }

    /**
     * "1" checks the first button and disables the picker, and "0" checks the second and enables
     * it; any other value leaves the buttons and the picker as they are.
     */
    private void setChoosed(String longtime) {
        if (longtime.equals("1")) {
            cqyxButton.setChecked(true);
            rqxzButton.setChecked(false);
            mDatePicker.setEnabled(false);
        } else if (longtime.equals("0")) {
            cqyxButton.setChecked(false);
            rqxzButton.setChecked(true);
            mDatePicker.setEnabled(true);
        }
    }


    /**
     * Set the displayed date for this dialog
     *
     * @param year        The new year for dialog
     * @param monthOfYear The new month for dialog
     * @param dayOfMonth  The new day for dialog
     */
    public void updateDate(int year, int monthOfYear, int dayOfMonth) {
        // Also stores the values as the initial date; the title changes only when the picker
        // reports the change through onDateChanged.
        mInitialYear = year;
        mInitialMonth = monthOfYear;
        mInitialDay = dayOfMonth;
        mDatePicker.updateDate(year, monthOfYear, dayOfMonth);
    }

    /**
     * Sets the year, month and day on the shared calendar, keeping its current time, and formats
     * the result into the title.
     */
    private void updateTitle(int year, int month, int day) {
        mCalendar.set(Calendar.YEAR, year);
        mCalendar.set(Calendar.MONTH, month);
        mCalendar.set(Calendar.DAY_OF_MONTH, day);
        title.setText(mTitleDateFormat.format(mCalendar.getTime()));
    }

    /**
     * Focus is cleared before the picker values are read; longtime goes out unchanged whether or
     * not the picker was enabled.
     */
    public void onClick(DialogInterface dialog, int which) {
        if (mCallBack != null) {
            mDatePicker.clearFocus();
            mCallBack.onDateSet(mDatePicker, longtime, mDatePicker.getYear(),
                    mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
        }
    }

    public void onDateChanged(DatePicker view, int year, int month,
                              int dayOfMonth) {
        updateTitle(year, month, dayOfMonth);
    }

    /**
     * 利用反射限制datepicker的年范围
     */
    private void setYearRange(final DatePicker view) {
        try {
            // Scans only the fields declared on the picker's own class for one named mYearPicker
            // or mYearSpinner and calls setRange(int, int) on that field's type with 1900 and
            // 2999. The first match ends the loop, and any reflection failure is printed and
            // ignored.
            Field[] fields = view.getClass().getDeclaredFields();
            for (Field f : fields) {
                String n = f.getName();
                if ("mYearPicker".equals(n) || "mYearSpinner".equals(n)) {
                    Method m = ((Class<?>) f.getGenericType()).getDeclaredMethod("setRange", int.class, int.class);
                    f.setAccessible(true);
                    m.invoke(f.get(view), START_YEAR, END_YEAR);
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public Bundle onSaveInstanceState() {
        // Adds the picker's current date to the state saved by the superclass.
        Bundle state = super.onSaveInstanceState();
        state.putInt(YEAR, mDatePicker.getYear());
        state.putInt(MONTH, mDatePicker.getMonth());
        state.putInt(DAY, mDatePicker.getDayOfMonth());
        return state;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // getInt returns 0 for a missing key, so a bundle without these keys restores year 0,
        // month 0 and day 0.
        final int year = savedInstanceState.getInt(YEAR);
        final int month = savedInstanceState.getInt(MONTH);
        final int day = savedInstanceState.getInt(DAY);
        // Re-registers this dialog as the listener and refreshes the title from the restored date.
        mDatePicker.init(year, month, day, this);
        updateTitle(year, month, day);
    }

    @Override
    public void show() {
        super.show();
        // The year range is applied only on 2.x releases, after the dialog is showing.
        if (Build.VERSION.RELEASE.startsWith("2")) {
            setYearRange(mDatePicker);// 初始化设定时间范围
        }
    }

    /**
     * The usual date callback with the extra longtime flag from the radio group; monthOfYear is
     * zero-based, as DatePicker reports it.
     */
    public interface OnDateSetListener {

        void onDateSet(DatePicker view, String longtime, int year,
                       int monthOfYear, int dayOfMonth);
    }
}
