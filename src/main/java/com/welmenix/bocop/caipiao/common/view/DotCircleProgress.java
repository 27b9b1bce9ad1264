/*
 * Draws a ring progress indicator. setProgress stores the value and requests a redraw. onDraw
 * paints a full gray ring, then an orange arc from the top whose sweep is progress * 3.6 degrees.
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
 * 圆环进度：灰色底环上从顶部顺时针画出progress(0..100)所占的一段。
 */
public class DotCircleProgress extends View {

	private int progress = 0;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF oval = new RectF();

	public DotCircleProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setProgress(int progress) {
		// The value is clamped to 0..100, so 130 draws a full ring and -5 draws no arc.
		this.progress = Math.max(0, Math.min(progress, 100));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The stroke is 6dp, and the oval is inset by half the stroke so the line stays inside the
		// centered square. For example, a 200x100 view at density 2 gives stroke 12, size 100 and
		// an oval from (56,6) to (144,94).
		float stroke = 6 * getResources().getDisplayMetrics().density;
		float size = Math.min(getWidth(), getHeight());
		oval.set((getWidth() - size) / 2 + stroke / 2, (getHeight() - size) / 2 + stroke / 2,
				(getWidth() + size) / 2 - stroke / 2, (getHeight() + size) / 2 - stroke / 2);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(Color.parseColor("#DDDDDD"));
		canvas.drawArc(oval, 0, 360, false, paint);
		paint.setColor(Color.parseColor("#F58A1F"));
		// drawArc counts 0 degrees at 3 o'clock, so -90 starts at the top. The float division
		// keeps fractions: 25 sweeps 90 degrees.
		canvas.drawArc(oval, -90, progress * 360 / 100f, false, paint);
	}
}
