/*
 * ImageView that pans with one finger and pinch-zooms with two by rebuilding its image matrix.
 * Touch events switch among NONE, DRAG and ZOOM. In DRAG, moves add the finger delta to mDx and
 * mDy. In ZOOM, moves multiply mScale by the change in finger distance and recentre the image.
 * Screen size and the bitmap must be set first, because reInit and setScale divide by them and
 * centre against them.
 */
package com.aldetro.Activity.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.widget.ImageView;

public class DragImageView extends ImageView {
	/** 触摸模式：空闲、拖动、缩放 */
	private static enum MODE {
		NONE, DRAG, ZOOM
	}

	private float beforeLenght, afterLenght;// 两指之间缩放前后的距离
	private float scale_temp;// 本次缩放比例
	private MODE mode = MODE.NONE;// 当前模式
	private int mDx, mDy;// 图片偏移量
	private int start_x, start_y;// 拖动起点
	private float mScale;// 当前缩放比例
	private Matrix matrix = new Matrix();
	private int mScreenW, mScreenH;// 屏幕宽、高
	private int mBitmapW, mBitmapH;// 图片宽、高

	public DragImageView(Context context) {
		super(context);
	}

	public DragImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setmActivity(Activity mActivity) {
	}

	// 设置屏幕宽高
	public void setScreen_W(int screen_W) {
		mScreenW = screen_W;
	}

	public void setScreen_H(int screen_H) {
		mScreenH = screen_H;
	}

	// 交换屏幕宽高后，按较小的缩放比例将图片居中显示
	public void reInit() {
		int temp = mScreenW;
		mScreenW = mScreenH;
		mScreenH = temp;
		float scalew = (float) mScreenW / mBitmapW;
		float scaleh = (float) mScreenH / mBitmapH;
		if (scalew < scaleh) {
			scaleh = scalew;

		} else {
			scalew = scaleh;
		}
		if (scalew > 3f) {
			scalew = 3f;
		}
		if (scalew < 0.5f) {
			scalew = 0.5f;
		}

		// 图片居中的偏移量
		int dx = (int) (mScreenW - mBitmapW * scalew) / 2;
		int dy = (int) (mScreenH - mBitmapH * scalew) / 2;
		setMatrix(dx, dy, scalew);
	}

	public void setMatrix(int dx, int dy, float scale) {
		mDx = dx;
		mDy = dy;
		mScale = scale;
		// The scale is applied before the translate, so dx and dy are in screen pixels and are not
		// scaled.
		matrix.setScale(scale, scale);
		matrix.postTranslate(dx, dy);
		this.setImageMatrix(matrix);
	}

	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		// Keeps the bitmap dimensions for the centring sums in reInit and setScale.
		mBitmapW = bm.getWidth();
		mBitmapH = bm.getHeight();
	}

	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			onTouchDown(event);
			break;
		case MotionEvent.ACTION_MOVE:
			onTouchMove(event);
			break;
		case MotionEvent.ACTION_UP:
			mode = MODE.NONE;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			onPointerDown(event);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting one of two fingers ends the gesture. Dragging resumes only after a new
			// ACTION_DOWN.
			mode = MODE.NONE;
			break;
		}
		// Returning true keeps the move and up events of the gesture coming to this view.
		return true;
	}

	// 单指按下开始拖动
	void onTouchDown(MotionEvent event) {
		mode = MODE.DRAG;
		start_x = (int) event.getX();
		start_y = (int) event.getY();
	}

	// 第二指按下开始缩放
	void onPointerDown(MotionEvent event) {
		// Only exactly two pointers start a zoom; a third finger does not reset the base distance.
		if (event.getPointerCount() == 2) {
			mode = MODE.ZOOM;
			beforeLenght = this.getDistance(event);
		}
	}

	void onTouchMove(MotionEvent event) {
		if (mode == MODE.DRAG) {
			int offx = (int) event.getX() - start_x;
			int offy = (int) event.getY() - start_y;
			// 移动超过阈值才平移
			if ((Math.abs(offx) > 25) || (Math.abs(offy) > 25)) {
				setMatrix(mDx + offx, mDy + offy, mScale);
				start_x = (int) event.getX();
				start_y = (int) event.getY();
			}

		} else if (mode == MODE.ZOOM) {
			afterLenght = this.getDistance(event);
			float gapLenght = afterLenght - beforeLenght;
			if (Math.abs(gapLenght) > 5f) {
				// The ratio is relative to the last applied distance. For example, going from 200
				// to 260 pixels multiplies the scale by 1.3.
				scale_temp = afterLenght / beforeLenght;
				setScale(scale_temp * mScale);
				beforeLenght = afterLenght;
			}
		}
	}

	// 两指之间的距离
	float getDistance(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	void setScale(float scale) {
		if (scale > 3f) {
			scale = 3f;
		}
		if (scale < 0.5f) {
			scale = 0.5f;
		}
		// Zooming recentres the image, so any pan offset from dragging is dropped.
		int dx = (int) (mScreenW - mBitmapW * scale) / 2;
		int dy = (int) (mScreenH - mBitmapH * scale) / 2;
		setMatrix(dx, dy, scale);
	}

}
