/*
 * Runs a dialog in which each character of signature.commitment is written by hand, one character
 * at a time, and the results are collected for later use. show() picks one of two layouts from the
 * screen size and orientation and records the choice in the static displayMode. In the
 * single-character layout, handleCaptured crops and scales each finished stroke and optionally
 * runs it through OCRObj, then stores the result in the SignatureResult slot at the matching
 * commitment position inside config's word buffer and posts messages to the two handlers.
 * showNextChar then skips punctuation and moves the hint on. getMergedBitmap stitches the stored
 * thumbnails into one image, and saveStatistics merges per-character recognition failure counts
 * into a JSON file.
 */
package com.fenvavia.xinshoushu.beans;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvavia.xinshoushu.Interface.SignatureDialogListener;
import com.fenvavia.xinshoushu.UI.BitmapSpan;
import com.fenvavia.xinshoushu.UI.DoodleView;
import com.fenvavia.xinshoushu.UI.OCRObj;
import com.fenvavia.xinshoushu.UI.SignatureView;
import com.fenvavia.xinshoushu.UI.SignaturePageView;
import com.fenvavia.xinshoushu.UI.WritingGridView;
import com.fenvavia.xinshoushu.config.ConfigManager;
import com.fenvavia.xinshoushu.utils.FileSaver;
import com.fenvavia.xinshoushu.utils.JsonHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public final class HandwritingDialog
{
	/**
	 * Message codes for updateHandler; handleCaptured sends STEP_1 with the stored word bitmap
	 * after every capture.
	 */
	private static final int STEP_1 = 1;
	private static final int STEP_2 = 2;
	private static final int STEP_3 = 3;
	private static final int STEP_4 = 4;
	private static final int STEP_5 = 5;
	private static final int STEP_6 = 6;

	private static final int HINT_DELAY = 20;
	private static final int SMALL_GAP = 12;
	private static final int LARGE_GAP = 75;

	private static final int MIN_CHECKS = 4;
	private static final float SCALE_FACTOR = 1.8f;

	/**
	 * The "what" code posted to distinguishHandler after a capture; the recognition branch of
	 * handleCaptured writes the same value 127 as a literal.
	 */
	private static final int MSG_WHAT_UPDATE = 127;

	/**
	 * Sizes in design units that config.getFitPxSize turns into pixels in the constructor and in
	 * refreshFitSizes.
	 */
	private static final int defaultFitWidth = 600;
	private static final int defaultGap = 15;
	private static final int mediumSize = 500;
	private static final int defaultPenWidth = 130;
	private static final int largeSize = 500;
	private static final int wideSize = 180;
	private static final int smallSize = 55;
	private static final int tinySize = 100;
	private static final int halfSize = 450;
	private static final int hintSize = 450;

	private static final int margin = 50;
	private static final int minMargin = 50;

	/**
	 * Static, so the mode set by the most recent show() applies to every instance; getMergedBitmap
	 * and getScrollThumbnail branch on it.
	 */
	private static ScrollMode displayMode = ScrollMode.Scrollable;

    /**
     * Shared black, anti-aliased, 2-pixel stroke paint, configured once by the static block below.
     */
    private static Paint strokePaint = new Paint();

	Context context;
    private Dialog dialog;
    private int themeResId;

    boolean statisticsEnabled;

    private int buttonWidth;
    private int buttonHeight;

    private BitmapSpan[] images;

    private int panelWidth;
    int boxSize;
    /** 书写提示字高度*/
    int guideHeight;
    private int gapSize;
    private int pickerSize;
    private int canvasHeight;
    private int bottomBarHeight;
    private int bottomPadding;

    /**
     * Recogniser; buildLayoutDialog always creates one, while showFullScreenDialog creates one
     * only when signature.isdistinguish is non-zero, so setOcrPath must be called before show().
     */
    OCRObj ocr;
    private String ocrPath;

	int resultCount;

	public int getCheckResult() {
		return resultCount;
	}
	/**
	 * Advanced by showNextChar for each punctuation position it auto-completes; handleCaptured
	 * uses it as the target slot when forcedIndex is negative, and getScore returns it.
	 */
	int successCount;

	/**
	 * -1 means no override; any value of 0 or more makes handleCaptured store the next capture in
	 * that slot instead of successCount.
	 */
	int forcedIndex;

	// the index of the current word
    int currentIndex;
    // the current word
    String currentChar;

    /**
     * Copied from the signature; getMergedBitmap uses massWidth / wordWidth as the number of
     * thumbnails per row, and wordWidth and wordHeight bound the thumbnail scaling.
     */
    private int massWidth;
    int wordWidth;
    int wordHeight;
	
	ConfigManager config;
	SignatureObj signature;

	SignatureDialogListener listener;

    boolean hintUsed;

    public boolean completed;

    boolean cancelled;

    boolean finished;

    boolean showGuide;

    /** 绘写空间 */
    SignatureView drawView;
    
    /** 书写区域中提示的当前字 */
    TextView wordTextView;

    /**
     * The guide view's text, read by showNextChar with the same index it uses for
     * signature.commitment, so both must line up character for character.
     */
    CharSequence sourceText;	
	
	SignaturePageView scrollView;

    /** 书写提示字 */
    WritingGridView guideView;

    /**
     * distinguishHandler receives the update message and updateHandler receives STEP_1 with the
     * bitmap; the guide view is also handed updateHandler.
     */
    Handler distinguishHandler;
    Handler updateHandler;

    /**
     * Recognition failures counted in this session, keyed like buildCountKey: a two-digit ordinal
     * among writable characters followed by the character, such as "03意"; LinkedHashMap keeps
     * insertion order for the JSON output.
     */
    Map<String, Integer> failureCounts;
    private String countPrefix;
    private String lastChar;
    private Map<String, Integer> loadedStatistics;

    /**
     * Writable (non-punctuation) characters of the commitment, in order, so entry k-1 is the k-th
     * character that has to be written.
     */
    private List<String> commitmentChars;

    static
    {
        strokePaint.setColor(Color.BLACK);
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2.0f);
    }
	
	/**
	 * @param imgs 动漫图片集合
	 * @param buttonWidth 按钮的宽
	 * @param buttonHeight 按钮的高
	 */
	public HandwritingDialog(Context context, SignatureObj signature, ConfigManager config, BitmapSpan[] imgs, int buttonWidth, int buttonHeight, boolean statisticsEnabled)
	{	
		this.countPrefix = "";
		this.currentChar = "";
		this.currentIndex = 0;
		this.showGuide = true;
		this.finished = false;
        this.completed = false;
        this.themeResId = 0;

        this.resultCount = 0;
        this.successCount = 0;

		this.forcedIndex = -1;

		this.cancelled = false;
        this.hintUsed = false;

        // Both handlers are created on the constructing thread, so the dialog must be constructed
        // on a thread that has a Looper.
        this.distinguishHandler = new AnimationHandler(this);
        this.updateHandler = new MessageHandler(this);

        this.context = context;

        this.buttonWidth = buttonWidth;
        this.buttonHeight = buttonHeight;

        this.images = imgs;
        
        this.config = config;
        this.signature = signature;
        this.massWidth = this.signature.mass_width;
        this.wordWidth = this.signature.mass_word_width;
        this.wordHeight = this.signature.mass_word_height;

        this.statisticsEnabled = statisticsEnabled;

        // Initial pixel sizes; buildLayoutDialog later rescales several of these fields in place.
        this.panelWidth = this.config.getFitPxSize(defaultFitWidth);
        this.config.getFitPxSize(defaultGap);
        this.boxSize = this.config.getFitPxSize(mediumSize);
        this.guideHeight = this.config.getFitPxSize(defaultPenWidth);
        this.gapSize = this.config.getFitPxSize(largeSize);
        this.pickerSize = this.config.getFitPxSize(wideSize);
        this.config.getFitPxSize(halfSize);
        this.canvasHeight = this.config.getFitPxSize(hintSize);
        this.bottomBarHeight = this.config.getFitPxSize(smallSize);
        this.bottomPadding = this.config.getFitPxSize(tinySize);

        if (this.commitmentChars == null) {
            this.commitmentChars = new ArrayList<String>();
        }
        if (this.failureCounts == null) {
            this.failureCounts = new LinkedHashMap<String, Integer>();
        }

        // keep only the characters that have to be written, punctuation is skipped
        for (int i = 1; i < this.signature.commitment.length()+1; i++) {
            // Any character in this class (ASCII and full-width punctuation) is left out; for
            // commitment "我，同意。" the list becomes [我, 同, 意]. The loop runs i from 1 to length and
            // reads charAt(i-1).
            Pattern pattern = Pattern.compile("[`~!@#$^&*()=|{}':;',\\[\\].<>/?~！@#￥……&*（）——|{}【】‘；：”“'。，、？]");
            Matcher matcher = pattern.matcher(String.valueOf(signature.commitment.charAt(i-1)));
            if (matcher.find() == false) {
                commitmentChars.add(String.valueOf(signature.commitment.charAt(i-1)));
            }
        }

    }

	/**
	 * Returns a new ARGB bitmap of the same size in which only pixels exactly equal to Color.RED
	 * become black; every other pixel keeps the zero (transparent) value that a new ARGB_8888
	 * bitmap starts with.
	 */
	private static Bitmap redToBlack(Bitmap bitmap)
	{
        Bitmap bitmapMerge = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Config.ARGB_8888);
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		for (int i = 0; i < width; i++)
		{
			for (int j = 0; j < height; j++)
			{

				if (bitmap.getPixel(i, j) == Color.RED)
				{
					bitmapMerge.setPixel(i, j, Color.BLACK);
				}

			}
		}

		return Bitmap.createBitmap(bitmapMerge);
	}
	
	/**
	 * Space becomes the ideographic space U+3000, and printable ASCII from 0x21 to 0x7E is shifted
	 * by 65248 (0xFEE0) into the full-width block, for example 'A' (0x41) becomes 0xFF21; control
	 * characters and anything above 0x7E stay as they are.
	 */
	private static String toFullWidth(CharSequence charSequence)
	{
        char[] c = charSequence.toString().toCharArray();
        for (int i = 0; i < c.length; i++)
        {
            if (c[i] == ' ')
            {
                c[i] = '\u3000';
            }
            else if (c[i] < '\177' && c[i] > ' ')
            {
                c[i] = (char) (c[i] + 65248);
            }
        }

        return new String(c);	
	}

    /**
     * Scales each non-null span's drawable to drawView's fit size and passes both to drawView,
     * with null passed through as null; drawView must already exist, and each drawable is cast to
     * BitmapDrawable.
     */
    private void showImages(BitmapSpan hBackground, BitmapSpan hHint)
	{
		Bitmap background, hint;
		if (hBackground == null)
		{
			background = null;
		}
		else {
			background = Bitmap.createScaledBitmap( ((BitmapDrawable) hBackground.getDrawable()).getBitmap(), this.drawView.fitWidth, drawView.fitHeight, true);
		}

		if (hHint == null)
		{
			hint = null;
		}
		else {
			hint = Bitmap.createScaledBitmap( ((BitmapDrawable) hHint.getDrawable()).getBitmap(), this.drawView.fitWidth, drawView.fitHeight, true);
		}

        drawView.setPartBitmaps(background, hint);
	}

	/**
	 * Inverse of redToBlack: only pixels exactly equal to the configured pen colour are copied, as
	 * red, so anti-aliased edge pixels of another shade are dropped; handleCaptured uses this to
	 * mark a stroke whose recognition failed.
	 */
	private Bitmap blackToRed(Bitmap bitmap)
	{
		Bitmap bitmapMerge = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Config.ARGB_8888);
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		for (int i = 0; i < width; i++)
		{
			for (int j = 0; j < height; j++)
			{

				if (bitmap.getPixel(i, j) == config.getPenColor())
				{
					bitmapMerge.setPixel(i, j, Color.RED);
				}

			}
		}

		return Bitmap.createBitmap(bitmapMerge);
	}

    /**
     * Counts the non-punctuation characters in commitment[0..n] (k of them) and builds the key
     * zero-padded k plus commitmentChars[k-1]. For "我，同意" with n=3 the punctuation "，" is dropped,
     * k=3 and the key is "03意"; k=12 gives "12…" with no padding. As a side effect it sets
     * countPrefix and lastChar, and the prefix must contain at least one writable character or
     * get(-1) throws.
     */
    private String buildCountKey(int n) {
        String strCm = this.signature.commitment.substring(0, n+1);

        String tempCommitment = "";
        char[] cm = strCm.toCharArray();

        for (int i = 0; i < cm.length; ++i) {
            Pattern pattern = Pattern.compile("[`~!@#$^&*()=|{}':;',\\[\\].<>/?~！@#￥……&*（）——|{}【】‘；：”“'。，、？]");
            Matcher matcher = pattern.matcher(String.valueOf(this.signature.commitment.charAt(i)));
            if (matcher.find() == false) {
                tempCommitment += this.signature.commitment.charAt(i);
            } else {
                continue;
            }

        }

        char[] chars = tempCommitment.toCharArray();

        this.lastChar = this.commitmentChars.get(chars.length-1);
        if (chars.length< 10)
        {
            this.countPrefix = "0" + String.valueOf(chars.length);
        }
        else
        {
            this.countPrefix = String.valueOf(chars.length);
        }

        String ss = this.countPrefix + this.lastChar;
        return ss;
    }
	
	/**
	 * Recomputes the same pixel sizes as the constructor, replacing any in-place rescaling that
	 * buildLayoutDialog applied to these fields.
	 */
	private void refreshFitSizes()
	{
		this.panelWidth = this.config.getFitPxSize(defaultFitWidth);
		this.config.getFitPxSize(defaultGap);
		this.boxSize = this.config.getFitPxSize(mediumSize);
		this.guideHeight = this.config.getFitPxSize(defaultPenWidth);
		this.gapSize = this.config.getFitPxSize(largeSize);
		this.pickerSize = this.config.getFitPxSize(wideSize);
		this.config.getFitPxSize(halfSize);
		this.canvasHeight = this.config.getFitPxSize(hintSize);
		this.bottomBarHeight = this.config.getFitPxSize(smallSize);
		this.bottomPadding = this.config.getFitPxSize(tinySize);
	}

    /**
     * Layout for the Scrollable mode: a SignatureWidget filling the screen width and the usable
     * height minus the button bar, with the OK/cancel row below it.
     */
    private void showFullScreenDialog()
	{
		LinearLayout.LayoutParams linearLParam;
		
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		
		LinearLayout mainLayout = new LinearLayout(context);
		mainLayout.setLayoutParams(new LinearLayout.LayoutParams(
				dm.widthPixels, dm.heightPixels));
		mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setBackgroundColor(0xFFDADDEA);
		
		ImageButton btnYes = new ImageButton(context);
		ImageButton btnNo = new ImageButton(context);

		// The Rect is empty, so every side is zero and the subtractions below leave the width and
		// height unchanged.
		Rect rect = new Rect();
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				this.config.getScreenWidthPixals() - rect.left - rect.right,
				this.config.getAppUsableAreaHeight()
						- bottomBarHeight
						- this.config.dipToPixel(rect.bottom)
						- this.config.dipToPixel(rect.top)/2);
		
		// Without recognition, ocr keeps its current value (null unless it was set earlier) and is
		// passed to the widget as it is.
		if (this.signature.isdistinguish != 0)
        {
            ocr = new OCRObj(context,3, ocrPath);
        }
        
        scrollView = new SignatureWidget(this, context, layoutParams, config, signature, ocr, statisticsEnabled);
		
		linearLParam = new LinearLayout.LayoutParams(buttonWidth,
				buttonHeight);		
		btnYes.setLayoutParams(linearLParam);

		linearLParam = new LinearLayout.LayoutParams(buttonWidth,
				buttonHeight);
		btnNo.setLayoutParams(linearLParam);
		
		btnYes.setBackgroundDrawable(config.getOK());	
		btnNo.setBackgroundDrawable(config.getCancel());
		
		LinearLayout subLayout_BT = new LinearLayout(context);
		subLayout_BT.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
		subLayout_BT.setGravity(Gravity.CENTER);
		
		LinearLayout subLayout_BT_L = new LinearLayout(context);
		linearLParam = new LinearLayout.LayoutParams(this.config.getFitPxSize(200),
				ViewGroup.LayoutParams.FILL_PARENT);		
		subLayout_BT_L.setLayoutParams(linearLParam);
		
		LinearLayout subLayout_BT_Mid = new LinearLayout(context);
		linearLParam = new LinearLayout.LayoutParams(this.config.getFitPxSize(200),
				ViewGroup.LayoutParams.FILL_PARENT);
		subLayout_BT_Mid.setLayoutParams(linearLParam);
		
		LinearLayout subLayout_BT_R = new LinearLayout(context);
		linearLParam = new LinearLayout.LayoutParams(this.config.getFitPxSize(200),
				ViewGroup.LayoutParams.FILL_PARENT);
		subLayout_BT_R.setLayoutParams(linearLParam);

		subLayout_BT.addView(btnYes);
		subLayout_BT.addView(subLayout_BT_Mid);
		subLayout_BT.addView(btnNo);
		
		mainLayout.addView(scrollView);
		
		mainLayout.addView(subLayout_BT, ViewGroup.LayoutParams.FILL_PARENT,
				bottomBarHeight);

		// One listener serves both buttons and receives both, so it can tell them apart.
		ButtonTouchListener asyncTouch = new ButtonTouchListener(this, btnYes, btnNo);
	
		btnYes.setOnTouchListener(asyncTouch);
		btnNo.setOnTouchListener(asyncTouch);

        if (themeResId != 0)
        {
            dialog = new Dialog(context, themeResId);
        }
        else
		{
            dialog = new Dialog(this.context);
		}
        
        dialog.setOnDismissListener(new DialogDismissListener(this));

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setCanceledOnTouchOutside(false);
        // In this mode the dialog is shown before its content view is set; clearing
        // FLAG_NOT_FOCUSABLE and FLAG_ALT_FOCUSABLE_IM lets the window take focus and interact
        // with the input method.
        dialog.show();
        dialog.getWindow().setContentView(mainLayout);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

	}
	
	/**
	 * Layout for Normal mode: guide row, writing canvas with the hint glyph behind the strokes,
	 * then the button row, all in the screen's width.
	 */
	private void buildLayoutDialog() {
		config.getFitPxSize(30);
		float textBase = config.getFitPxSize(20);
		// Integer arithmetic on the unscaled fit sizes, computed before panelWidth is replaced
		// below.
		float padBase = (panelWidth - boxSize) / 2;

		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);

		// ratio scales the fit-size fields so that 90% of the screen width is covered; panelWidth
		// itself then becomes the full screen width.
		float ratio = (float) (config.getScreenWidthPixals() * 0.9 / panelWidth);
		panelWidth = dm.widthPixels;
		// Integer division comes first; on a 1080x1920 screen, 1080/7 = 154, times 6 is 924, and
		// 0.75 × (1920 − 924) gives a 747-pixel canvas, with the remaining quarter (249) computed
		// for the button row.
		canvasHeight = (int)((dm.heightPixels - panelWidth / 7 * 6) * 0.75);
		float pad = padBase * ratio;
		boxSize = (int)(boxSize * ratio);
		// The scaled value is overwritten, so the guide view is built with the full panel width.
		boxSize = panelWidth;
		gapSize = (int)(gapSize * ratio);
		pickerSize = (int)(pickerSize * ratio);
		bottomPadding = (int) (ratio * bottomPadding);
		config.getDeviceDensity();

		float canvasTextSize = (float)(textBase * 1.6);

		// Main layout
		LinearLayout mainLayout = new LinearLayout(context);
		mainLayout.setLayoutParams(new LinearLayout.LayoutParams(
				dm.widthPixels, dm.heightPixels));
		mainLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setBackgroundDrawable(new ColorDrawable(Color.WHITE));

		// word canvas
		FrameLayout canvasLayout = new FrameLayout(context);
		canvasLayout.setLayoutParams(new FrameLayout.LayoutParams(panelWidth, canvasHeight));
		
		RelativeLayout rLayout = new RelativeLayout(context);
		rLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		rLayout.setGravity(Gravity.CENTER);
		
		// A zero-size EditText that requests focus when built; input type 0 is TYPE_NULL, so it
		// accepts no typed text.
		EditText locker_key = new EditText(context);
		locker_key.setFocusable(true);
		locker_key.setFocusableInTouchMode(true);
		locker_key.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
		locker_key.setInputType(0);
		locker_key.requestFocus();
		
		wordTextView = new TextView(context);
		wordTextView.setLayoutParams(new ViewGroup.LayoutParams(panelWidth, canvasHeight));
		// With the default unit this is 112.5 sp, drawn as the large grey hint glyph behind the
		// strokes.
		wordTextView.setTextSize(112.5f);
		wordTextView.setGravity(Gravity.CENTER);
		
	    int boxGlyphColor = Color.parseColor("#FF5A5A5A");
	    wordTextView.setTextColor(boxGlyphColor);
		ocr = new OCRObj(context, 3, ocrPath);

		drawView = new SignatureView(context, config, panelWidth, canvasHeight, false, 2, signature.antialias, ocr);
        
        drawView.setPenColor(config.getPenColor());

		rLayout.addView(wordTextView);
		canvasLayout.addView(rLayout);
		// FrameLayout draws children in the order added, so drawView sits on top of the hint text
		// and receives the touches first.
		canvasLayout.addView(drawView);

		LinearLayout subLayout = new LinearLayout(context);
		subLayout.setGravity(Gravity.CENTER);
		subLayout.setLayoutParams(new LinearLayout.LayoutParams(panelWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
		subLayout.setOrientation(LinearLayout.HORIZONTAL);
        subLayout.setPadding((int) pad, 0, 0, 0);

		Thread thread = new Thread(new DelayedInitTask(this));
		if (config.getAnimSingleWordBuffer() == null || config.getAnimSingleWordBuffer().size() == 0) {
            // run() executes WordListBuilder on the calling thread, so the word buffer is filled
            // before the next step; it only runs when the buffer is null or empty, and the
            // DelayedInitTask thread is handed to it rather than started here.
            new Thread(new WordListBuilder(this, thread)).run();
        }
		
		try
		{
		    Thread.currentThread();
		    Thread.sleep(200);

		} catch (InterruptedException e)
		{
		    e.printStackTrace();
		}

		// The hint is empty when there is no buffer or every slot already has content; otherwise
		// it shows the commitment's first character, even when that character is punctuation.
		if (config.getAnimSingleWordBuffer() == null)
		{
			wordTextView.setText("");
		}
		else if (allWordsWritten() == true)
		{
			wordTextView.setText("");
		}
		else
		{
			wordTextView.setText(String.valueOf(signature.commitment.charAt(0)));
		}
		
		// 默认为显示
		if (showGuide == true)
		{
            guideView = new WritingGridView(config, context, boxSize, signature.commitment, updateHandler);
		}
        guideView.setPaintColor(Color.parseColor("#7b7e80"));

        config.getFitPxSize(16);
        guideView.setTextSize(canvasTextSize);
        
		// Captured after the guide view exists so showNextChar can index it in step with the
		// commitment.
		sourceText = guideView.getText();
		drawView.setListener(new DialogStateCallback(this));
		
        // 工具栏
		ImageButton btnYes = new ImageButton(context);
		ImageButton btnNo = new ImageButton(context);

		LinearLayout.LayoutParams linearLParam = new LinearLayout.LayoutParams(buttonWidth,
				buttonHeight);		
		btnYes.setLayoutParams(linearLParam);

		linearLParam = new LinearLayout.LayoutParams(buttonWidth,
				buttonHeight);
		btnNo.setLayoutParams(linearLParam);

		btnYes.setBackgroundDrawable(config.getOK());
		btnNo.setBackgroundDrawable(config.getCancel());
		
        LinearLayout subLayout_BT = new LinearLayout(context);
        subLayout_BT.setLayoutParams(new LinearLayout.LayoutParams(
                panelWidth, (int) ((dm.heightPixels - panelWidth / 7 * 6) * 0.25)));
        subLayout_BT.setGravity(Gravity.CENTER);
        
        LinearLayout subLayout_BT_Mid = new LinearLayout(context);
        linearLParam = new LinearLayout.LayoutParams(config.getFitPxSize(100),
                ViewGroup.LayoutParams.FILL_PARENT);
        subLayout_BT_Mid.setLayoutParams(linearLParam);

		subLayout_BT.addView(btnYes);
		subLayout_BT.addView(subLayout_BT_Mid);
		subLayout_BT.addView(btnNo);

		mainLayout.addView(locker_key);
		// addView(child, width, height) gives each child new layout params; the order fixes the
		// vertical stacking of the dialog.
		mainLayout.addView(guideView, panelWidth, guideHeight);
		mainLayout.addView(canvasLayout, panelWidth, canvasHeight);
        mainLayout.addView(subLayout_BT, panelWidth, bottomPadding);

		ConfirmCancelTouchListener asyncTouch = new ConfirmCancelTouchListener(this, btnYes, btnNo);

		btnYes.setOnTouchListener(asyncTouch);
		btnNo.setOnTouchListener(asyncTouch);

        if (themeResId != 0)
        {
            dialog = new Dialog(this.context, this.themeResId);
        }
        else {
            dialog = new Dialog(this.context);
        }

        dialog.setOnDismissListener(new SignatureDismissListener(this));

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Unlike the full-screen path, the content is set before show().
        dialog.getWindow().setContentView(mainLayout);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.show();		
	}

	/**
	 * True only when the buffer exists and every slot has content; an empty buffer gives true and
	 * a null buffer gives false.
	 */
	final boolean allWordsWritten()
	{
		boolean complete = false;
		if (config.getAnimSingleWordBuffer() != null)
		{
			for (int i = 0; i < config.getAnimSingleWordBuffer().size(); i++)
			{
				if (((SignatureResult) config.getAnimSingleWordBuffer().get(i)).isHasContent() == false)
				{
					return false;
				}
				else
				{
					continue;
				}	
			}
			
			return true;
		}
		return complete;
	}
	
	/**
	 * Same scan as allWordsWritten but on the drawing flag, which handleCaptured clears for a
	 * failed recognition, so a failed character counts as written here but not as checked.
	 */
	boolean allWordsChecked()
	{
		boolean checked = false;
		if (config.getAnimSingleWordBuffer() != null)
		{
			for (int i = 0; i < config.getAnimSingleWordBuffer().size(); i++)
			{
				if (((SignatureResult) config.getAnimSingleWordBuffer().get(i)).isHasDrawing() == false)
				{
					return false;
				}
				else
				{
					continue;
				}	
			}
			
			return true;
		}
		return checked;		
	}

    /**
     * Handles one finished character: crop and reset the canvas, scale the crop, store it in the
     * target slot, optionally recognise it, then notify both handlers.
     */
    void handleCaptured()
    {
        Bitmap bitmap = drawView.getCroppedBitmap();

        drawView.reset();

        if (bitmap == null)
        {
            bitmap = null;
        }
        else
        {
            float width = bitmap.getWidth();
            float height = bitmap.getHeight();

            // Compares the integer quotient wordWidth / wordHeight with the crop's float aspect
            // ratio. For a 300×150 crop with a 100×100 word box, 1 < 2 and 300 ≥ 100, so the crop
            // is redrawn into a boxSize/7 square (154×154 when boxSize is 1080). A 120×300 crop
            // takes the other branch and becomes 40×100. Crops smaller than the box stay unscaled.
            if (this.wordWidth / this.wordHeight < width / height)
            {
                if (width >= this.wordWidth)
                {
                    Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    Rect dst = new Rect(0, 0, this.boxSize / 7, this.boxSize / 7);
                    Bitmap bitmapThumb = Bitmap.createBitmap(dst.width(), dst
                            .height(), Config.ARGB_8888);

                    Canvas canvas = new Canvas(bitmapThumb);
                    canvas.drawBitmap(bitmap, src, dst, new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

                    bitmap.recycle();
                    bitmap = bitmapThumb;
                }
            } else
            {
                if (height >= this.wordHeight)
                {
                    Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    Rect dst = new Rect(0, 0, (int) (width * ((float) this.wordHeight / height)), this.wordHeight);
                    Bitmap bitmapThumb = Bitmap.createBitmap(dst.width(),
                            dst.height(), Config.ARGB_8888);

                    Canvas canvas = new Canvas(bitmapThumb);
                    canvas.drawBitmap(bitmap, src, dst, new Paint(
                            Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

                    bitmap.recycle();

                    bitmap = bitmapThumb;
                }
            }
        }

        // The buffer is indexed by commitment position, punctuation included, which is why
        // successCount (advanced past punctuation by showNextChar) can serve as the slot index.
        if (forcedIndex < 0) {
            currentIndex = this.successCount;
        }
        else {
            this.currentIndex = forcedIndex;
        }

        currentChar = String.valueOf(signature.commitment.charAt(currentIndex));

        ((SignatureResult) config.getAnimSingleWordBuffer().get(currentIndex)).setThumbnail(bitmap);

        if (this.signature.isdistinguish != 0)
        {
            Log.i("DISTINGUISH", "正在识别 : " + currentChar);

            short[] pointArray = drawView.getPointsArray();

            String res = ocr.recognition(currentChar, pointArray);

            // The recogniser's reply "0" is the only one treated as a match; the slot is then
            // marked both drawn and having content.
            if (res.equals("0"))
            {
           		((SignatureResult) config.getAnimSingleWordBuffer().get(currentIndex)).setBitmap(bitmap);
                ((SignatureResult) config.getAnimSingleWordBuffer().get(currentIndex)).setHasDrawing(true);
                ((SignatureResult) config.getAnimSingleWordBuffer().get(currentIndex)).setHasContent(true);
                Log.i("DISTINGUISH", "识别 : " + currentChar + " 成功");

                Message msg = distinguishHandler.obtainMessage();
                msg.what = 127;
                distinguishHandler.sendMessage(msg);
            }
            else
            {
                // Failures are counted under the buildCountKey key only when statistics are on; a
                // first failure starts at 1.
                if (this.statisticsEnabled == true)
                {
                    String commitmentWordNum = buildCountKey(this.currentIndex);
                    int number;
                    if (failureCounts.containsKey(commitmentWordNum)) {
                        number = failureCounts.get(commitmentWordNum) + 1;
                    }
                    else {
                        number = 1;
                    }
                    failureCounts.put(commitmentWordNum, number);
                }

                // The failed stroke is stored recoloured red with the drawing flag false but
                // content true, so the slot is not offered again as empty but allWordsChecked
                // stays false.
                Bitmap rbitmap = blackToRed(bitmap);
                ((SignatureResult) config.getAnimSingleWordBuffer().get(currentIndex)).setBitmap(rbitmap);
                ((SignatureResult) config.getAnimSingleWordBuffer().get(currentIndex)).setHasDrawing(false);
                ((SignatureResult) config.getAnimSingleWordBuffer().get(currentIndex)).setHasContent(true);
                Log.i("DISTINGUISH", "识别 : " + currentChar  + " 失败");

                Message msg2 = distinguishHandler.obtainMessage();
                msg2.what = 127;
                distinguishHandler.sendMessage(msg2);
            }

            // Both the recognition and the plain branch post STEP_1 with the scaled bitmap before
            // recolouring, not the red copy.
            Message msg = updateHandler.obtainMessage();
            msg.what = STEP_1;
            msg.obj = bitmap;
            updateHandler.sendMessage(msg);
        }
        else
        {
       		((SignatureResult) config.getAnimSingleWordBuffer().get(currentIndex)).setBitmap(bitmap);
            ((SignatureResult) config.getAnimSingleWordBuffer().get(currentIndex)).setHasDrawing(true);
            ((SignatureResult) config.getAnimSingleWordBuffer().get(currentIndex)).setHasContent(true);

            Message msg = distinguishHandler.obtainMessage();
            msg.what = MSG_WHAT_UPDATE;
            distinguishHandler.sendMessage(msg);

            msg = updateHandler.obtainMessage();
            msg.what = STEP_1;
            msg.obj = bitmap;
            updateHandler.sendMessage(msg);
        }
    }

	private void checkImages()
	{
		if (this.images == null)
		{

		}
	}

	/**
	 * Returns the scroll widget's thumbnail only in Scrollable mode on a screen that
	 * isFHDScreenRes reports as not FHD; otherwise null.
	 */
	private Bitmap getScrollThumbnail()
	{
		return !config.isFHDScreenRes() && displayMode == ScrollMode.Scrollable ? scrollView.getThumbnail() : null;
	}

	private void releaseDrawView()
	{
		if (this.drawView != null)
		{
			this.drawView.release();
			this.drawView = null;
		}
	}

	/**
	 * Finds the first slot without content, auto-completing punctuation slots on the way (marking
	 * them done, unlocking the guide, bumping successCount), and shows that character as the hint.
	 * For "我，同意" with slot 0 done, n=1 "，" is completed and the scan stops at n=2, so "同" is
	 * shown. When n ends at 0 or at the commitment length the hint is cleared.
	 */
	void showNextChar() {
		if (!this.config.getAllSingleWordsWritten()) {
			
			int n;
			for (n = 0; n < signature.commitment.length(); ++n) {
				
				if (((SignatureResult) this.config.getAnimSingleWordBuffer().get(n)).isHasContent() == false)
				{
					Pattern pattern = Pattern.compile("[`~!@#$^&*()=|{}':;',\\[\\].<>/?~！@#￥……&*（）——|{}【】‘；：”“'。，、？]");
					Matcher matcher = pattern.matcher(String.valueOf(signature.commitment.charAt(n)));
					if (matcher.find() == false)
					{
						break;
					}

					// punctuation is not written, mark it as done
					((SignatureResult) config.getAnimSingleWordBuffer().get(n)).setHasDrawing(true);
					((SignatureResult) config.getAnimSingleWordBuffer().get(n)).setHasContent(true);	
					this.guideView.unlock();
					this.successCount++;
				}
			}

			if (n != 0 && n != this.signature.commitment.length())
			{
				wordTextView.setText(String.valueOf(sourceText.charAt(n)));
				return;
			}
		}

		wordTextView.setText("");
	}

	/**
	 * Same crop-and-scale steps as the start of handleCaptured, returning the result without
	 * storing it; a null crop returns null.
	 */
	private Bitmap cropBitmap()
	{
		Bitmap bitmap = drawView.getCroppedBitmap();

        drawView.reset();
		
		if (bitmap == null)
		{
			bitmap = null;
		}
		else
		{
			float width = bitmap.getWidth();
			float height = bitmap.getHeight();
			
			if (this.wordWidth/this.wordHeight < width/height)
			{
				if (width >= this.wordWidth)
				{	
					Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
					Rect dst = new Rect (0, 0, this.boxSize / 7, this.boxSize / 7);
					Bitmap bitmapThumb = Bitmap.createBitmap(dst.width(), dst.height(), Config.ARGB_8888);
					
					Canvas canvas = new Canvas(bitmapThumb);
                    canvas.drawBitmap(bitmap, src, dst, new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
					
					bitmap.recycle();
					bitmap = bitmapThumb;
				}
			}
			else
			{
				if (height >= this.wordHeight)
				{	
				    Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    Rect dst = new Rect (0, 0, (int)(width * ((float)this.wordHeight/height)), this.wordHeight);
                    Bitmap bitmapThumb = Bitmap.createBitmap(dst.width(), dst.height(), Config.ARGB_8888);
                    
                    Canvas canvas = new Canvas(bitmapThumb);
                    canvas.drawBitmap(bitmap, src, dst, new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                    
                    bitmap.recycle();
                    bitmap = bitmapThumb;
				}
			}
		}
		
		return bitmap;
	}

    /**
     * Read when show() builds the Dialog, so it must be set before show(); 0 selects the default
     * theme.
     */
    public final void setThemeResId(int resId)
    {
        this.themeResId = resId;
    }

    public final void setListener(SignatureDialogListener listener)
    {
        this.listener = listener;
    }

    public final void setOcrPath(String path)
    {
        this.ocrPath = path;
    }

    public final boolean isFinished()
    {
        return finished;
    }

    public final boolean isCancelled()
    {
        return cancelled;
    }

    public final int getScore()
    {
        return successCount;
    }
	
	/**
	 * Screens whose getScreenTrueSize exceeds 6.5 while getOrientation is false get the scrollable
	 * full-screen layout; all others get the single-character layout.
	 */
	public final void show()
	{
		if (config.getScreenTrueSize() > 6.5 && config.getOrientation()==false)
		{		
		    displayMode = ScrollMode.Scrollable;
		    showFullScreenDialog();	
		}
		else {
		    displayMode = ScrollMode.Normal;
		    buildLayoutDialog();
		}
	}

	/**
	 * Delegates to scrollView, which only the full-screen path creates.
	 */
	public final List<DoodleView> getStrokes()
	{	
	    return this.scrollView.getStrokes();
	}
	
	/**
	 * In Normal mode, tiles the slot thumbnails into rows of massWidth / wordWidth. With 3 per row
	 * and 50×50 thumbnails: i=1 and i=2 widen the image to 100 and then 150; i=3 grows it to
	 * 150×100 and draws at (0,50); i=4 draws at (50,50). Rows are spaced by the first thumbnail's
	 * height, and a missing first thumbnail returns null.
	 */
	public final Bitmap getMergedBitmap()
	{
		Bitmap resultBitmap = null;
		
		Bitmap subBitmap = null;
		
		Paint paint = new Paint(Paint.DITHER_FLAG);
		
	    if (displayMode == ScrollMode.Normal)
		{
	    	int x = 0;
			int y = 0;
			short bitampount = (short)(massWidth / wordWidth);
	    	int lastheight = 0;
	    	if (this.config.getAnimSingleWordBuffer() != null)
			{
				for (int i = 0; i < this.config.getAnimSingleWordBuffer().size(); i++)
				{	
					if (resultBitmap == null)
					{
						resultBitmap = ((SignatureResult) this.config.getAnimSingleWordBuffer().get(i)).getThumbnail();
						if (resultBitmap == null)
						{
							return null;
						}
						
						lastheight = resultBitmap.getHeight();
					}
					else
					{
						subBitmap = ((SignatureResult) this.config.getAnimSingleWordBuffer().get(i)).getThumbnail();
						
						if(i%bitampount==0)
						{
							// start a new row below everything drawn so far
							Bitmap temp = Bitmap.createBitmap(resultBitmap.getWidth(), resultBitmap.getHeight()+lastheight, Config.ARGB_8888);
							Canvas canvas = new Canvas();
							canvas.setBitmap(temp);
							
							canvas.drawBitmap(resultBitmap, 0, 0, paint);
							canvas.drawBitmap(subBitmap, 0, resultBitmap.getHeight(), paint);
							
							y+=lastheight;
							resultBitmap = temp.copy(Config.ARGB_8888, true);
							
							x=subBitmap.getWidth();
						}
						else
						{
							if(y!=0)
							{
								Bitmap temp = resultBitmap.copy(Config.ARGB_8888, true);
								Canvas canvas = new Canvas();
								canvas.setBitmap(temp);
								
								canvas.drawBitmap(subBitmap, x, y, paint);
								x+=subBitmap.getWidth();
								resultBitmap =  temp.copy(Config.ARGB_8888, false);
							}
							else 
							{
								Bitmap temp = Bitmap.createBitmap(resultBitmap.getWidth()+subBitmap.getWidth(), resultBitmap.getHeight(), Config.ARGB_8888);
								Canvas canvas = new Canvas();
								canvas.setBitmap(temp);
								
								canvas.drawBitmap(resultBitmap, 0, 0, paint);
								canvas.drawBitmap(subBitmap, resultBitmap.getWidth(), y, paint);
								x+=subBitmap.getWidth();
								resultBitmap = temp.copy(Config.ARGB_8888, false);
							}
							
						}
						
					}
				}
			
				// The stitched image is also stored in config before it is returned.
				if(resultBitmap !=null)
				{
					config.setAnimSingleWordImage(resultBitmap);
				}
	    	    				
				return resultBitmap;
			}

			return null;
		}
		else if (displayMode == ScrollMode.Scrollable)
		{				
			// In Scrollable mode the widget's own thumbnail is the merged image.
			resultBitmap = this.scrollView.getThumbnail();
			if (resultBitmap == null)
			{	
			    return null;
			}
			return resultBitmap;
		}
		else
		{
		    return null;
		}
	}

	public final BitmapSpan[] getImages()
	{
		return this.images;
	}

    /**
     * Releases drawView only when a dialog exists, and clears both fields, so a second call does
     * nothing.
     */
    public final void dismiss()
    {
        if (dialog != null)
        {
            dialog.dismiss();
            dialog = null;
            if (drawView != null)
            {
                drawView.release();
                drawView = null;
            }
        }
    }

    /**
     * Adds this session's recognition failure counts to the totals kept in a JSON file under
     * FileSaver's root path, then writes the combined map back; it runs only when recognition and
     * statistics are both on.
     */
    protected final void saveStatistics()
    {
        String filePath;

        if (this.failureCounts != null && this.signature.isdistinguish != 0 && this.statisticsEnabled == true)
        {
            for (String key : this.failureCounts.keySet())
            {
                Log.e("statisticsMap", "此次超作识别失败次数：" + key + ":" + String.valueOf(this.failureCounts.get(key)));
            }

            FileSaver fileSaver = new FileSaver();

            filePath = fileSaver.getRootPath() + "BJCALOG/CA_HWwordCount.txt";

            String countList = FileSaver.readFile(filePath);

            if (!TextUtils.isEmpty(countList)) {

                JsonHelper.getInstance();
                // The MapTypeToken type tells JsonHelper to rebuild the file's content as a Map
                // from String to Integer.
                this.loadedStatistics = (Map<String, Integer>) JsonHelper.fromJson(countList, new MapTypeToken(this).getType());
            } else {

                // With no stored file, every writable character starts at zero under its "NN"+char
                // key, matching buildCountKey, for example "01我" and "02同".
                this.loadedStatistics = new LinkedHashMap<String, Integer>();
                for (int n = 1; n < this.commitmentChars.size() + 1; ++n) {
                    if (n< 10)
                    {
                        this.countPrefix = "0" + String.valueOf(n);
                    }
                    else
                    {
                        this.countPrefix = String.valueOf(n);
                    }

                    loadedStatistics.put(this.countPrefix + this.commitmentChars.get(n-1), 0);
                }
            }

            // Every stored total is folded into failureCounts: a file value of 2 plus a session
            // count of 1 for "01我" gives 3; session keys missing from the file keep their session
            // count.
            for (String key : this.loadedStatistics.keySet()) {

                if (this.failureCounts.containsKey(key)) {
                    int sum = this.loadedStatistics.get(key) + this.failureCounts.get(key);
                    this.failureCounts.put(key, sum);
                } else {
                    this.failureCounts.put(key, this.loadedStatistics.get(key));
                }
            }

            JsonHelper.getInstance();
            String jsonStr = JsonHelper.toJson(this.failureCounts);

            FileSaver.writeFile(filePath, jsonStr.getBytes());
        }
        else {
            Log.e("statisticsMap", "statisticsMap=" + this.failureCounts + ",isdistinguish" + this.signature.isdistinguish + ",HWdiscernLog" + this.statisticsEnabled);
        }
    }
}
