/*
 * A Spinner whose entries come from a list of LabelValueBean. Items are looked up by adapter
 * position, so the list order must match the adapter. When the user picks an item in dialog mode,
 * the chosen value, label, select id and callback function name go to a Handler as message 8.
 * setItemSelected works the other way and moves the selection to the item with a given value.
 */
package com.talsaria.xgx.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.talsaria.xgx.browser.R;
import com.talsaria.xgx.entity.LabelValueBean;

import java.util.ArrayList;

public final class SpinnerWidget extends Spinner{
	private String callbackJsFunction;
	private String selectId;
	private Handler handler;
	/**
	 * Indexed by adapter position; it is null until setDropListItems is called, and
	 * getSelectedItem, getLabel(int) and getValue(int) index it without a null check.
	 */
	private ArrayList<LabelValueBean> dropListItems; 
	
	public SpinnerWidget(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		init();
	}
	
	public SpinnerWidget(Context ctx, AttributeSet attrs, int defStyle) {
		super(ctx, attrs, defStyle);
		init();
	}

	/**
	 * Constructor for code-built spinners; it wires the handler and identifiers that onClick puts
	 * in its message.
	 */
	public SpinnerWidget(Context context,Handler handle,String selectId,String callbackJsFunction){
		super(context);
		this.handler = handle;
		this.selectId = selectId;
		this.callbackJsFunction = callbackJsFunction;
		init();
	}
	
	
	private void init() {
		setBackgroundResource(R.drawable.spinner_bg);
	}
	
	
	/**
	 * Null or empty input gives an empty list. Null entries are skipped, so labels can be shorter
	 * than the items and later labels shift to lower positions.
	 */
	public ArrayList<String> extractDropListLabels(ArrayList<LabelValueBean> dropListItems) {
		ArrayList<String> labels = null;

		if ((dropListItems == null) || (dropListItems.isEmpty())) {
			labels = new ArrayList<String>(0);
			return labels;
		}

		labels = new ArrayList<String>(dropListItems.size());

		for (LabelValueBean dlib : dropListItems) {
			if (dlib != null) {
				labels.add(dlib.label);
			}
		}

		return labels;
	}
	
	public String getCallbackJsFunction() {
		return callbackJsFunction;
	}
	
	/**
	 * Returns the same list instance as getDropListItems.
	 */
	public ArrayList<LabelValueBean> getDate() {
		return dropListItems;
	}
	
	public ArrayList<LabelValueBean> getDropListItems() {
		return dropListItems;
	}
	
	/**
	 * Returns the field set here, which may be null, instead of the View's own handler.
	 */
	@Override
	public Handler getHandler() {
		return handler;
	}
	
	public String getLabel() {
		String label = "";

		LabelValueBean dropListItem = getSelectedItem();

		if (dropListItem != null)
			label = dropListItem.label;
		
		return label;
	}
	
	/**
	 * A position of -1 gives ""; a position past the list end throws IndexOutOfBoundsException.
	 */
	public String getLabel(int position) {
		String label = "";

		if (position > -1) {
			LabelValueBean dropListItem = dropListItems.get(position);
			if (dropListItem != null) {
				label = dropListItem.label;
			}
		}

		return label;
	}
	
	public String getRelateValue() {
		String relateValue = "";
		LabelValueBean lvb = getSelectedItem();

		if (lvb != null) {
			relateValue = lvb.relateValue;
		}

		return relateValue;
	}
	
	public String getSelectId() {
		return selectId;
	}
	
	@Override
	public LabelValueBean getSelectedItem() {
		LabelValueBean selectedItem = null;

		int index = this.getSelectedItemPosition();

		if (index > -1) {
			selectedItem = dropListItems.get(index);
		}
		
		return selectedItem;
	}
	
	/**
	 * Unlike getValue(int), this guards a null or empty list before reading the selected position.
	 */
	public String getValue() {
		String value = "";

		if ((dropListItems == null) || (dropListItems.isEmpty())) {
			return value;
		}

		int index = getSelectedItemPosition();

		if (index > -1) {
			LabelValueBean dropListItem = dropListItems.get(index);
			if (dropListItem != null) {
				value = dropListItem.value;
			}
		}
		
		return value;
	}
	
	public String getValue(int position) {
		String value = "";

		if (position > -1) {
			LabelValueBean dropListItem = dropListItems.get(position);
			if (dropListItem != null) {
				value = dropListItem.value;
			}
		}
		
		return value;
	}

	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		String selectedDropValue = getValue(which);

		if (handler != null) {
			Message m = handler.obtainMessage();
			m.what = 8;
			Bundle b = new Bundle();
			b.putString("selectedDropValue", selectedDropValue);
			b.putString("selectedDropName", getLabel(which));
			b.putString("selectedDropId", selectId);
			b.putString("callBackJsFun", callbackJsFunction);
			m.setData(b);
			handler.sendMessage(m);
		}
		super.onClick(dialog, which);
	}
	
	public void setCallbackJsFunction(String callbackJsFunction) {
		this.callbackJsFunction = callbackJsFunction;
	}
	
	public void setDropListItems(ArrayList<LabelValueBean> dropListItems) {
		this.dropListItems = dropListItems;
	}
	
	public void setHandler(Handler handle) {
		this.handler = handle;
	}
	
	public void setItemSelected(String selectedValue) {
		setItemSelected(selectedValue, true);
	}
	
	/**
	 * Selects the first item whose value equals selectedValue. If nothing matches, or the value is
	 * null, it clears the selection with -1; animate is used only when a match is found.
	 */
	public void setItemSelected(String selectedValue, boolean animate) {
		if ((dropListItems == null) || (dropListItems.isEmpty())) {
			return;
		}

		int index = -1;

		if (selectedValue != null) {
			for (int i = 0; i < dropListItems.size(); i++) {
				LabelValueBean dlib = dropListItems.get(i);
				if ((dlib != null) && (selectedValue.equals(dlib.value))) {
					index = i;
					break;
				}
			}
			if (index == -1)
				setSelection(index);
			else
				setSelection(index, animate);
			
		} else {
			setSelection(-1);
		}

	}
	
	/**
	 * A null listener is ignored, so any listener set earlier stays in place.
	 */
	public void setItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
		if (listener != null) {
			setOnItemSelectedListener(listener);
		}
	}
	
	public void setSelectId(String selectId) {
		this.selectId = selectId;
	}
	
	/**
	 * v is an item view with android.R.id.text1; its text becomes black, 24 sp and unpadded.
	 */
	public void styleSpinner(View v) {
		if (v == null) {
			return;
		}

		TextView tv = (TextView) v.findViewById(android.R.id.text1);

		if (tv != null) {
			tv.setTextColor(getResources().getColor(R.color.black));
			tv.setTextSize(24f);
			tv.setPadding(0, 0, 0, 0);
		}
	}
}
