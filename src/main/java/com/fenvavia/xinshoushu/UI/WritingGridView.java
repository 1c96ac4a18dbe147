/*
 * Lays out the characters of a text in a grid of seven square cells per row and draws each cell
 * from the ConfigManager's per-character buffer. A cell shows either its label as text or, for
 * punctuation, a scaled picture, followed by any handwritten bitmap at its recorded position. The
 * constructor fixes the text, the cell size and the view height from the given width. A tap on a
 * non-punctuation cell acts only once getAllSingleWordsWritten is true and the view is not busy.
 * It then sends message 6 to the outer handler and message 10 to WritingHandler, which clears the
 * cell and sets busy, and resets the cell's label and position.
 */
package com.fenvavia.xinshoushu.UI;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.fenvavia.xinshoushu.beans.SignatureResult;
import com.fenvavia.xinshoushu.config.ConfigManager;
import com.fenvavia.xinshoushu.utils.Util;

import java.util.ArrayList;
import java.util.List;

public final class WritingGridView extends View {

    private static final int DEFAULT_SIZE = 10;
    private static final float DEFAULT_OFFSET_X = 0f;
    private static final float DEFAULT_OFFSET_Y = 0f;

    /**
     * Index of the last tapped cell; WritingHandler reads it when message 10 runs, so a later tap
     * before then changes which cell gets cleared.
     */
    int selectedIndex;             // 选中的单元格index

    private int viewWidth;    // View宽
    private int viewHeight;    // View高

    private int cellWidth;
    private int cellHeight;
    private int cellWidth2;            // 每个字占用的宽
    private int cellHeight2;            // 每个字占用的高
    private int textSize;                // 字的大小

    private int columnCount = 7;            // 列数
    private int row;                    // 行数

    @SuppressWarnings("unused")
    private int spareValue;

    /////////////////////////////////////////
    private Paint paintMain;            // 默认画笔
    private Paint paintGrid;            // 网格画笔
    private int gridStrokeWidth;        // 网格线宽度

    private Paint paintText;            // 文字画笔
    private int txtStrokeWidth;     // 文字宽度
    private int iStartTxtX;            // 文字起始位置X
    private int iStartTxtY;            // 文字起始位置Y

    private Paint paintBitmap;

    private Paint paintPen;                // 强力画笔
    private float penWidth;                // 画笔粗细
    private Handler handlerWriting;

    /**
     * Set by WritingHandler after a cell is cleared and reset only by unlock; while it is set,
     * taps neither start another rewrite nor show the prompt.
     */
    boolean busy;

    /* 每行字数 */
    private int charsPerRow = 7;

    private Bitmap cacheBitmap;
    private boolean dirty;
    private int canvasWidth;
    private int canvasHeight;
    private float startOffsetX;
    private float startOffsetY;

    private Context context;
    private List<SignatureResult> singleWords = new ArrayList<>();
    private SpannableString text;
    private float touchX;
    private float touchY;
    /**
     * Package-visible so WritingHandler can reach the shared per-character buffer.
     */
    ConfigManager configManager;

    public final CharSequence getText() {
        return text;
    }

    /**
     * A String is wrapped in a SpannableString and any other CharSequence is cast to one, so other
     * types throw ClassCastException.
     */
    public WritingGridView(ConfigManager configManager, Context context,
                           int width, CharSequence inputText, Handler handler) {
        super(context);

        handlerWriting = handler;

        paintMain = new Paint();
        paintMain.setAntiAlias(true);// 抗锯齿。。。

        this.configManager = configManager;

        this.context = context;

        paintGrid = new Paint();
        paintGrid.setColor(Color.GRAY);
        gridStrokeWidth = 1;
        paintGrid.setStrokeWidth(gridStrokeWidth);

        paintText = new Paint();
        paintText.setColor(0xFF5A5A5A);
        paintText.setAntiAlias(true);

        txtStrokeWidth = 4;

        paintText.setStrokeWidth(txtStrokeWidth);

        textSize = 80;


        paintText.setTextSize(textSize);

        paintPen = new Paint();
        paintPen.setColor(Color.WHITE);
        paintPen.setAntiAlias(true);
        paintPen.setStrokeCap(Paint.Cap.ROUND);
        // 画笔粗度
        penWidth = 30;
        paintPen.setStrokeWidth(penWidth);


        paintBitmap = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintBitmap.setFilterBitmap(true);
        paintBitmap.setDither(true);

        if (inputText instanceof String)
            this.text = new SpannableString(inputText);
        else
            this.text = (SpannableString) inputText;


        postInvalidate();
        viewWidth = width;
        // Integer division drops the remainder: a width of 720 gives cells of 102, leaving 6
        // pixels unused at the right.
        cellWidth2 = viewWidth / 7;
        // Rounds up to whole rows: 15 characters give 15 / 7 = 2 with remainder 1, so 3 rows; an
        // empty text gives 0 rows.
        row = text.length() % 7 == 0 ? text.length() / 7 : text.length() / 7 + 1;
        cellHeight2 = cellWidth2;
        // The extra pixel keeps the last horizontal line, drawn at row * cellHeight2, inside the
        // view.
        viewHeight = cellHeight2 * row + 1;
    }


