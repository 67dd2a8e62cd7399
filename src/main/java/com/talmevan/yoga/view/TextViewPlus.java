/*
 * A text view whose font is set from the customFont attribute at construction, or later through
 * setFont, using the shared typeface cache.
 */
package com.talmevan.yoga.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.talmevan.yoga.R;
import com.talmevan.yoga.utils.TypefaceCache;

public class TextViewPlus extends AppCompatTextView {

  public TextViewPlus(Context context) {
    super(context);
    applyCustomFont(null);
  }

  public TextViewPlus(Context context, AttributeSet attrs) {
    super(context, attrs);
    applyCustomFont(attrs);
  }

  public TextViewPlus(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    applyCustomFont(attrs);
  }

  private void applyCustomFont(final AttributeSet attrs) {
    if (attrs != null) {
      TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TextViewPlus);
      setFont(a.getString(R.styleable.TextViewPlus_customFont));
      a.recycle();
    }
  }

  /**
   * A null or empty name is ignored and the current typeface stays; an unrecognised name switches
   * to the default typeface through the cache.
   */
  public void setFont(final String fontName) {
    if (!TextUtils.isEmpty(fontName)) {
      setTypeface(TypefaceCache.getTypefaceByName(fontName, getContext()));
    }
  }
}
