/*
 * Style attributes from R.styleable.RoundProgressBar set the colours, ring width, text size and
 * initial max. onDraw redraws the ring, arc and percentage from the current max and progress on
 * every pass.
 */
package com.aldetro.Activity.helper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.aldetro.Activity.R;

/**
 * 圆形进度条：底色圆环上按 进度/最大值 画出进度弧，中间显示百分比。
 * 最大值为 0 时只画空圆环。setMax / setProgress 可在子线程调用。
 */
public class RoundProgressBar extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	/** 圆环颜色 */
	private int roundColor;
	/** 进度颜色 */
	private int roundProgressColor;
	/** 圆环宽度 */
	private float roundWidth;
	/** 百分比文字颜色 */
	private int textColor;
	/** 百分比文字大小 */
	private float textSize;
	private int max;
	private int progress;

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Defaults when attributes are absent: light gray ring, green arc and text, 5 px width, 15
		// px text and max 100.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
		roundColor = a.getColor(R.styleable.RoundProgressBar_roundColor, Color.LTGRAY);
		roundProgressColor = a.getColor(R.styleable.RoundProgressBar_roundProgressColor, Color.GREEN);
		roundWidth = a.getDimension(R.styleable.RoundProgressBar_roundWidth, 5);
		textColor = a.getColor(R.styleable.RoundProgressBar_roundTextColor, Color.GREEN);
		textSize = a.getDimension(R.styleable.RoundProgressBar_roundTextSize, 15);
		max = a.getInteger(R.styleable.RoundProgressBar_max, 100);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// The radius is inset by half the stroke so the ring stays inside the view; a 200x100 view
		// with width 10 gives radius 45.
		float radius = Math.min(cx, cy) - roundWidth / 2;

		// 底色圆环
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(roundWidth);
		paint.setColor(roundColor);
		canvas.drawCircle(cx, cy, radius, paint);

		if (max == 0) {
			return;
		}
		// 进度弧，从正上方顺时针
		paint.setColor(roundProgressColor);
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		// Progress 25 of 100 sweeps 90 degrees.
		canvas.drawArc(oval, -90, 360f * progress / max, false, paint);

		// 百分比
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(0);
		paint.setColor(textColor);
		paint.setTextSize(textSize);
		// The percentage is truncated: 1 of 3 shows 33%.
		String text = (int) (100f * progress / max) + "%";
		float textWidth = paint.measureText(text);
		// Centred horizontally by the measured width. The baseline is lowered by half the text
		// size minus half the descent to centre the text roughly in the vertical direction.
		canvas.drawText(text, cx - textWidth / 2, cy + textSize / 2 - paint.descent() / 2, paint);
	}

	public void setMax(int max) {
		this.max = max;
		postInvalidate();
	}

	public void setProgress(int progress) {
		this.progress = progress;
		postInvalidate();
	}
}
