/*
 * Text field for a yyyy-MM-dd date that is chosen through a date picker dialog. showDialog takes
 * its start date from the given text, else from mDefaultDate, else today, builds a
 * CustomerDatePickerDialog with this widget as its date-set listener, then walks the dialog's view
 * tree to find the DatePicker and adjust it. The child indexes used for that walk differ between
 * Android 2.x (isVersionTwo) and later releases. Chosen dates reach the caller through mListener,
 * and the third dialog button goes to mClearListener.
 */
package com.talsaria.xgx.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.talsaria.xgx.util.DateUtils;

import java.lang.reflect.Method;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class DateWidget extends EditText implements View.OnTouchListener,
		MyDatePickerDialog.OnDateSetListener, DialogInterface.OnClickListener {

	/**
	 * Replaced on every showDialog; getDatePicker and onDateSet read it, so they need showDialog
	 * to have run first, while isShowing returns false for null.
	 */
	public CustomerDatePickerDialog mDialog;
	/**
	 * Fallback start date for showDialog when the given text is not a valid date.
	 */
	private Date mDefaultDate;
	private MyDatePickerDialog.OnDateSetListener mListener;
	private DialogInterface.OnClickListener mClearListener;
	private DatePicker.OnDateChangedListener changedListener;
	/**
	 * isShowYear is overwritten by showDialog whenever its isShow argument is non-empty: "1" shows
	 * the field, any other value hides it.
	 */
	public boolean isShowCal = true, isShowYear = true;
	public boolean isVersionTwo;

	public DateWidget(Context context) {
		super(context);
		// Any release string starting with 2, such as 2.3.6, selects the older DatePicker layout
		// paths below.
		isVersionTwo = Build.VERSION.RELEASE.startsWith("2");
	}

	public DateWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		isVersionTwo = Build.VERSION.RELEASE.startsWith("2");
	}

	public DateWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		isVersionTwo = Build.VERSION.RELEASE.startsWith("2");
	}

	/**
	 * Depth-first search returning the first DatePicker in child order, or null for a null group
	 * or when none is found.
	 */
	private DatePicker findDatePicker(final ViewGroup group) {

		if (null != group) {
			final int count = group.getChildCount();
			for (int i = 0; i < count; i++) {
				final View child = group.getChildAt(i);
				if (child instanceof DatePicker) {
					return (DatePicker) child;
				} else if (child instanceof ViewGroup) {
					DatePicker foundDate = findDatePicker((ViewGroup) child);
					if (null != foundDate)
						return foundDate;
				}
			}
		}
		return null;
	}

	private void init() {


        this.setOnTouchListener(this);
	}

	/**
	 * Walks the picker's inner LinearLayout from last child to first and, for each child
	 * LinearLayout whose second child is an EditText, makes touching that field clear its text;
	 * the listener returns false so normal touch handling still follows. On 2.x that layout is the
	 * picker's first child, on later releases one level deeper.
	 */
	public void changeDatePicker(DatePicker datePicker) {
		LinearLayout linearLayout, linearLayout1;
		if (isVersionTwo) {
			linearLayout = (LinearLayout) datePicker.getChildAt(0);
		} else {
			linearLayout1 = (LinearLayout) datePicker.getChildAt(0);
			linearLayout = (LinearLayout) linearLayout1.getChildAt(0);
		}
		if (linearLayout == null)
			return;
		int count = linearLayout.getChildCount();
		for (int i = count; i > 0; i--) {
			View child = linearLayout.getChildAt(i -1);
			if (!(child instanceof LinearLayout)
					|| !(((LinearLayout) child).getChildAt(1) instanceof EditText))
				continue;
			LinearLayout linearLayout2 = (LinearLayout) child;
			EditText editText = (EditText) linearLayout2.getChildAt(1);
			editText.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					EditText editText =(EditText) v;
					editText.setText("");
					return false;
				}
			});
		}

	}

	public DatePicker getDatePicker() {
		return findDatePicker((ViewGroup) mDialog.getWindow()
				.getDecorView());
	}

	public String getValue() {
		return this.getText().toString().trim();
	}

	public boolean isShowing() {
		return mDialog == null ? false : mDialog.isShowing();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		this.setInputType(InputType.TYPE_NULL);
		mDialog.setTitle("设置日期");
		if (mListener != null) {
			mListener.onDateSet(view, year, monthOfYear, dayOfMonth);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		return true;
	}

	public void setDate(int year, int monthOfYear, int dayOfMonth) {

		Calendar calendar = Calendar.getInstance();
		// The Calendar keeps the current time of day and formats the text, while mDefaultDate uses
		// the Date constructor taking years since 1900 and a zero-based month, e.g. setDate(2020,
		// 0, 15) stores 120/0/15 and shows 2020-01-15.
		calendar.set(year, monthOfYear, dayOfMonth);
		mDefaultDate = new Date(year - 1900, monthOfYear, dayOfMonth);
		this.setText(DateUtils.format(calendar.getTime(), "yyyy-MM-dd"));
	}

	public void setDefalutDate(Date date) {

		mDefaultDate = date;
	}

	public void setOnDateChangeListener(
			DatePicker.OnDateChangedListener changedListener) {

		this.changedListener = changedListener;
	}

	public void setOnDateClearListener(DialogInterface.OnClickListener listener) {

		this.mClearListener = listener;
	}

	public void setOnDateSetListener(MyDatePickerDialog.OnDateSetListener l) {

		this.mListener = l;
	}

	public void showDialog(String initValue, String isShow) {

		this.setInputType(InputType.TYPE_NULL);
		Calendar calendar = Calendar.getInstance();
		// Text that DateUtils.isValidDate accepts is parsed as yyyy-MM-dd, and a parse failure
		// leaves today; otherwise mDefaultDate is copied whole on 2.x and only by year, month and
		// day on later releases, where the getters need the 1900 offset added back.
		if (DateUtils.isValidDate(initValue, null)) {
			try {
				Date date = DateUtils.parseDate(initValue, "yyyy-MM-dd");
				calendar.setTimeInMillis(date.getTime());
			} catch (ParseException e) {
			}
		} else if (mDefaultDate != null){
			if (isVersionTwo) {
				calendar.setTime(mDefaultDate);
			} else {
				calendar.set(mDefaultDate.getYear()+1900, mDefaultDate.getMonth(), mDefaultDate.getDate());
			}
		}

		// Year, zero-based month and day all come from the calendar resolved above.
		mDialog = new CustomerDatePickerDialog(getContext(), this,
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		// The third button calls the listener from setOnDateClearListener, which is null if none
		// was set.
		mDialog.setButton3("清空", mClearListener);
		mDialog.show();

		// The picker is looked up in the window's decor view after show, then re-initialised with
		// the resolved date and changedListener.
		DatePicker mDatePicker = null;
		// 获取dialog的日期控件
		mDatePicker = findDatePicker((ViewGroup) mDialog.getWindow()
				.getDecorView());
		// 加载日期控件
		mDatePicker.init(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), changedListener);
		// setMaxDate and setMinDate are looked up and called by reflection only outside 2.x; any
		// exception is printed and the dialog stays open.
		if (!isVersionTwo) {
			Method m;
			try {
				m = mDatePicker.getClass().getMethod("setMaxDate",
						long.class);
				Method m1 = mDatePicker.getClass().getMethod("setMinDate",
						long.class);
				m.invoke(mDatePicker, DateUtils.format("2999-12-31", "yyyy-MM-dd"));// long类型
				m1.invoke(mDatePicker, DateUtils.format("1900-01-01", "yyyy-MM-dd"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// A null or empty isShow keeps the previous isShowYear value.
		if (isShow != null && isShow.length() > 0) {
			isShowYear = isShow.equals("1");
		}

		// 设置dialog的标题
		if (!isShowYear) {
			// The title shows month and day, with month + 1 because Calendar months start at 0,
			// and the first child of the picker's inner layout is hidden; the else branch makes
			// that child visible again.
			if (null != mDatePicker) {
				mDialog.setTitle((calendar.get(Calendar.MONTH) + 1) + "月"
						+ calendar.get(Calendar.DAY_OF_MONTH) + "日");
				if (isVersionTwo) {
					ViewGroup group = (ViewGroup) mDatePicker.getChildAt(0);
					group.getChildAt(0).setVisibility(View.GONE);
				} else {
					ViewGroup group = (ViewGroup) mDatePicker.getChildAt(0);
					ViewGroup group2 = (ViewGroup) group.getChildAt(0);
					group2.getChildAt(0).setVisibility(View.GONE);
				}
			}
		} else {
			if (null != mDatePicker) {
				if (isVersionTwo) {
					ViewGroup group = (ViewGroup) mDatePicker.getChildAt(0);
					group.getChildAt(0).setVisibility(View.VISIBLE);
				} else {
					ViewGroup group = (ViewGroup) mDatePicker.getChildAt(0);
					ViewGroup group2 = (ViewGroup) group.getChildAt(0);
					group2.getChildAt(0).setVisibility(View.VISIBLE);
				}
			}
		}
		// This fixed title replaces the month-day title set above.
		mDialog.setTitle("设置日期");
		changeDatePicker(mDatePicker);
	}

	/**
	 * Inner class so it can read the widget's isVersionTwo and mDialog; outside 2.x it adds a
	 * positive button with the dialog itself as click listener.
	 */
	public class CustomerDatePickerDialog extends MyDatePickerDialog {

		public CustomerDatePickerDialog(Context context,
				MyDatePickerDialog.OnDateSetListener callBack, int year, int monthOfYear,
				int dayOfMonth) {
			super(context, callBack, year, monthOfYear, dayOfMonth);
			if (!isVersionTwo) {
				this.setButton("确定", this);
			}
		}

		@Override
		public void onDateChanged(DatePicker view, int year, int month, int day) {

			super.onDateChanged(view, year, month, day);
			// Set after super so this fixed title is the one left showing after each change.
			mDialog.setTitle("设置日期");
		}
	}

}
