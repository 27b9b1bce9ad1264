/*
 * Draws a red badge holding up to two white characters over the top icon of a radio button.
 * setRemindText stores the text and requests a redraw, and an empty string draws no badge.
 */
package com.welmenix.bocop.caipiao.framework.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * bottom角标展示
 */
public class RemindRadioButton extends RadioButton {

	private Paint paint;
	private Paint textPaint;
	private String remindText = "";

	public RemindRadioButton(Context context) {
		super(context);
	}

	public RemindRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// The paints, for every constructor.
	{
		paint = new Paint();
		paint.setColor(Color.rgb(216, 44, 44));// 圆圈颜色
		paint.setStyle(Paint.Style.FILL);
		textPaint = new Paint();
		textPaint.setColor(Color.WHITE);// 文字颜色
		textPaint.setTextSize(30.0f);// 文字大小
		textPaint.setTypeface(Typeface.DEFAULT_BOLD);
		textPaint.setStyle(Paint.Style.FILL);
	}

	public RemindRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// 在顶部图标上绘制角标，最多显示两个字符
	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Index 1 is the top compound drawable; its bounds place the badge, so one must be set.
		Drawable top = this.getCompoundDrawables()[1];
		Rect rect = top.getBounds();
		if (remindText.length() > 0) {
			// A circle of radius 24 centred at twice the icon's minimum width less 24, and 28
			// below the icon's top. For example, a 60-wide icon puts the centre at x 96.
			canvas.drawCircle(2*(top.getMinimumWidth()) - 24,rect.top + 28,
					24, paint);
		}

		if (remindText.length() == 1) {
			// With rect.right 60, one character starts at x 88 and two start at x 78; the baseline
			// sits 39 below the icon top.
			canvas.drawText(remindText, 2*(rect.right) - 32, rect.top + 39,
					textPaint);
		} else if (remindText.length() >= 2) {
			// Longer text is cut to two characters, and the shortened value stays in the field.
			remindText = remindText.substring(0, 2);
			canvas.drawText(remindText, 2*(rect.right) - 42, rect.top + 39,
					textPaint);
		}

	}

	public void setRemindText(String remindText) {
		this.remindText = remindText;
		invalidate();
	}

}
