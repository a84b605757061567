/*
 * Draws a single light grey line along the bottom pixel row of a text field, on top of the normal
 * text field rendering.
 */
package com.obnolio.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

public class LineEditText extends EditText {

	private Paint mPaint;

	public LineEditText(Context context, AttributeSet attrs) {
		super(context, attrs);

		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(Color.argb(0xFF, 0xD9, 0xD9, 0xD9));
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Drawn after super.onDraw so the line sits over the text and background. Using height - 1
		// keeps it inside the view: a 48-pixel-tall field gets its line at row 47.
		canvas.drawLine(0, this.getHeight() - 1, this.getWidth() - 1,
						this.getHeight() - 1, mPaint);
	}
}
