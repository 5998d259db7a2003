/*
 * A CircularImage whose border width and color come from the CircleImageView styleable, defaulting
 * to 0 pixels and black.
 */
package com.aldetro.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import com.aldetro.Activity.R;
import com.elberio.tool.customcontrol.everycustomcontrol.CircularImage;

/**
 * 圆形头像，绘制同 CircularImage；边框取自属性 border_width / border_color。
 */
public class RoundImageView extends CircularImage {

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
		// These values are read after super, so they replace the parent's field defaults before
		// the first draw.
		borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
		borderColor = a.getColor(R.styleable.CircleImageView_border_color, Color.BLACK);
		a.recycle();
	}
}
