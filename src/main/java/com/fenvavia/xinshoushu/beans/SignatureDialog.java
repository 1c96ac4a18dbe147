/*
 * Builds and shows a single-character handwriting dialog. It holds a SignatureView pad with an
 * optional highlighted title above it, plus a row of OK, clear and cancel buttons sharing one
 * SignatureButtonListener. The constructor computes pixel sizes via adjustViewDip; nothing appears
 * until showSignatureDialog builds the views and shows the Dialog. When recognition is enabled and
 * the name is not a guardian one, an OCRObj is created and passed to the pad. confirm() runs once:
 * it notifies the listener, saves the recorded strokes into SignatureObj.pointsB64 and tears down.
 * The Dialog's own dismiss goes through DismissListener to dismiss(), which only calls onDismiss.
 * The flags, the pad and config are package-private so that the button listener and the handler
 * can use them.
 */
package com.fenvavia.xinshoushu.beans;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.fenvavia.xinshoushu.Interface.ISingleInputApi;
import com.fenvavia.xinshoushu.Interface.SignatureDialogListener;
import com.fenvavia.xinshoushu.Interface.ViewDipAdjustable;
import com.fenvavia.xinshoushu.UI.OCRObj;
import com.fenvavia.xinshoushu.UI.SignatureView;
import com.fenvavia.xinshoushu.config.ConfigManager;

/**
 * 文件描述 通用单字手写
 */
public final class SignatureDialog implements ISingleInputApi, ViewDipAdjustable
{
	/**
	 * confirmBtnStyle value that selects the photo-style OK drawables.
	 */
	private static final int PHOTO_BUTTON_STYLE = 2;
	/**
	 * Relative size multiplier applied to the highlighted span of the title.
	 */
	private static final float TITLE_SCALE = (float) 1.6;
	private static final int MIN_ROW_HEIGHT = 100;

	private Dialog dialog;
	private SignatureDialogListener confirmListener;

	int distinguishResult = 0;// 识别结果:0 为未进行识别 , 1为识别成功, -1 为识别失败

	/**
	 * Set by SignatureButtonListener on any touch and read through isOkPressed and isCancelled.
	 */
	boolean okPressed = false;
	boolean cancelPressed = false;

	SignatureView signaturePad;
	Context context;
	private int animationStyle;
	private int signatureWidth;
	private int signatureHeight;
	private int dialogWidth;
	private int dialogHeight;
	private int bottomRowHeight;
	private int spacerWidth;
	private int iconWidth;// 按钮宽度
	private int iconHeight;// 按钮高度
	private String statusText;
	private String projName;
	/**
	 * Guards confirm() so that its callback and teardown happen at most once.
	 */
	private boolean confirmed = false;

	private SignatureObj signature;
	ConfigManager config;
	/**
	 * DialogHandler reads this thread, interrupts it and nulls it.
	 */
	Thread recognitionThread;
	/**
	 * Handler() binds to the looper of the constructing thread, so a SignatureDialog must be
	 * constructed on a thread with a Looper.
	 */
	private Handler handler = new DialogHandler(this);

	/**
	 * Stays null unless buildLayout enables recognition.
	 */
	OCRObj ocrObj;

	/**
	 * 手写对话框。
	 */
	public SignatureDialog(final Context context, final SignatureObj mToShow, final ConfigManager config,
			final int iconWidth, final int iconHeight)
	{

		this.context = context;
		this.iconWidth = iconWidth;
		this.iconHeight = iconHeight;
		this.config = config;
		this.signature = mToShow;
		this.signatureWidth = this.signature.single_width;
		this.signatureHeight = this.signature.single_height;
		// Needs config and signature to be assigned first, since it reads both.
		adjustViewDip();
	}

