/*
 * Draws the ImageView's usual scaled image into an off-screen bitmap the size of the view. It then
 * paints a circle filled with that bitmap as a shader. The circle is centred in the padded area,
 * with a radius of half the smaller side minus the border width. An optional stroke fills the ring
 * left by the border.
 */
package com.elberio.tool.customcontrol.everycustomcontrol;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片：按 ImageView 的缩放方式绘制图片，再裁成内切圆；边框宽度大于 0 时在圆外画一圈边框。
 */
public class CircularImage extends ImageView {

	/** 边框宽度（像素），0 为无边框 */
	protected int borderWidth = 0;
	/** 边框颜色 */
	protected int borderColor = Color.BLACK;

	private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Bitmap bitmap;
	private Canvas bitmapCanvas;

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		// Skipped with no drawable or before layout, because Bitmap.createBitmap rejects a zero
		// width or height.
		if (getDrawable() == null || w == 0 || h == 0) {
			return;
		}
		// The bitmap is reallocated only when the view size changes, then erased before each draw.
		if (bitmap == null || bitmap.getWidth() != w || bitmap.getHeight() != h) {
			bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			bitmapCanvas = new Canvas(bitmap);
		}
		bitmap.eraseColor(Color.TRANSPARENT);
		// 先按缩放方式画到离屏位图，再以位图为着色器画圆
		super.onDraw(bitmapCanvas);
		bitmapPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

		int contentW = w - getPaddingLeft() - getPaddingRight();
		int contentH = h - getPaddingTop() - getPaddingBottom();
		float cx = getPaddingLeft() + contentW / 2f;
		float cy = getPaddingTop() + contentH / 2f;
		float radius = Math.min(contentW, contentH) / 2f;
		// For a 100x80 content area with a border of 4, the radius is 40 and the image circle is
		// 36. The stroke is centred at 38 and covers 36 to 40.
		canvas.drawCircle(cx, cy, radius - borderWidth, bitmapPaint);
		if (borderWidth > 0) {
			borderPaint.setStyle(Paint.Style.STROKE);
			borderPaint.setStrokeWidth(borderWidth);
			borderPaint.setColor(borderColor);
			canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
		}
	}
}