    private void refresh(Bitmap bitmap, int progress) {
        this.invalidate();
    }

    private void drawGrid(Canvas canvas) {
        int startY, startX, stopY, stopX;
        startX = startY = stopX = 0;
        // No line is drawn at y = 0: the first horizontal line sits under the first row, and there
        // is one under each row.
        startY = cellHeight2;
        canvasWidth = viewWidth;
        canvasHeight = cellHeight2 * row;
        for (int i = 0; i < row; i++) {
            stopX = canvasWidth;
            canvas.drawLine(startX, startY, stopX, startY, paintGrid);
            startY += cellHeight2;
        }
        startX = cellWidth2;
        startY = 0;
        stopY = canvasHeight;
        // Draws only the interior vertical lines, columnCount - 1 of them, so the outer edges have
        // none.
        for (int i = 0; i < columnCount - 1; i++) {
            if (i > columnCount - 1)
                canvas.drawLine(startX, startY, startX, stopY - cellHeight2, paintGrid);
            else
                canvas.drawLine(startX, startY, startX, stopY, paintGrid);

            startX += cellWidth2;
        }
    }

    private void drawCharacter(Canvas canvas, SignatureResult charSignatureResult) {

        // imageWidth and imageHeight hold the cell's top-left coordinates as set by
        // placeCharacter; drawText uses that point as the text baseline.
        Rect rect = new Rect(charSignatureResult.getImageWidth(), charSignatureResult.getImageHeight(),
                charSignatureResult.getImageWidth() + cellWidth2, charSignatureResult.getImageHeight() + cellHeight2);
        canvas.drawText(String.valueOf(text.charAt(selectedIndex)), charSignatureResult.getImageWidth(), charSignatureResult.getImageHeight(), paintText);

        this.invalidate(rect);
    }

    private void drawCharacters(Canvas canvas) {
        // Centres a textSize box in the cell, with the baseline 0.875 of textSize below the box
        // top: with cell 102 and size 80 the offset is 11 and the baseline 11 + 70 = 81.
        iStartTxtX = (cellWidth2 - textSize) / 2;
        iStartTxtY = (cellHeight2 - textSize) / 2;

        int startTxtX = iStartTxtX;
        int startTxtY = iStartTxtY + (int) ((double) textSize * 0.875);
        int coordX = 0;
        int coordY = 0;
        for (int i = 0; i < text.length(); i++) {
            // The buffer is indexed by position in the text, so it must hold at least
            // text.length() entries.
            String labelText = configManager.getAnimSingleWordBuffer().get(i).getLabel();
            if (Util.isContainChars(labelText)) {
                Bitmap bitmap;
                BitmapDrawable bitmapDrawable;
                // Comma forms use the comma picture and both period forms use the period picture;
                // 、 and any other label use the dot picture.
                switch (labelText) {
                    case ",":
                        bitmapDrawable = (BitmapDrawable) configManager.getCharsComma();
                        break;
                    case ".":
                        bitmapDrawable = (BitmapDrawable) configManager.getCharsPeriod();
                        break;
                    case "、":
                        bitmapDrawable = (BitmapDrawable) configManager.getCharsDot();
                        break;
                    case "。":
                        bitmapDrawable = (BitmapDrawable) configManager.getCharsPeriod();
                        break;
                    case "，":
                        bitmapDrawable = (BitmapDrawable) configManager.getCharsComma();
                        break;
                    default:
                        bitmapDrawable = (BitmapDrawable) configManager.getCharsDot();
                        break;
                }

                // The picture is scaled to the cell, kept as the entry's thumbnail, and drawn
                // inset by txtStrokeWidth (4 px) on every side.
                bitmap = HandwritingGridView.scaleBitmap(bitmapDrawable.getBitmap(), cellWidth2, cellHeight2);
                configManager.getAnimSingleWordBuffer().get(i).setThumbnail(bitmap);
                Rect dst = new Rect(coordX + txtStrokeWidth, coordY + txtStrokeWidth, coordX + cellWidth2 - txtStrokeWidth, coordY + cellHeight2 - txtStrokeWidth);
                canvas.drawBitmap(bitmap, null, dst, paintBitmap);
            } else {
                canvas.drawText(configManager.getAnimSingleWordBuffer().get(i).getLabel(), startTxtX, startTxtY, paintText);
            }

            // Moves to the next row after every charsPerRow cells: after index 6, x returns to the
            // first column and y drops one cell.
            if ((i + 1) % charsPerRow == 0) {
                coordY += cellHeight2;
                startTxtX = iStartTxtX;
                coordX = 0;
                startTxtY += cellHeight2;
            } else {
                startTxtX += cellWidth2;
                coordX += cellWidth2;
            }
        }
    }

