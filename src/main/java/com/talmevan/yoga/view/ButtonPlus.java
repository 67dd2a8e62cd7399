/*
 * A button whose font comes from the customFont attribute, resolved through the shared typeface
 * cache.
 */
package com.talmevan.yoga.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.talmevan.yoga.R;
import com.talmevan.yoga.utils.TypefaceCache;

public class ButtonPlus extends AppCompatButton {

  public ButtonPlus(Context context) {
    super(context);
    applyCustomFont(null);
  }

  public ButtonPlus(Context context, AttributeSet attrs) {
    super(context, attrs);
    applyCustomFont(attrs);
  }

  public ButtonPlus(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    applyCustomFont(attrs);
  }

  /**
   * Reads the TextViewPlus attribute set, which text views share. If there are no attributes or no
   * customFont, the inherited typeface stays, and an unknown name yields the default typeface. The
   * TypedArray is recycled once it has been read.
   */
  private void applyCustomFont(final AttributeSet attrs) {
    if (attrs != null) {
      TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TextViewPlus);
      final String fontName = a.getString(R.styleable.TextViewPlus_customFont);
      if (fontName != null) {
        setTypeface(TypefaceCache.getTypefaceByName(fontName, getContext()));
      }
      a.recycle();
    }
  }
}
