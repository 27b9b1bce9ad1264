/*
 * Draws a horizontal pill-shaped bar: a gray full-size rounded rectangle, then an orange one sized
 * to the share currentCount/maxCount of the width. Both setters store their count and call
 * invalidate so onDraw repaints.
 */
package com.welmenix.bocop.caipiao.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 横向进度条：灰色底条上画出currentCount/maxCount所占的一段。
 */
public class ProgressView extends View {

	private int maxCount = 100;
	private int currentCount = 0;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rect = new RectF();

	public ProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
		invalidate();
	}

	public void setCurrentCount(int currentCount) {
		// The count is capped at the maxCount set at that moment, so with a max of 100 a value of
		// 150 draws a full bar.
		this.currentCount = Math.min(currentCount, maxCount);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A corner radius of half the height turns both ends into semicircles.
		float round = getHeight() / 2f;
		paint.setColor(Color.parseColor("#DDDDDD"));
		rect.set(0, 0, getWidth(), getHeight());
		canvas.drawRoundRect(rect, round, round, paint);
		// The guard skips the fill for an empty bar and avoids dividing by zero. For example, a
		// 300px width with 25 of 100 fills 75px.
		if (maxCount > 0 && currentCount > 0) {
			paint.setColor(Color.parseColor("#F58A1F"));
			rect.set(0, 0, getWidth() * currentCount / (float) maxCount, getHeight());
			canvas.drawRoundRect(rect, round, round, paint);
		}
	}
}
