/*
 * An edit text that installs a custom cursor drawable, takes its font from the customFont
 * attribute, and gives up focus when the back key is released before the input method handles it.
 */
package com.talmevan.yoga.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.TextView;

import com.talmevan.yoga.R;
import com.talmevan.yoga.utils.TypefaceCache;

import java.lang.reflect.Field;

public class EditTextPlus extends AppCompatEditText {

  public EditTextPlus(Context context) {
    super(context);
    applyCustomFont(null);
  }

  public EditTextPlus(Context context, AttributeSet attrs) {
    super(context, attrs);
    applyCustomFont(attrs);
  }

  public EditTextPlus(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    applyCustomFont(attrs);
  }

  // Sets the custom cursor drawable, then the font from the attributes
  private void applyCustomFont(final AttributeSet attrs) {
    try {
      // Writes TextView's private cursor field through reflection. If the field is missing or
      // cannot be accessed, the exception is swallowed and the platform cursor stays.
      Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
      f.setAccessible(true);
      f.set(this, R.drawable.edit_text_cursor);
    } catch (final Exception ignored) {
    }

    if (attrs != null) {
      TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.EditTextPlus);
      final String fontName = a.getString(R.styleable.EditTextPlus_customFont);
      if (fontName != null) {
        setTypeface(TypefaceCache.getTypefaceByName(fontName, getContext()));
      }
      a.recycle();
    }
  }

  @Override
  public boolean onKeyPreIme(int keyCode, KeyEvent event) {
    // Only the release of the back key clears focus. Returning false leaves the event unconsumed,
    // so the input method still receives it.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
      clearFocus();
      return false;
    }
    return super.onKeyPreIme(keyCode, event);
  }
}