	/**
	 * 需要高亮的title文字起始点是否都正确
	 */
	private static boolean isTitleSpanValid(final SignatureObj mToShow)
	{
		// The end offset is inclusive, hence the +1 in setSpan. For title "abc", offsets 1..2
		// pass, while 1..3 fail because 3 is not less than 3.
		return mToShow.titleSpanFromOffset >= 0 && mToShow.titleSpanFromOffset <= mToShow.titleSpanToOffset
				&& mToShow.titleSpanToOffset < mToShow.title.length();
	}

	/**
	 * 显示手写，确认，关闭按钮签名界面
	 */
	@Override
	public void showSignatureDialog()
	{
		// No view or Dialog exists before this call. projName and the animation must be set
		// beforehand to take effect.
		buildLayout();
	}

	@Override
	public View getDoodleView()
	{
		// 没有Doodle
		return null;
	}

	@Override
	public void refreshLayout()
	{
		// 嘛也不用做
	}

	/**
	 * 设置所用的识别引擎名称
	 */
	@Override
	public void setProjName(String projName)
	{
		this.projName = projName;
	}

	@Override
	public void setAnimation(int anim)
	{
		this.animationStyle = anim;

	}

	@Override
	public void setOnConfirmListener(SignatureDialogListener listener)
	{
		confirmListener = listener;
	}

	/**
	 * 按签名尺寸缩放签名图片
	 */
	@Override
	public Bitmap scaleSignature()
	{
		Bitmap pointBitmap = signaturePad.getSignatureBitmap(null);
		float width = pointBitmap.getWidth();
		float height = pointBitmap.getHeight();

		Matrix matrix = new Matrix();
		float sx = signatureWidth / width;
		float sy = signatureHeight / height;
		// Picks the factor of the tighter side so the whole bitmap fits. Example: a 400x200 bitmap
		// with a 200x200 target has ratio 1 not greater than 2, so sx = 0.5 and the result is
		// 200x100. A scale above 1 returns the bitmap unscaled, so it only ever shrinks.
		float scale = (((float) signatureWidth / (float) signatureHeight) > (width / height)) ? sy : sx;

		if ((scale <= 1.0))// 判断如果图片需要缩小
		{
			matrix.postScale(scale, scale);
			Bitmap resizedBitmap = Bitmap.createBitmap(pointBitmap, 0, 0, pointBitmap.getWidth(),
					pointBitmap.getHeight(), matrix, true);
			return resizedBitmap;

		}

		return pointBitmap;
	}

	/**
	 * 销毁界面
	 */
	private void dismissDialog()
	{
		// The pad is released only together with the dialog, so a second call does nothing.
		if (dialog != null)
		{
			dialog.dismiss();
			dialog = null;
			if (signaturePad != null)
			{
				signaturePad.release();
				signaturePad = null;
			}
		}
	}

	private void clearSignatureView()
	{
		// Releases the pad without touching the dialog window.
		if (signaturePad != null)
		{
			signaturePad.release();
			signaturePad = null;
		}
	}

	@Override
	public void confirm()
	{
		if (!confirmed)
		{
			// The flag is set first. onConfirm runs before pointsB64 is assigned, and the data is
			// read before dismissDialog() nulls the pad.
			confirmed = true;
			if (confirmListener != null)
				confirmListener.onConfirm();
			signature.pointsB64 = signaturePad.getRecordedData();
			Log.e("BJCA","mToShow.pointsB64 recorded");
			dismissDialog();
		}
	}

	@Override
	public void cancel()
	{
		// Unlike confirm, there is no once-only guard here.
		if (confirmListener != null)
			confirmListener.onCancel();
		dismissDialog();
	}

	@Override
	public void dismiss()
	{
		// Closes nothing. It is reached from DismissListener after the Dialog has closed.
		if (confirmListener != null)
			confirmListener.onDismiss();
	}