    public final void onPointAt(float x, float y) {

    }

    private List<SignatureResult> getCells() {
        return configManager.getAnimSingleWordBuffer();
    }

    private void clearCachedCells() {
        singleWords = null;
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        // With a null buffer only the base View drawing runs, so no grid or characters appear.
        if (configManager.getAnimSingleWordBuffer() != null) {
            int startY;
            int stopY;
            int startX;
            int stopX;
            // Repeats the grid drawing of drawGrid and the cell drawing of drawCharacters inline;
            // punctuation pictures are rescaled and stored as thumbnails on every pass.
            startX = startY = stopX = 0;  // 初值
            startY = cellHeight2;
            canvasWidth = viewWidth;
            canvasHeight = cellHeight2 * row;
            for (int i = 0; i < row; i++) {
                stopX = canvasWidth;
                canvas.drawLine(startX, startY, stopX, startY, paintGrid);
                startY += cellHeight2;
            }
            startX = cellWidth2;
            startY = 0;
            stopY = canvasHeight;
            for (int i = 0; i < columnCount - 1; i++) {
                if (i > columnCount - 1)
                    canvas.drawLine(startX, startY, startX, stopY - cellHeight2, paintGrid);
                else
                    canvas.drawLine(startX, startY, startX, stopY, paintGrid);
                startX += cellWidth2;
            }

            iStartTxtX = (cellWidth2 - textSize) / 2;
            iStartTxtY = (cellHeight2 - textSize) / 2;
            int startTxtX = iStartTxtX;
            int startTxtY = iStartTxtY + (int) ((double) textSize * 0.875);
            int coordX = 0;
            int coordY = 0;
            for (int i = 0; i < text.length(); i++) {
                String labelText = configManager.getAnimSingleWordBuffer().get(i).getLabel();
                if (Util.isContainChars(labelText)) {
                    Bitmap bitmap;
                    BitmapDrawable bitmapDrawable;
                    switch (labelText) {
                        case ",":
                            bitmapDrawable = (BitmapDrawable) configManager.getCharsComma();
                            break;
                        case ".":
                            bitmapDrawable = (BitmapDrawable) configManager.getCharsPeriod();
                            break;
                        case "、":
                            bitmapDrawable = (BitmapDrawable) configManager.getCharsDot();
                            break;
                        case "。":
                            bitmapDrawable = (BitmapDrawable) configManager.getCharsPeriod();
                            break;
                        case "，":
                            bitmapDrawable = (BitmapDrawable) configManager.getCharsComma();
                            break;
                        default:
                            bitmapDrawable = (BitmapDrawable) configManager.getCharsDot();
                            break;
                    }

                    bitmap = HandwritingGridView.scaleBitmap(bitmapDrawable.getBitmap(), cellWidth2, cellHeight2);
                    configManager.getAnimSingleWordBuffer().get(i).setThumbnail(bitmap);
                    Rect dst = new Rect(coordX + txtStrokeWidth, coordY + txtStrokeWidth, coordX + cellWidth2 - txtStrokeWidth, coordY + cellHeight2 - txtStrokeWidth);
                    canvas.drawBitmap(bitmap, null, dst, paintBitmap);
                } else {
                    canvas.drawText(configManager.getAnimSingleWordBuffer().get(i).getLabel(), startTxtX, startTxtY, paintText);
                }

                if ((i + 1) % charsPerRow == 0) {
                    coordY += cellHeight2;
                    startTxtX = iStartTxtX;
                    coordX = 0;
                    startTxtY += cellHeight2;
                } else {
                    startTxtX += cellWidth2;
                    coordX += cellWidth2;
                }
            }


            // Handwritten bitmaps are drawn last so they cover the label text, with their top-left
            // corner at the stored imageWidth and imageHeight.
            this.singleWords = configManager.getAnimSingleWordBuffer();
            for (SignatureResult charSignatureResult : singleWords) {
                if (charSignatureResult.getBitmap() != null) {
                    canvas.drawBitmap(charSignatureResult.getBitmap(),
                            charSignatureResult.getImageWidth(), charSignatureResult.getImageHeight(), paintText);
                }
            }
        } else {
            Log.d("TEST", "null");
            super.onDraw(canvas);
        }
    }

