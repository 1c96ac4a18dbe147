/*
 * EditText that draws an underline, rectangle or rounded-rectangle border and shows optional left
 * and right icons on focus. While a right icon is set, a release in the right 50 pixels clears the
 * text. When focus leaves, the text is checked as a mobile number or email. Callers read the last
 * result through getVerify and getErrMsg; a failed check also turns the text red and shows a
 * toast.
 */
package cn.com.zenvenix.base.common.ui.edittext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import unnamed.ToastHelper;
import unnamed.Validator;

/**
 * 自定义的EditText
 *
 */
public class CustomEditText extends EditText {

	private Context context;
	private int shape = 0;
	
	private RectF bounds = new RectF();
	boolean password = false;
	/**
	 * -1 means no check; 0 selects the mobile rule and 1 the email rule in validate.
	 */
	int patternType = -1;
	/**
	 * Starts true and is only overwritten for a recognised patternType, so otherwise it keeps its
	 * last value.
	 */
	boolean valid = true;
	String errMsg = "";
	private Drawable leftIcon;
	private Drawable rightIcon;
	private Paint borderPaint;

	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context= context;
		
		borderPaint = new Paint();
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setColor(android.graphics.Color.BLACK);
		addTextChangedListener(new InputTextWatcher(this));
	}
	
	public boolean getVerify(){
		return valid;
	}
	
	public String getErrMsg(){
		return errMsg;
	}
	
	public void setPatternType(int pt){
		this.patternType = pt;
	}
	
	public void setPassword(boolean password){
		this.password = password;
	}
	
	public void setLeftIcon(int drawableId){
		leftIcon = context.getResources().getDrawable(drawableId);
	}
	
	public void setRightIcon(int drawableId){
		rightIcon = context.getResources().getDrawable(drawableId);
	}
	
	public void setColor(int color)
	{
		borderPaint.setColor(color);
	}

	/**
	 * 0：下划线,1：矩形,2：圆角矩形
	 * @param shape
	 */
	public void setShape(int shape) {
		this.shape = shape;
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int scrollX = this.getScrollX();
		int measuredWidth = this.getMeasuredWidth();
		// Any shape other than 0, 1 or 2 draws no border. Adding scrollX keeps the right end at
		// the visible edge when the text scrolls, since the canvas is shifted by the scroll before
		// onDraw.
		switch (shape) {
		case 0:
			canvas.drawLine(0, getHeight() - 1, scrollX + measuredWidth, getHeight() - 1, borderPaint);
			break;
		case 1:
			canvas.drawRect(1, 1, scrollX + measuredWidth, this.getHeight() - 1, borderPaint);
			break;
		case 2:
			bounds.left = 1;
			bounds.top = 1;
			bounds.right = scrollX + measuredWidth;
			bounds.bottom = this.getHeight() - 1;
			canvas.drawRoundRect(bounds, 20, 20, borderPaint);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (rightIcon != null) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// Raw screen coordinates are compared with the view's global visible rectangle,
				// narrowed to its rightmost 50 pixels.
				final int x = (int)event.getRawX();
				final int y = (int)event.getRawY();
				Rect rect = new Rect();
				getGlobalVisibleRect(rect);
				// 右侧50像素区域为清除按钮
				rect.left = rect.right - 50;
				if (rect.contains(x, y)) {
					setText("");
				}
			}
		}
		// Password fields get TYPE_NULL while pressed and the URI text type otherwise; the
		// password mask is set again after each type change.
		if (password && event.getAction() == MotionEvent.ACTION_DOWN) {
			setInputType(InputType.TYPE_NULL);
		}else{
			setInputType(InputType.TYPE_TEXT_VARIATION_URI);
		}
		if (password) {
			setTransformationMethod(PasswordTransformationMethod.getInstance());
		}

		return super.onTouchEvent(event);
	}
	
	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		// showLeftIcon passes null for the right drawable, so each focus change first hides the
		// clear icon; it returns only when focus is gained with non-empty text.
		showLeftIcon();
		setTextColor(android.graphics.Color.BLACK);
		if (!focused) {
			validate();
		}else{
			if (getText().length()>0) {
				showRightIcon();
			}
		}
	}
	
	public void showLeftIcon(){
		setCompoundDrawablesWithIntrinsicBounds(
				  leftIcon, null, null, null);
	}
	
	public void showRightIcon(){
		setCompoundDrawablesWithIntrinsicBounds(
				  leftIcon, null, rightIcon, null);
	}
	
	public void validate(){
		String txt = getText().toString();
		switch (patternType) {
		case 0:
			valid = Validator.isMobile(txt);
			errMsg = "手机号非法"; 
			break;
		case 1:
			valid = Validator.isEmail(txt);
			errMsg = "邮箱非法"; 
			break;
		}
		// Returns before the black reset, so the red colour stays until a later check passes.
		if (!valid) {
			setTextColor(android.graphics.Color.RED);
			ToastHelper.show(errMsg);
			return;
		}
		setTextColor(android.graphics.Color.BLACK);
		
	}
	
}
