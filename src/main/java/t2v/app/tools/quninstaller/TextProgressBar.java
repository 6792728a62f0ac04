/*
 * Draws an ordinary horizontal ProgressBar, then writes its progress over it as a whole-number
 * percentage. The text is black, centred, and 14 scaled pixels high.
 */
package t2v.app.tools.quninstaller;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Horizontal ProgressBar that draws its percentage as text over the bar.
 */
public class TextProgressBar extends ProgressBar {
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public TextProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTextPaint.setColor(Color.BLACK);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		// Multiplying by scaledDensity makes the text follow the user's font-size setting, the
		// same way an sp size does.
		mTextPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Multiplying before dividing keeps small fractions: progress 2 of max 3 gives 200 / 3 =
		// 66 in integer arithmetic, drawn as "66%".
		String text = getProgress() * 100 / getMax() + "%";
		// Centres the text vertically on the bar.
		float y = getHeight() / 2 - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
		canvas.drawText(text, getWidth() / 2, y, mTextPaint);
	}
}
