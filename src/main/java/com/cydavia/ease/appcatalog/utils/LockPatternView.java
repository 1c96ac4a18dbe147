/*
 * A 3x3 touch grid that records the order in which the finger passes over its dots. onTouchEvent
 * hit-tests each touch point with hitCell. addCell appends each hit cell, plus any dot it jumped
 * over, to both the pattern list and the drawn matrix, which must stay in step. The listener hears
 * of start, each added cell, clearing and the finished pattern, and it always gets copies of the
 * list. onDraw reads the same state, plus the last touch point, to draw the dots, the segments and
 * a trailing line.
 */
package com.cydavia.ease.appcatalog.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码九宫格: 3x3 个点, 手指划过的点依次连成图案
 */
public class LockPatternView extends View {

    /** 九宫格中的一个点, 位置相同即相等 */
    public static class Cell {
        public final int row;
        public final int column;

        public Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Cell && ((Cell) o).row == row && ((Cell) o).column == column;
        }

        /**
         * Matches the 0..8 index used by patternToString, e.g. (2,1) hashes to 7, and equal cells
         * share a hash as equals requires.
         */
        @Override
        public int hashCode() {
            return row * 3 + column;
        }

        @Override
        public String toString() {
            return "(row=" + row + ",clmn=" + column + ")";
        }
    }

    public enum DisplayMode {
        Correct, Animate, Wrong
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    /**
     * Ordered cells of the current gesture. It holds at most nine, since hitCell never returns a
     * dot that is already drawn.
     */
    private final ArrayList<Cell> pattern = new ArrayList<Cell>(9);
    /**
     * drawn[row][column] mirrors membership in pattern, so hitCell can reject repeats without
     * scanning the list.
     */
    private final boolean[][] drawn = new boolean[3][3];
    private OnPatternListener listener;
    private DisplayMode displayMode = DisplayMode.Correct;
    private boolean inputEnabled = true;
    private boolean tactileFeedback = true;
    /**
     * True from the first hit dot until finger-up or cancel; onDraw uses it to draw the line to
     * the finger.
     */
    private boolean inProgress = false;
    private boolean inStealthMode = false;
    /**
     * Last touch position, the end point of the trailing line drawn from the final dot.
     */
    private float lastX = -1, lastY = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        tactileFeedback = enabled;
    }

    /** 隐身模式: 不显示手势轨迹(输错时仍显示) */
    public void setInStealthMode(boolean inStealthMode) {
        // Only stored here, with no invalidate, so the change shows on the next redraw.
        this.inStealthMode = inStealthMode;
    }

    public boolean isInStealthMode() {
        return inStealthMode;
    }

    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode;
        invalidate();
    }

    public DisplayMode getDisplayMode() {
        return displayMode;
    }

    public List<Cell> getPattern() {
        // A copy, so callers can keep or change it without touching the live gesture.
        return new ArrayList<Cell>(pattern);
    }

    public void clearPattern() {
        pattern.clear();
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                drawn[r][c] = false;
            }
        }
        // Back to Correct, so red drawing stops and stealth hiding applies again.
        displayMode = DisplayMode.Correct;
        invalidate();
    }

    /** 结束当前输入, 可重新开始绘制 */
    public void resetInput() {
        // Leaves the pattern and drawn dots in place; only the next ACTION_DOWN or clearPattern
        // empties them.
        inProgress = false;
        inputEnabled = true;
    }

    public void disableInput() {
        inputEnabled = false;
    }

    public void enableInput() {
        inputEnabled = true;
    }

    /** 图案转为字符串 ("0".."8" 依次相连) */
    public static String patternToString(List<Cell> cells) {
        // Each cell becomes '0' + row*3 + column, e.g. (1,2) gives '5' and the diagonal
        // (0,0),(1,1),(2,2) gives "048". A null list gives an empty string.
        StringBuilder sb = new StringBuilder();
        if (cells != null) {
            for (Cell cell : cells) {
                sb.append((char) ('0' + cell.row * 3 + cell.column));
            }
        }
        return sb.toString();
    }

    /** 字符串转为图案 */
    public static List<Cell> stringToPattern(String string) {
        // Reverse mapping: '7' gives (2,1). Characters outside '0'..'8' are skipped and null gives
        // an empty list. Repeated digits are kept, which a drawn gesture cannot produce.
        List<Cell> cells = new ArrayList<Cell>();
        if (string != null) {
            for (int i = 0; i < string.length(); i++) {
                int index = string.charAt(i) - '0';
                if (index >= 0 && index < 9) {
                    cells.add(new Cell(index / 3, index % 3));
                }
            }
        }
        return cells;
    }

    private float cellWidth() {
        // Space left after padding, split into thirds, e.g. 330 px wide with 15 px padding per
        // side gives 100 px cells.
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int column) {
        // With those numbers, column 1 is centered at 15 + 1*100 + 50 = 165.
        return getPaddingLeft() + column * cellWidth() + cellWidth() / 2f;
    }

    private float centerY(int row) {
        return getPaddingTop() + row * cellHeight() + cellHeight() / 2f;
    }

    /** 落在某点的圆内则返回该点 */
    private Cell hitCell(float x, float y) {
        // Hit radius is 35% of the smaller cell side (35 px for 100 px cells), slightly larger
        // than the 30% drawn dot. A touch on an already drawn dot returns null, so that dot is not
        // added twice.
        float radius = Math.min(cellWidth(), cellHeight()) * 0.35f;
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                float dx = x - centerX(c), dy = y - centerY(r);
                if (dx * dx + dy * dy <= radius * radius) {
                    return drawn[r][c] ? null : new Cell(r, c);
                }
            }
        }
        return null;
    }

    private void addCell(Cell cell) {
        if (!pattern.isEmpty()) {
            // 跨过的中间点一并加入
            Cell last = pattern.get(pattern.size() - 1);
            // A jump is a step of 0 or ±2 on both axes. (0,0)->(0,2) adds (0,1), and (0,0)->(2,2)
            // adds (1,1), but (0,0)->(1,2) adds nothing. A (0,0) step cannot happen because the
            // new cell is undrawn.
            int dr = cell.row - last.row, dc = cell.column - last.column;
            if ((Math.abs(dr) == 2 || dr == 0) && (Math.abs(dc) == 2 || dc == 0)) {
                int mr = last.row + dr / 2, mc = last.column + dc / 2;
                // A midpoint that is already in the pattern is skipped, so no cell is listed
                // twice.
                if (!drawn[mr][mc]) {
                    drawn[mr][mc] = true;
                    pattern.add(new Cell(mr, mc));
                }
            }
        }
        // Matrix and list are updated together, because hitCell reads the matrix and onDraw reads
        // both.
        drawn[cell.row][cell.column] = true;
        pattern.add(cell);
        if (tactileFeedback) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
        if (listener != null) {
            listener.onPatternCellAdded(new ArrayList<Cell>(pattern));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!inputEnabled || !isEnabled()) {
            // Returning false on ACTION_DOWN declines the gesture, so its later events are not
            // delivered here.
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Each new touch wipes the previous pattern and reports onPatternCleared, even when it
            // lands between dots.
            clearPattern();
            if (listener != null) {
                listener.onPatternCleared();
            }
            Cell first = hitCell(x, y);
            if (first != null) {
                inProgress = true;
                if (listener != null) {
                    listener.onPatternStart();
                }
                addCell(first);
            }
            break;
        case MotionEvent.ACTION_MOVE:
            Cell cell = hitCell(x, y);
            if (cell != null) {
                // A gesture that began between dots starts on the first dot reached while moving.
                if (!inProgress) {
                    inProgress = true;
                    if (listener != null) {
                        listener.onPatternStart();
                    }
                }
                addCell(cell);
            }
            break;
        case MotionEvent.ACTION_UP:
            // Only gestures that hit at least one dot are reported. The finished pattern stays
            // drawn until the next touch or clearPattern.
            if (inProgress && !pattern.isEmpty()) {
                inProgress = false;
                if (listener != null) {
                    listener.onPatternDetected(new ArrayList<Cell>(pattern));
                }
            }
            break;
        case MotionEvent.ACTION_CANCEL:
            inProgress = false;
            clearPattern();
            if (listener != null) {
                listener.onPatternCleared();
            }
            break;
        }
        // Saved after every event, for the trailing line in onDraw.
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(cellWidth(), cellHeight()) * 0.3f;
        // Any mode except Wrong draws blue; Animate has no look of its own here.
        int color = displayMode == DisplayMode.Wrong ? Color.RED : Color.rgb(0x33, 0x99, 0xFF);
        // Stealth mode hides both fills and lines, except in Wrong mode.
        boolean showPath = !inStealthMode || displayMode == DisplayMode.Wrong;
        // Line width is a quarter of the dot radius, e.g. 30 px dots give 7.5 px lines.
        paint.setStrokeWidth(radius / 4f);
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                boolean shown = drawn[r][c] && showPath;
                paint.setStyle(shown ? Paint.Style.FILL : Paint.Style.STROKE);
                paint.setColor(shown ? color : Color.GRAY);
                canvas.drawCircle(centerX(c), centerY(r), radius, paint);
            }
        }
        if (!showPath) {
            return;
        }
        paint.setColor(color);
        for (int i = 1; i < pattern.size(); i++) {
            Cell a = pattern.get(i - 1), b = pattern.get(i);
            canvas.drawLine(centerX(a.column), centerY(a.row), centerX(b.column), centerY(b.row), paint);
        }
        // While dragging, a line runs from the last dot to the finger.
        if (inProgress && !pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX(last.column), centerY(last.row), lastX, lastY, paint);
        }
    }
}
