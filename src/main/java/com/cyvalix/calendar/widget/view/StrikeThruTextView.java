package com.cyvalix.calendar.widget.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that draws its text with a strikethrough line.
 */
public class StrikeThruTextView extends TextView {

	public StrikeThruTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StrikeThruTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setupPaint();
	}

	/**
	 * Responsible for setting up the Paint necessary to render the strikethrough
	 * line.
	 */
	private void setupPaint() {
		TextPaint paint = getPaint();
		paint.setAntiAlias(true);
		// setFlags replaces every flag on this paint, so only strikethrough and anti-aliasing stay
		// set and any flag applied earlier is cleared.
		paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
	}

}
