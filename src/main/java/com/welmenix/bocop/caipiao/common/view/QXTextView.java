/*
 * Draws the text tilted 15 degrees counterclockwise. The canvas is rotated about the view's center
 * before the normal TextView drawing, then restored so later drawing on the same canvas is not
 * rotated.
 */
package com.welmenix.bocop.caipiao.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 倾斜的TextView，用于红包弹框里的红包金额。
 */
public class QXTextView extends TextView {

	/** 倾斜角度 */
	private static final float DEGREES = -15;

	public QXTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		canvas.rotate(DEGREES, getWidth() / 2f, getHeight() / 2f);
		super.onDraw(canvas);
		canvas.restore();
	}
}
