/*
 * Lays out one signature page as a FrameLayout: a HandwritingGridView of handwriting cells sized
 * pageWidth by pageHeight, with a second layer on top whose right edge holds up and down scroll
 * buttons with labels and a vertical seek bar between them. Sizes are fitted to the screen by
 * adjustViewDip before any child view is built. The buttons and the seek bar's callback act on
 * drawView, and most public methods delegate to that grid or its cells. Subclasses supply
 * onDrawFinished, which the grid triggers on each cell change.
 */
package com.fenvavia.xinshoushu.UI;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvavia.xinshoushu.Interface.DoodleMode;
import com.fenvavia.xinshoushu.Interface.ViewDipAdjustable;
import com.fenvavia.xinshoushu.beans.SignatureObj;
import com.fenvavia.xinshoushu.config.ConfigManager;

import java.util.List;

public abstract class SignaturePageView extends FrameLayout
  implements ViewDipAdjustable
{
  private String name;
  private int pageHeight;
  private int pageWidth;
  private int rowWidth;
  private int rowHeight;
  private ViewGroup.LayoutParams layoutParams;
  private final Context context;
  private OCRObj ocr;
  private boolean ocrEnabled;
  /**
   * ScrollButtonTouchListener reads its scroll targets from this grid.
   */
  HandwritingGridView drawView;
  /**
   * Either the injected ConfigManager or, for the attribute constructor, the shared instance from
   * getInstance.
   */
  final ConfigManager config;
  private RelativeLayout contentLayout;

  /**
   * This constructor builds no child views, so drawView stays null.
   */
  private SignaturePageView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.pageHeight = 640;
    this.pageWidth = 1225;
    this.rowWidth = 100;
    // rowHeight copies the unfitted height, so it is fitted on its own and never clamped to the
    // layout params.
    this.rowHeight = this.pageHeight;
    this.config = ConfigManager.getInstance(context, null);
    this.context = context;
  }

  public SignaturePageView(Context context, ViewGroup.LayoutParams layoutParams, ConfigManager configManager, SignatureObj signatureObj, OCRObj ocrs, boolean show_ocr)
  {
    super(context);

    // Initialize variables.
    this.pageHeight = 640;
    this.pageWidth = 1225;
    this.rowWidth = 100;
    this.rowHeight = this.pageHeight;
    this.config = configManager;
    this.context = context;

    this.ocr = ocrs;
    this.ocrEnabled = show_ocr;
    // Call the layout helper to build and attach components.
    initLayout(layoutParams, signatureObj);
  }

  /**
   * Creates and attaches the UI components for the signature page.
   */
  private void initLayout(ViewGroup.LayoutParams layoutParams, SignatureObj pageObj)
  {
    // Fetch config and context
    ConfigManager config = this.config;
    Context ctx = this.context;

    // Set layout
    this.layoutParams = layoutParams;
    // Must follow the layoutParams assignment, because adjustViewDip clamps the page size to those
    // params and skips the clamp when they are null.
    adjustViewDip();
    // The page itself wraps its content; the fitted sizes go to the children below.
    setLayoutParams(new LinearLayout.LayoutParams(-2, -2));

    // Create and attach the main drawing area
    drawView = new InnerSignatureView(this, ctx,
            new ViewGroup.LayoutParams(this.pageWidth, this.pageHeight),
            config,
            this.rowWidth,
            pageObj,
            this.ocr,
            this.ocrEnabled
    );
    // Its touch listener returns true, so the grid view's own onTouchEvent never receives touches.
    drawView.setOnTouchListener(new ConsumeTouchListener(this));

    RelativeLayout drawArea = new RelativeLayout(ctx);
    // The overlay spans the grid's width, so right gravity places the button strip at the grid's
    // right edge.
    drawArea.setLayoutParams(new RelativeLayout.LayoutParams(drawView.getGridWidth(), this.pageHeight));
    drawArea.setGravity(Gravity.RIGHT);

    contentLayout = new RelativeLayout(ctx);
    contentLayout.setLayoutParams(new LinearLayout.LayoutParams(this.rowWidth, this.rowHeight));
    contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);

    // 上一页 Section
    LinearLayout topLayout = new LinearLayout(ctx);
    topLayout.setOrientation(LinearLayout.VERTICAL);
    topLayout.setLayoutParams(new RelativeLayout.LayoutParams(-2, -2));
    topLayout.setGravity(Gravity.CENTER);
    // Ids 1000 and 1001 let the seek bar's BELOW and ABOVE rules pin it between the two sections.
    topLayout.setId(1000);

    // 下一页 Section
    LinearLayout bottomLayout = new LinearLayout(ctx);
    bottomLayout.setOrientation(LinearLayout.VERTICAL);
    bottomLayout.setLayoutParams(new RelativeLayout.LayoutParams(-2, -2));
    bottomLayout.setGravity(Gravity.CENTER);
    bottomLayout.setId(1001);

    // Reserve white space above and below layouts
    topLayout.setPadding(0, config.getFitPxSize(15), 0, 0);
    ((RelativeLayout.LayoutParams)topLayout.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
    bottomLayout.setPadding(0, 0, 0, config.getFitPxSize(15));
    ((RelativeLayout.LayoutParams)bottomLayout.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);

    // Up/Down scroll buttons and text
    LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(-2, -2);
    ImageButton btnUp = new ImageButton(ctx);
    ImageButton btnDown = new ImageButton(ctx);
    TextView txtUp = new TextView(ctx);
    TextView txtDown = new TextView(ctx);

    btnUp.setBackgroundDrawable(config.getScrollUp());
    btnDown.setBackgroundDrawable(config.getScrollDown());
    btnUp.setLayoutParams(buttonParams);
    btnDown.setLayoutParams(buttonParams);
    txtUp.setPadding(0, 0, 0, config.getFitPxSize(7));
    txtDown.setPadding(0, config.getFitPxSize(7), 0, 0);
    txtUp.setTextSize(config.pixelToDp(15));
    txtDown.setTextSize(config.pixelToDp(15));
    txtUp.setTextColor(0xE9EAF1F9);
    txtDown.setTextColor(0xE9EAF1F9);
    txtUp.setText("上一页");
    txtDown.setText("下一页");
    // These pixel sizes override the setTextSize calls made above.
    txtUp.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.getFitPxSize(18));
    txtDown.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.getFitPxSize(18));
    txtUp.setLayoutParams(buttonParams);
    txtDown.setLayoutParams(buttonParams);

    btnUp.setId(1003);

    // SeekBar
    VerticalSeekBar seekBar = new VerticalSeekBar(ctx);

    // Scroll button touch handling
    ScrollButtonTouchListener scrollListener = new ScrollButtonTouchListener(this, btnUp, config, seekBar, btnDown);
    btnUp.setOnTouchListener(scrollListener);
    btnDown.setOnTouchListener(scrollListener);

    // Add scroll buttons and labels to their sections
    topLayout.addView(txtUp);
    topLayout.addView(btnUp);
    bottomLayout.addView(btnDown);
    bottomLayout.addView(txtDown);

    // SeekBar spacing
    double screenSize = config.getScreenTrueSize();
    float screenDensity = config.getPixPerDp();
    int seekbarXPos;
    // Screen sizes between 7.5 and 8.1 with density between 1 and 1.4 get a wider left margin:
    // density 1.3 gives 13 px, while density 2 on other screens gives 6 px.
    if (screenSize > 7.5 && screenSize < 8.1 && screenDensity > (float) 1 && screenDensity < (float) 1.4) {
      seekbarXPos = (int) (10.0f * screenDensity);
    } else {
      seekbarXPos = (int) (3.0f * screenDensity);
    }

    LinearLayout progressLayout = new LinearLayout(ctx);
    progressLayout.setOrientation(LinearLayout.VERTICAL);
    RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(-2, -2);
    // Only the left margin uses the computed offset; top and bottom are 10 raw pixels.
    progressParams.setMargins(seekbarXPos, 10, 0, 10);
    progressLayout.setLayoutParams(progressParams);
    ((RelativeLayout.LayoutParams)progressLayout.getLayoutParams()).addRule(RelativeLayout.BELOW, topLayout.getId());
    ((RelativeLayout.LayoutParams)progressLayout.getLayoutParams()).addRule(RelativeLayout.ABOVE, bottomLayout.getId());

    seekBar.setLayoutParams(new LinearLayout.LayoutParams(-2, -1));

    // SeekBar progress
    GradientDrawable backgroundDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0xFF000000, 0xFF000000 });
    backgroundDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    backgroundDrawable.setCornerRadius(5.0f);
    backgroundDrawable.setStroke(1, Color.argb(255, 16, 94, 143));
    // setColor replaces the gradient with a solid color whose alpha byte is zero, so only the
    // stroke stays visible.
    backgroundDrawable.setColor(0xFFFFFF);

    ColorDrawable progressDrawable = new ColorDrawable(0);
    // The progress layer is a fully transparent ColorDrawable, so the track looks the same at any
    // progress and the thumb marks the position.
    ClipDrawable clipDrawable = new ClipDrawable(progressDrawable, Gravity.LEFT, 1);

    Drawable layers[] = { backgroundDrawable, clipDrawable };
    LayerDrawable progressBackground = new LayerDrawable(layers);
    // ProgressBar finds its track and fill layers by these two ids.
    progressBackground.setId(0, android.R.id.background);
    progressBackground.setId(1, android.R.id.progress);

    seekBar.setProgressDrawable(progressBackground);
    seekBar.setThumb(config.getSeekBarSlide());
    seekBar.setThumbOffset(0);

    // Add the SeekBar
    progressLayout.addView(seekBar);

    // Combine all into contentLayout
    contentLayout.addView(topLayout);
    contentLayout.addView(progressLayout);
    contentLayout.addView(bottomLayout);
    contentLayout.setBackgroundDrawable(config.getMultiBackgroundScroll());

    // Add contentLayout to drawArea
    drawArea.addView(contentLayout);

    // SeekBar progress callback
    seekBar.setProgressCallback(new ProgressRelay(this));

    // Add the drawing area and content layout into the main SignaturePageView
    addView(drawView);
    // Added after drawView, the strip draws above the grid in this FrameLayout.
    addView(drawArea);
  }


  private Bitmap getSnapshot()
  {
    return ((DoodleView) null).getDoodleBitmap();
  }

  private void setEraserMode()
  {
    ((DoodleView) null).setMode(DoodleMode.MODE_ERASER);
  }

  public final boolean canUndo()
  {
    return this.drawView.moveToFirstEmpty();
  }

  @Override
  public void adjustViewDip()
  {
    ConfigManager cfg = this.config;
    ViewGroup.LayoutParams params = this.layoutParams;

    // Each call fits the current values again, so a second call scales already-fitted sizes.
    this.pageHeight = cfg.getFitPxSize(this.pageHeight);
    this.pageWidth = cfg.getFitPxSize(this.pageWidth);
    if (params != null)
    {
      // The clamp only lowers sizes; if params hold -1 or -2 (MATCH_PARENT or WRAP_CONTENT), any
      // positive fitted size is replaced by that negative value.
      if (this.pageHeight > params.height)
        this.pageHeight = params.height;
      if (this.pageWidth > params.width)
        this.pageWidth = params.width;
    }
    this.rowWidth = cfg.getFitPxSize(this.rowWidth);
    this.rowHeight = cfg.getFitPxSize(this.rowHeight);
  }

  public final boolean canRedo()
  {
    return this.drawView.isAllFilled();
  }

  public abstract void onDrawFinished();

  public final List<DoodleView> getStrokes()
  {
    // Each element is one DoodleView cell of the grid, as listed by getCells.
    return this.drawView.getCells();
  }

  public final Bitmap getThumbnail()
  {
    return this.drawView.createPreview(0.3F, 25);
  }

  public final void undo()
  {
    this.drawView.persistData();
  }

  public final void setPenMode()
  {
    // Switches every cell returned by getCells to pen mode, one by one.
    for (DoodleView cell : this.drawView.getCells())
      cell.setMode(DoodleMode.MODE_PEN);
  }

  @Override
  public final void refreshLayout()
  {
  }

}
