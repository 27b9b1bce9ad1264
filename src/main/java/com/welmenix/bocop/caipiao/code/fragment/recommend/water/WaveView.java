/*
 * Custom view that fills its lower part, a progress share (0 to 1) of its height, with paint's
 * color, topped by a fixed wavy edge. setProgress clamps the value and invalidates, and onDraw
 * rebuilds the path on every draw.
 */
package com.welmenix.bocop.caipiao.code.fragment.recommend.water;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 水位图：从底部画到progress(0..1)所占的高度，水面是一道静止的波浪。
 */
public class WaveView extends View {

	private float progress = 0;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path path = new Path();

	public WaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.parseColor("#801E6FD9"));
	}

	public void setProgress(float progress) {
		// The value is clamped to 0..1, so 1.5 becomes 1 and -0.2 becomes 0, and 0 draws nothing.
		this.progress = Math.max(0, Math.min(progress, 1));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (progress <= 0) {
			return;
		}
		int width = getWidth();
		int height = getHeight();
		// This is the water line's y coordinate measured from the top: height 200 and progress
		// 0.25 give 150.
		float level = height * (1 - progress);
		// 波高不超过水深
		float amplitude = Math.min(6 * getResources().getDisplayMetrics().density, height * progress);
		// Each of the four curves spans a quarter of the width. With width 400 they cover x 0-100,
		// 100-200, 200-300 and 300-400, with control points at 50, 150, 250 and 350 alternating
		// above and below the line.
		float half = width / 4f;
		path.reset();
		path.moveTo(0, level);
		// 两个完整的波
		for (int i = 0; i < 4; i++) {
			path.quadTo(half * i + half / 2, level + (i % 2 == 0 ? -amplitude : amplitude), half * (i + 1), level);
		}
		// Going down the right edge, along the bottom and back to the left closes the shape, so
		// everything below the wave is filled.
		path.lineTo(width, height);
		path.lineTo(0, height);
		path.close();
		canvas.drawPath(path, paint);
	}
}