    /**
     * Stores the top-left pixel of the cell in the entry's imageWidth and imageHeight: index 9
     * with 102-pixel cells is row 1, column 2, giving x 204 and y 102.
     */
    public final void placeCharacter(int selectedIndex) {
        int rowsOfChars = selectedIndex / charsPerRow;
        int columnsOfChars = selectedIndex % charsPerRow;
        Log.d("TEST", "绘制 : " + String.valueOf(text.charAt(selectedIndex)));
        int scaleX = 0;
        int scaleY = 0;
        int x = columnsOfChars * cellWidth2 + scaleX;
        int y = rowsOfChars * cellHeight2 + scaleY;
        this.configManager.getAnimSingleWordBuffer().get(selectedIndex).setImageWidth(x);
        this.configManager.getAnimSingleWordBuffer().get(selectedIndex).setImageHeight(y);

        this.invalidate();
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's specs and always reports the size computed in the constructor.
        setMeasuredDimension(viewWidth, viewHeight);
    }

    public final void setPaintColor(int color) {
        paintMain.setColor(color);
    }

    public final void setTextSize(float size) {
        paintMain.setTextSize(size);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Returns true for every action so the view keeps receiving the gesture, but only
        // ACTION_UP acts on it.
        int eventAction = event.getActionMasked();
        switch (eventAction) {
            case MotionEvent.ACTION_DOWN:

                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_UP:
                touchX = event.getX();
                touchY = event.getY();
                // A tap at x 250, y 120 with 102-pixel cells gives column 2 plus row 1 times 7, so
                // index 9.
                selectedIndex = (int) (Math.floor(touchX / cellWidth2) + Math.floor(touchY / cellHeight2) * 7);
                if (selectedIndex < text.length()) {

                    // Cells whose label makes Util.isContainChars true, such as punctuation
                    // pictures, cannot be rewritten.
                    if (!Util.isContainChars(configManager.getAnimSingleWordBuffer().get(selectedIndex).getLabel())) {

                        int i = 0;
                        for (; i < configManager.getAnimSingleWordBuffer().size(); i++) {
                            if (!configManager.getAnimSingleWordBuffer().get(i).isHasContent()) {
                                break;
                            }
                        }
                        // Rewriting requires every cell to be written first; if that is not true
                        // and the view is not busy, a prompt is shown instead.
                        if (configManager.getAllSingleWordsWritten() && !busy) {

                            // The outer handler receives code 6 with the tapped index as obj.
                            Message msg = handlerWriting.obtainMessage();
                            msg.what = 6;
                            msg.obj = selectedIndex;
                            handlerWriting.sendMessage(msg);


                            // The clearing runs later on animHandler's thread, while the label
                            // reset and placement below happen at once.
                            Message message = animHandler.obtainMessage();
                            message.what = 10;
                            animHandler.sendMessage(message);

                            // Restores the label to the original character of the text at that
                            // index.
                            configManager.getAnimSingleWordBuffer().get(selectedIndex).setLabel(String.valueOf(text.charAt(selectedIndex)));

                            this.placeCharacter(selectedIndex);
                        } else if (!busy)
                            Toast.makeText(context, "请全部抄写完成后统一修改", Toast.LENGTH_SHORT).show();

                    }
                }
                break;
        }
        return true;
    }

    /**
     * Lets taps start another rewrite; nothing in this view calls it, so the owner must call it
     * once busy should end.
     */
    public final void unlock() {
        busy = false;
    }

    /**
     * Built during field initialisation with the no-argument Handler constructor, so it uses the
     * Looper of the thread that creates the view.
     */
    private Handler animHandler = new WritingHandler(this);
}
