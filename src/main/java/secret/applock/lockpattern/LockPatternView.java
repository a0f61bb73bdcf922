/*
 * Draws a 3x3 grid of dots and turns a finger drag into an ordered list of cells. Touch events
 * feed detectAndAdd, which maps a point to the dot whose hit radius contains it, skips dots
 * already used, and fills in the middle dot when a straight jump passes over it. onDraw renders
 * the path and the dots from the pattern list and the selected matrix, which are kept in step.
 * When the finger lifts, a copy of the pattern goes to the listener, and the pattern stays on
 * screen until clearPattern runs or the next touch-down starts a new one.
 */
package secret.applock.lockpattern;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class LockPatternView extends View {

    /**
     * Cells are interned: all 9 are made once in CELLS, and of and fromIndex return those same
     * instances, so cells compare by identity. A row or column outside 0 to 2 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static class Cell {
        private static final Cell[][] CELLS = new Cell[3][3];

        static {
            for (int i = 0; i < 3; i++)
                for (int j = 0; j < 3; j++)
                    CELLS[i][j] = new Cell(i, j);
        }

        public final int row;
        public final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        public static Cell of(int row, int column) {
            return CELLS[row][column];
        }

        /**
         * Row-major index from 0 to 8: index 5 gives row 1, column 2.
         */
        public static Cell fromIndex(int index) {
            return of(index / 3, index % 3);
        }
    }

    public interface OnPatternListener {
        void onPatternDetected(List<Cell> pattern);
    }

    /**
     * pattern keeps the order in which cells were touched, and selected marks the same cells for
     * quick duplicate checks. addCell and clearPattern are the only methods that change either
     * one, and they keep the two in step.
     */
    private final ArrayList<Cell> pattern = new ArrayList<Cell>();
    private final boolean[][] selected = new boolean[3][3];
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternListener listener;
    private boolean drawing;
    /**
     * Last touch position, which onDraw uses for the trailing line while the finger is down.
     */
    private float touchX, touchY;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotPaint.setStyle(Paint.Style.FILL);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
        pathPaint.setColor(0xFF3F51B5);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void clearPattern() {
        pattern.clear();
        for (int i = 0; i < 3; i++)
            for (int j = 0; j < 3; j++)
                selected[i][j] = false;
        drawing = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        // Makes the view square. The side is the smaller offered size, or the width when the
        // height is unbounded, and the next line switches to the height when the width is
        // unbounded. Example: 1000 wide and at most 1400 tall gives 1000x1000.
        int size = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? w : Math.min(w, h);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) size = h;
        setMeasuredDimension(size, size);
    }

    private float cellWidth() {
        // Each cell is a third of the padded width; with a width of 900 and no padding, that is
        // 300 px.
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int column) {
        // Centre of a column: with 300 px cells, column 2 sits at 600 + 150 = 750.
        return getPaddingLeft() + column * cellWidth() + cellWidth() / 2;
    }

    private float centerY(int row) {
        return getPaddingTop() + row * cellHeight() + cellHeight() / 2;
    }

    private Cell cellAt(float x, float y) {
        // The hit circle has a radius of 35% of the smaller cell side. With 300 px cells, a touch
        // within 105 px of a centre counts, and the 90 px gap between neighbouring circles selects
        // nothing.
        float radius = Math.min(cellWidth(), cellHeight()) * 0.35f;
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                float dx = x - centerX(j), dy = y - centerY(i);
                if (dx * dx + dy * dy <= radius * radius) return Cell.of(i, j);
            }
        }
        // Null means the point lies between dots.
        return null;
    }

    private void addCell(Cell cell) {
        selected[cell.row][cell.column] = true;
        pattern.add(cell);
    }

    private void detectAndAdd(float x, float y) {
        Cell cell = cellAt(x, y);
        if (cell == null || selected[cell.row][cell.column]) return;
        if (!pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            int dRow = cell.row - last.row, dCol = cell.column - last.column;
            // Even values for both deltas mean a straight or diagonal jump of two steps, for
            // example from (0,0) to (2,2), which passes over (1,1). Negative deltas work too,
            // because -2 % 2 is 0 and -2 / 2 is -1. Zero for both deltas cannot reach this point,
            // because that cell would already be selected.
            if (dRow % 2 == 0 && dCol % 2 == 0) {
                Cell middle = Cell.of(last.row + dRow / 2, last.column + dCol / 2);
                // The middle dot is added before the end dot, so the path order stays correct, and
                // only if it has not been used yet.
                if (!selected[middle.row][middle.column]) addCell(middle);
            }
        }
        addCell(cell);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view ignores touches and leaves the pattern as it is.
        if (!isEnabled()) return false;
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Every touch-down starts a fresh pattern, which discards any pattern left from
                // before.
                clearPattern();
                drawing = true;
                detectAndAdd(touchX, touchY);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Historical points batched into this move event are checked too, so a fast swipe
                // does not skip dots crossed between samples.
                for (int i = 0; i < event.getHistorySize(); i++)
                    detectAndAdd(event.getHistoricalX(i), event.getHistoricalY(i));
                detectAndAdd(touchX, touchY);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                detectAndAdd(touchX, touchY);
                drawing = false;
                invalidate();
                // The listener gets a copy, so clearing the view afterwards, as the activity does,
                // leaves its list intact. A lift without any dot touched reports nothing.
                if (!pattern.isEmpty() && listener != null) listener.onPatternDetected(new ArrayList<Cell>(pattern));
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture, such as one a parent intercepts, drops the pattern without
                // notifying the listener.
                clearPattern();
                return true;
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // All sizes scale with the smaller cell side, so the proportions hold at any view size.
        float unit = Math.min(cellWidth(), cellHeight());
        pathPaint.setStrokeWidth(unit * 0.08f);
        // Lines are drawn first, so the dots painted afterwards cover their ends.
        for (int i = 1; i < pattern.size(); i++) {
            Cell a = pattern.get(i - 1), b = pattern.get(i);
            canvas.drawLine(centerX(a.column), centerY(a.row), centerX(b.column), centerY(b.row), pathPaint);
        }
        // While the finger is down, a trailing line runs from the last dot to the current touch
        // point.
        if (drawing && !pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX(last.column), centerY(last.row), touchX, touchY, pathPaint);
        }
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                if (selected[i][j]) {
                    dotPaint.setColor(0x553F51B5);
                    canvas.drawCircle(centerX(j), centerY(i), unit * 0.25f, dotPaint);
                    dotPaint.setColor(0xFF3F51B5);
                    canvas.drawCircle(centerX(j), centerY(i), unit * 0.1f, dotPaint);
                } else {
                    dotPaint.setColor(0xFF9E9E9E);
                    canvas.drawCircle(centerX(j), centerY(i), unit * 0.08f, dotPaint);
                }
            }
        }
    }
}