	@Override
	public void adjustViewDip()
	{
		final int screenWidth = config.getScreenWidthPixals();
		final int screenHeight = config.getScreenHeightPixals();
		final int actionbarHeight = config.getSystemBarHeight();
		final int dialogWidth = config.dipToPixel(signature.single_dialog_width);
		// The height is capped at the screen minus the system bar, then raised to at least one
		// button row. Example: with a 1000 px screen and a 60 px bar, a 1200 px request becomes
		// 940.
		int dialogHeight = Math.min(config.dipToPixel(signature.single_dialog_height), screenHeight - actionbarHeight);
		int rowHeight = config.getFitPxSize(100);
		if (dialogHeight < rowHeight)
		{
			dialogHeight = rowHeight;
		}
		// Width is capped at the screen width.
		this.dialogWidth = Math.min(screenWidth, dialogWidth);
		this.dialogHeight = dialogHeight;
		this.bottomRowHeight = rowHeight;
		// Width of each spacer between the buttons.
		this.spacerWidth = config.getFitPxSize(50);
	}

	/**
	 * 添加签名界面的内容
	 */
	private void buildLayout()
	{
		final int style = signature.confirmBtnStyle;
		final FrameLayout rootContent = new FrameLayout(context);
		final FrameLayout.LayoutParams contentLp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		rootContent.setLayoutParams(contentLp);
		final LinearLayout rootQuestion = new LinearLayout(context);
		final LinearLayout.LayoutParams questionLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		rootQuestion.setLayoutParams(questionLp);
		rootQuestion.setGravity(Gravity.CENTER_HORIZONTAL);
		rootQuestion.setOrientation(LinearLayout.VERTICAL);
		rootQuestion.setBackgroundDrawable(config.getSingleBackground());

		// add titleView
		if (signature.title != null)
		{
			final TextView inputType = new TextView(context);
			inputType.setPadding(config.getFitPxSize(40), config.getFitPxSize(20), config.getFitPxSize(40), 0);
			inputType.setTextScaleX((float) 1.1);
			final ViewGroup.LayoutParams titleLp = new ViewGroup.LayoutParams(dialogWidth,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			inputType.setLayoutParams(titleLp);
			inputType.setGravity(Gravity.CENTER);
			inputType.setTextColor(Color.parseColor("#7b515151"));

			SpannableString msp = new SpannableString(signature.title);
			// An invalid range leaves the title unstyled rather than throwing. Flag 33 is
			// SPAN_EXCLUSIVE_INCLUSIVE.
			boolean titleISValid = isTitleSpanValid(signature);
			if (titleISValid)
			{
				msp.setSpan(new RelativeSizeSpan(TITLE_SCALE), signature.titleSpanFromOffset,
						signature.titleSpanToOffset + 1, 33);
			}
			inputType.setText(msp);
			// The title is the first child of the FrameLayout, so the pad added later draws on top
			// of it.
			rootContent.addView(inputType);
		}

		// 如果当前单字进行识别,
		if (signature.isdistinguish != 0 && !signature.distinguishName.contains("法定监护人"))
		{
			// projName must already be set here, because it is passed to OCRObj.
			ocrObj = new OCRObj(context, 3, projName);
		}

		// Only a recognizing pad receives ocrObj. Its height leaves bottomRowHeight free for the
		// button row.
		if (signature.isdistinguish != 0 && !signature.distinguishName.contains("法定监护人"))
		{
			// 如果进行识别 并且 不是法定监护人

			signaturePad = new SignatureView(context, config, dialogWidth, dialogHeight - bottomRowHeight,
					1, signature, ocrObj);
		}
		else
		{
			signaturePad = new SignatureView(context, config, dialogWidth, dialogHeight - bottomRowHeight,
					1, signature);
		}
		// The pen colour comes from config.
		signaturePad.setPenColor(config.getPenColor());

		// 底部操作区
		final TableLayout tableLayout = new TableLayout(context);
		final ViewGroup.LayoutParams tableLp = new TableLayout.LayoutParams(dialogWidth, bottomRowHeight);
		tableLayout.setLayoutParams(tableLp);
		tableLayout.setOrientation(TableLayout.HORIZONTAL);
		tableLayout.setGravity(Gravity.CENTER);
		tableLayout.setBackgroundColor(Color.TRANSPARENT);

		// 底部按钮
		final ImageButton ok = new ImageButton(context);
		final ImageButton clear = new ImageButton(context);
		final ImageButton cancel = new ImageButton(context);
		final ViewGroup.LayoutParams buttonLp = new LinearLayout.LayoutParams(iconWidth, iconHeight);
		ok.setLayoutParams(buttonLp);
		clear.setLayoutParams(buttonLp);
		cancel.setLayoutParams(buttonLp);

		// 按钮的布局
		final LinearLayout tableInnerLayout = new LinearLayout(context);
		final LinearLayout.LayoutParams innerTableLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		tableInnerLayout.setLayoutParams(innerTableLp);
		tableInnerLayout.setGravity(Gravity.CENTER);

		final LinearLayout emptyDivider = new LinearLayout(context);
		final LinearLayout emptyDividerSecond = new LinearLayout(context);
		final LinearLayout.LayoutParams emptyDividerLP = new LinearLayout.LayoutParams(spacerWidth,
				LinearLayout.LayoutParams.MATCH_PARENT);
		emptyDivider.setLayoutParams(emptyDividerLP);
		emptyDividerSecond.setLayoutParams(emptyDividerLP);

		// Order is OK, spacer, clear, spacer, cancel.
		tableInnerLayout.addView(ok);
		tableInnerLayout.addView(emptyDivider);
		tableInnerLayout.addView(clear);
		tableInnerLayout.addView(emptyDividerSecond);
		tableInnerLayout.addView(cancel);
		tableLayout.addView(tableInnerLayout);

		// 取得所需要的按钮切图
		if (style == PHOTO_BUTTON_STYLE)
		{
			ok.setBackgroundDrawable(config.getOK_PHOTO());
		}
		else
		{
			ok.setBackgroundDrawable(config.getOK());
		}

		clear.setBackgroundDrawable(config.getClear());
		cancel.setBackgroundDrawable(config.getCancel());

		// One listener serves all three buttons and tells them apart by view identity.
		final SignatureButtonListener l = new SignatureButtonListener(this, ok, style, clear, signature, cancel);
		ok.setOnTouchListener(l);
		clear.setOnTouchListener(l);
		cancel.setOnTouchListener(l);

		// 添加写签名区
		rootContent.addView(signaturePad);
		// 添加标题
		rootQuestion.addView(rootContent);
		// 添加底部按钮
		rootQuestion.addView(tableLayout);

		// 取得所需要的动画信息
		if (animationStyle != 0)
		{
			// 自定义动画
			dialog = new Dialog(context, animationStyle);
		}
		else
		{
			// 取得系统默认的动画效果
			dialog = new Dialog(context);
		}
		// Any close, whether from confirm, cancel or the back key, ends in dismiss() and
		// onDismiss.
		dialog.setOnDismissListener(new DismissListener(this));

		// 触屏外部不关闭
		dialog.setCanceledOnTouchOutside(false);
		// The title feature is requested before any content is set, as Dialog requires.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();

		// 对话框的显示位置 X,Y
		wmlp.x = signature.xoffset;
		wmlp.y = signature.yoffset;

		// Offsets from SignatureObj position the window relative to its gravity.
		dialog.onWindowAttributesChanged(wmlp);
		dialog.show();
		// Content is attached after show().
		dialog.getWindow().setContentView(rootQuestion);
	}

	/**
	 * 返回签名是否取消
	 */
	public boolean isCancelled()
	{
		// True once the cancel button has received any touch.
		return cancelPressed;
	}

	/**
	 * 获取签名结果成功标识
	 */
	public boolean isOkPressed()
	{
		// True once the OK button has received any touch, even if nothing was confirmed.
		return okPressed;
	}

	@Override
	public int getDistinguishResult() {
		// 0 means no recognition, 1 success, -1 failure or a guardian name.
		return distinguishResult;
	}
}
