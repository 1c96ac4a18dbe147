/*
 * An EditText that serves as a date field and opens a date dialog on demand. showDialog picks a
 * start date, builds a RadioCustomerDatePickerDialog with this widget as its callback and shows
 * it. It then searches the dialog's view tree for the DatePicker, resets it, optionally hides its
 * year column and makes its number fields clear when touched. onDateSet passes the dialog's result
 * to the listener set through setOnDateSetListener and does not write the date into the text;
 * setDate is what formats a date into it. mDialog is replaced on every showDialog call, and
 * getDatePicker and isShowing read that latest dialog.
 */
package com.talsaria.xgx.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsaria.xgx.util.DateUtils;

import java.lang.reflect.Method;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * Implements the dialog's OnDateSetListener so the dialog built in showDialog reports its result
 * here; the DialogInterface.OnClickListener method does nothing, and the touch method only returns
 * true.
 */
public class RadioDateWidget extends EditText implements View.OnTouchListener,
        RadioMyDatePickerDialog.OnDateSetListener, DialogInterface.OnClickListener {
    /**
     * Receives each date forwarded by onDateSet; it may stay null, in which case results are
     * dropped.
     */
    private RadioMyDatePickerDialog.OnDateSetListener mListener;
    /**
     * Attached to the dialog's third button each time showDialog runs, so it must be set before
     * showDialog is called to take effect.
     */
    private DialogInterface.OnClickListener mClearListener;
    /**
     * Passed to DatePicker.init in showDialog, so it takes the place of the listener the dialog
     * registered for itself, and the dialog's own title update on picker changes is no longer
     * called.
     */
    private DatePicker.OnDateChangedListener changedListener;

    // 默认日期，该类有很多过期方法，但是继续使用了
    private Date mDefaultDate;

    /**
     * Rebuilt on every showDialog call; null until the first one.
     */
    public RadioCustomerDatePickerDialog mDialog;

    public boolean isShowCal = true;

    /**
     * Kept across showDialog calls: a null or empty showYearFlag leaves the previous value in
     * force.
     */
    public boolean isShowYear = true;

    /**
     * True when the platform release string begins with "2"; it chooses between the two view-tree
     * layouts that the DatePicker lookups below assume.
     */
    public boolean isVersionTwo = Build.VERSION.RELEASE.startsWith("2");

    private TextView title;

    private View radioGroupView;

    public RadioDateWidget(Context context) {
        super(context);
    }

    public RadioDateWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RadioDateWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Depth-first search that returns the first DatePicker in child order, descending into nested
     * ViewGroups; it returns null for a null group or when none is found.
     */
    private DatePicker findDatePicker(ViewGroup group) {
        if (null != group) {
            for (int i = 0, j = group.getChildCount(); i < j; i++) {
                View child = group.getChildAt(i);
                if (child instanceof DatePicker) {
                    return (DatePicker) child;
                } else if (child instanceof ViewGroup) {
                    // A null result from a subtree moves the search on to the next sibling.
                    DatePicker result = findDatePicker((ViewGroup) child);
                    if (null != result)
                        return result;
                }
            }
        }
        return null;
    }

    private void init() {
        this.setOnTouchListener(this);
    }

    /**
     * 去掉后面一个默认选择，点击之后清空
     */
    public void changeDatePicker(DatePicker dp) {

        // The row of number pickers sits under the DatePicker's first child on 2.x and one level
        // deeper otherwise; if the layout differs, these casts throw ClassCastException.
        LinearLayout integerPickerLL = null;
        if (isVersionTwo) {
            integerPickerLL = (LinearLayout) dp.getChildAt(0);
        } else {
            integerPickerLL = (LinearLayout) ((LinearLayout) dp.getChildAt(0))
                    .getChildAt(0);
        }

        if (integerPickerLL == null)
            return;
        // Walks the children from last to first and acts only on LinearLayouts whose second child
        // is an EditText, taking that EditText as a picker's text field.
        for (int i = integerPickerLL.getChildCount(); i > 0; i--) {
            View child = integerPickerLL.getChildAt(i - 1);
            if (!(child instanceof LinearLayout)
                    || !(((LinearLayout) child).getChildAt(1) instanceof EditText))
                continue;
            LinearLayout numberPicker = (LinearLayout) child;
            EditText pickerInput = (EditText) numberPicker.getChildAt(1);

            // A matching text field is emptied when touched, and returning false lets the field go
            // on handling the touch as usual.
            pickerInput.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    EditText editText = (EditText) v;
                    editText.setText("");
                    return false;
                }
            });
        }
    }

    /**
     * Valid only after showDialog, because mDialog is null before it.
     */
    public DatePicker getDatePicker() {
        return findDatePicker((ViewGroup) mDialog.getWindow().getDecorView());
    }

    public String getValue() {
        return this.getText().toString().trim();
    }

    /**
     * False before any dialog has been built.
     */
    public boolean isShowing() {
        return mDialog == null ? false : mDialog.isShowing();
    }

    public void onClick(DialogInterface dialog, int which) {
    }

    /**
     * 转发对话框的日期选择结果
     */
    public void onDateSet(DatePicker view, String longtime, int year,
                          int monthOfYear, int dayOfMonth) {
        // Input type 0 is TYPE_NULL, so the field takes no typed input; the result is passed on
        // only when mListener is set.
        this.setInputType(0);

        if (mListener != null) {
            mListener.onDateSet(view, longtime, year, monthOfYear, dayOfMonth);
        }
    }

    /**
     * Consumes every touch it receives by returning true.
     */
    public boolean onTouch(View view, MotionEvent meevent) {
        return true;
    }

    /**
     * monthOfYear is zero-based as in Calendar, so 0 is January; the text is formatted as
     * yyyy-MM-dd, and the Calendar keeps the current time of day.
     */
    public void setDate(int year, int monthOfYear, int dayOfMonth) {
        Calendar cal = Calendar.getInstance();
        cal.set(year, monthOfYear, dayOfMonth);
        // java.util.Date stores the year as an offset from 1900, so year - 1900 here is undone by
        // getYear() + 1900 in showDialog.
        mDefaultDate = new Date(year - 1900, monthOfYear, dayOfMonth);
        this.setText(DateUtils.format(cal.getTime(), "yyyy-MM-dd"));
    }

    /**
     * Read by showDialog only when its date argument does not pass DateUtils.isValidDate.
     */
    public void setDefalutDate(Date date) {
        mDefaultDate = date;
    }

    public void setOnDateChangeListener(DatePicker.OnDateChangedListener listener) {
        changedListener = listener;
    }

    /**
     * @param listener 监听清空事件
     */
    public void setOnDateClearListener(DialogInterface.OnClickListener listener) {
        mClearListener = listener;
    }

    /**
     * @param listener 监听选择完成后事件
     */
    public void setOnDateSetListener(RadioMyDatePickerDialog.OnDateSetListener listener) {
        mListener = listener;
    }

    /**
     * @param titleStr     提示框
     * @param date         默认时间
     * @param showYearFlag 是否显示年
     */
    public void showDialog(String titleStr, String date, String showYearFlag) {
        // Start date order: a date string accepted by DateUtils.isValidDate, then mDefaultDate,
        // then the current date; a ParseException after validation leaves the current date in
        // place.
        this.setInputType(0);
        Calendar cal = Calendar.getInstance();
        String dateStr = date;
        if (DateUtils.isValidDate(dateStr, null)) {
            try {
                Date assignDate = DateUtils.parseDate(dateStr, "yyyy-MM-dd");
                cal.setTimeInMillis(assignDate.getTime());
            } catch (ParseException e) {

            }
        } else if (mDefaultDate != null) {
            // On 2.x the stored Date is used whole; otherwise only its year, month and day are
            // copied into the Calendar.
            if (isVersionTwo) {
                cal.setTime(mDefaultDate);
            } else {
                cal.set(mDefaultDate.getYear() + 1900, mDefaultDate.getMonth(),
                        mDefaultDate.getDate());
            }

        }

        // titleStr fills the dialog's longtime parameter, which the dialog compares with "1" and
        // "0" to choose a radio button; it must not be null, since the dialog calls equals on it.
        mDialog = new RadioCustomerDatePickerDialog(getContext(), this, titleStr, cal.get(Calendar.YEAR), cal
                .get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));

        // The third button only reports to mClearListener; the widget does not clear its own text
        // here.
        mDialog.setButton3("清空", mClearListener);
        // AlertDialog builds its content when first shown, so showing comes before searching the
        // window's decor view for the DatePicker.
        mDialog.show();
        DatePicker datePicker = findDatePicker((ViewGroup) mDialog.getWindow()
                .getDecorView());

        // Resets the picker to the chosen date and installs changedListener in place of the
        // dialog's listener.
        datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal
                .get(Calendar.DAY_OF_MONTH), changedListener);

        // On releases other than 2.x, setMaxDate and setMinDate are looked up by reflection with a
        // long parameter and invoked with values from DateUtils.format; any failure is only
        // printed.
        if (!isVersionTwo) {
            // 设置datepicker的最大日期和最小日期
            try {
                Method minDateMethod = datePicker.getClass().getMethod(
                        "setMaxDate", new Class[]{Long.TYPE});
                Method maxDateMethod = datePicker.getClass().getMethod(
                        "setMinDate", new Class[]{Long.TYPE});

                minDateMethod.invoke(datePicker, new Object[]{DateUtils
                        .format("2999-12-31", "yyyy-MM-dd")});
                maxDateMethod.invoke(datePicker, new Object[]{DateUtils
                        .format("1900-01-01", "yyyy-MM-dd")});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 是否显示年
        if (showYearFlag != null && showYearFlag.length() > 0) {
            // Only the exact string "1" shows the year; any other non-empty value hides it.
            isShowYear = showYearFlag.equals("1");
        }
        if (!isShowYear && datePicker != null) {
            // With the year hidden, the title shows the month and day, adding 1 to the zero-based
            // month: MONTH 2 and day 9 give "3月9日".
            mDialog.setTitle((cal.get(Calendar.MONTH) + 1) + "月"
                    + (cal.get(Calendar.DAY_OF_MONTH)) + "日");
            // The year column is taken to be the first child of the picker row, at the depth
            // chosen by isVersionTwo.
            if (isVersionTwo) {
                ((ViewGroup) datePicker.getChildAt(0)).getChildAt(0)
                        .setVisibility(View.GONE);
            } else {
                ((ViewGroup) ((ViewGroup) datePicker.getChildAt(0))
                        .getChildAt(0)).getChildAt(0).setVisibility(View.GONE);
            }
        } else if (datePicker != null) {
            if (isVersionTwo) {
                ((ViewGroup) datePicker.getChildAt(0)).getChildAt(0)
                        .setVisibility(View.VISIBLE);
            } else {
                ((ViewGroup) ((ViewGroup) datePicker.getChildAt(0))
                        .getChildAt(0)).getChildAt(0)
                        .setVisibility(View.VISIBLE);
            }
        }

        // Walks the live picker views, so it must run after the dialog is shown and the picker is
        // found; hidden fields are handled as well.
        changeDatePicker(datePicker);
    }

    /**
     * An inner class, not a static one, so its constructor can read the enclosing widget's
     * isVersionTwo.
     */
    public class RadioCustomerDatePickerDialog extends RadioMyDatePickerDialog {

        public RadioCustomerDatePickerDialog(Context context,
                                             RadioMyDatePickerDialog.OnDateSetListener callBack, String longtime, int year, int monthOfYear,
                                             int dayOfMonth) {
            super(context, callBack, longtime, year, monthOfYear, dayOfMonth);
            // Outside 2.x only the positive button's label changes; its listener stays the dialog
            // itself, whose onClick reports the date.
            if (!isVersionTwo) {
                this.setButton("确定", this);
            }
        }

        /**
         * Only delegates, so the title update of the parent still runs when this dialog is the
         * picker's listener.
         */
        @Override
        public void onDateChanged(DatePicker view, int year, int month,
                                  int day) {
            super.onDateChanged(view, year, month, day);
        }
    }


}
