/*
 * Draws a square 3x3 grid of points and records the cells a finger passes over as a string of
 * digits 0-8. It hands that string to a PasswordListener when the finger lifts. Touch handling
 * fills the shared pattern buffer and the status, and onDraw reads both. A new stroke clears the
 * old pattern and sets the status back to Correct. The owner then calls setStatus to show the
 * result in red or green.
 */
package com.fentalix.screensaver.saver.password;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fentalix.screensaver.ResourceHelper;

/**
 * 3x3 的图案解锁视图：手指经过的格子按顺序记下，松开时把序号串交给监听器
 */
public class LockPatternModuleSaver extends View {
	/**
	 * Holds the cells in the order visited, one digit each. addCell stores each digit at most
	 * once, so the length never passes 9.
	 */
	private final StringBuilder pattern = new StringBuilder();
	private final Drawable pointDefault;
	private final Drawable pointGreen;
	private final Drawable pointRed;
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private PasswordListener listener;
	private PasswordStatus status = PasswordStatus.Correct;

	public LockPatternModuleSaver(Context context) {
		this(context, null);
	}

	public LockPatternModuleSaver(Context context, AttributeSet attrs) {
		super(context, attrs);
		pointDefault = context.getResources().getDrawable(ResourceHelper.getDrawableId(context, "lock_pattern_point_area_default"));
		pointGreen = context.getResources().getDrawable(ResourceHelper.getDrawableId(context, "lock_pattern_point_area_green"));
		pointRed = context.getResources().getDrawable(ResourceHelper.getDrawableId(context, "lock_pattern_point_area_red"));
		linePaint.setStrokeWidth(8);
	}

	public void setPasswordListener(PasswordListener listener) {
		this.listener = listener;
	}

	public void setStatus(PasswordStatus status) {
		this.status = status;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Uses the smaller of the offered width and height for both sides, so the columns and rows
		// measured from getWidth are equal in both directions.
		int size = Math.min(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
		setMeasuredDimension(size, size);
	}

	/** 坐标所在的格子序号，不在任何格子的圆点区域内时为 -1 */
	private int cellAt(float x, float y) {
		// Each cell is a third of the width, and only a circle of radius cell/3 around a cell's
		// centre counts as a hit. With a width of 300, cell is 100. The point (150, 150) is column
		// 1, row 1, right on the centre, so it gives 1*3+1 = 4. The point (120, 180) lies in the
		// same cell but is 30 and 30 off centre; 1800 > 1111, so it gives -1. The zero check
		// covers a view that has not been laid out.
		int cell = getWidth() / 3;
		if (cell == 0 || x < 0 || y < 0 || x >= cell * 3 || y >= cell * 3) {
			return -1;
		}
		int column = (int) (x / cell);
		int row = (int) (y / cell);
		float dx = x - (column * cell + cell / 2f);
		float dy = y - (row * cell + cell / 2f);
		return dx * dx + dy * dy <= (cell / 3f) * (cell / 3f) ? row * 3 + column : -1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The cell is found before the switch, so down, move and up events all add the cell under
		// the finger, if there is one.
		int cell = cellAt(event.getX(), event.getY());
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new stroke drops the old pattern and its red colour before the listener hears
			// onPatternStart.
			pattern.setLength(0);
			status = PasswordStatus.Correct;
			if (listener != null) {
				listener.onPatternStart();
			}
			addCell(cell);
			break;
		case MotionEvent.ACTION_MOVE:
			addCell(cell);
			break;
		case MotionEvent.ACTION_UP:
			addCell(cell);
			// A stroke that never hit a point's circle reports nothing. Other actions, such as a
			// cancel, only redraw.
			if (listener != null && pattern.length() > 0) {
				listener.onPatternDetected(pattern.toString());
			}
			break;
		default:
			break;
		}
		invalidate();
		return true;
	}

	private void addCell(int cell) {
		// Cells are single digits, so searching the string for the digit finds an earlier visit,
		// and revisits are ignored.
		if (cell >= 0 && pattern.indexOf(String.valueOf(cell)) < 0) {
			pattern.append(cell);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int cell = getWidth() / 3;
		int radius = cell / 3;
		linePaint.setColor(status == PasswordStatus.Wrong ? Color.RED : Color.GREEN);
		// Joins each pair of consecutive cells centre to centre. A cell's column is index % 3 and
		// its row is index / 3, so cell 5 sits at column 2, row 1.
		for (int i = 1; i < pattern.length(); i++) {
			int from = pattern.charAt(i - 1) - '0';
			int to = pattern.charAt(i) - '0';
			canvas.drawLine(from % 3 * cell + cell / 2, from / 3 * cell + cell / 2, to % 3 * cell + cell / 2, to / 3 * cell + cell / 2, linePaint);
		}
		for (int i = 0; i < 9; i++) {
			// Unvisited points use the default image, and visited ones are red or green by status.
			// Each image spans the same radius as the hit circle in cellAt.
			Drawable point = pattern.indexOf(String.valueOf(i)) < 0 ? pointDefault : status == PasswordStatus.Wrong ? pointRed : pointGreen;
			int cx = i % 3 * cell + cell / 2;
			int cy = i / 3 * cell + cell / 2;
			point.setBounds(cx - radius, cy - radius, cx + radius, cy + radius);
			point.draw(canvas);
		}
	}
}
