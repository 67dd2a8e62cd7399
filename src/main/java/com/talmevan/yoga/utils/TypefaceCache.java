/*
 * Loads font typefaces from assets once and keeps them in a static map keyed by font name, shared
 * by all callers for the life of the process. Lookups by name go through FontTypeEnum first.
 * Failures fall back to Typeface.DEFAULT and are logged.
 */
package com.talmevan.yoga.utils;

import android.content.Context;
import android.graphics.Typeface;

import com.calvora.analytics.AnalyticsTracker;

import java.util.HashMap;
import java.util.Map;

public class TypefaceCache {

  private static final Map<String, Typeface> typefaces = new HashMap<>();

  public static Typeface getTypeface(final FontTypeEnum fontType, final Context context) {
    final String fontKey = fontType.getName();
    Typeface typeface = typefaces.get(fontKey);
    if (typeface == null) {
      typeface = Typeface.createFromAsset(context.getAssets(), fontType.getPath());
      // A failed load is logged but not cached, so the next call for the same font tries again.
      if (typeface == null) {
        AnalyticsTracker.logAppError("fontTypefaceError", fontType.getName());
        return Typeface.DEFAULT;
      }
      typefaces.put(fontKey, typeface);
    }
    return typeface;
  }

  public static Typeface getTypefaceByName(final String fontTypeName, final Context context) {
    FontTypeEnum fontType = FontTypeEnum.fromName(fontTypeName);
    // An unrecognised name is logged and gets the default typeface instead of failing.
    if (fontType == null) {
      AnalyticsTracker.logAppError("unknownFontName", fontTypeName);
      return Typeface.DEFAULT;
    }
    return getTypeface(fontType, context);
  }
}
