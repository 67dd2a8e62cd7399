/*
 * Heading text view that is centred horizontally, 13sp and all caps, and that shows a light font
 * normally and a regular font while selected.
 */
package com.talmevan.yoga.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.talmevan.yoga.R;

/**
 * Custom Nunito Heading font
 */
public class NunitoTextView extends TextViewPlus {

	public NunitoTextView(Context context) {
		super(context);
		// attrs is passed as null because this constructor receives none.
		applyCustomFont(null);
	}

	private void applyCustomFont(AttributeSet attrs) {
	    setGravity(Gravity.CENTER_HORIZONTAL);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		setAllCaps(true);

		setFont(getResources().getString(R.string.font_nunito_light));
	}

	@Override
	public void setSelected(boolean selected) { 
		// The font is chosen from the flag alone, so repeating a call with the same flag just
		// applies that font again.
		int font = selected ? R.string.font_nunito_regular : R.string.font_nunito_light;
		setFont(getResources().getString(font));
	} 
}
