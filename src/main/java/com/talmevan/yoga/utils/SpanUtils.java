/*
 * Builds styled text by joining the pieces and applying spans across the whole result; colorize is
 * the public entry point and uses a foreground color span.
 */
package com.talmevan.yoga.utils;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class SpanUtils {
  public static CharSequence colorize(final int color, final CharSequence... text) {
    return buildSpannedText(text, new ForegroundColorSpan(color));
  }

  /**
   * Spans are attached at 0,0 before the text is appended and moved to the final range afterwards.
   * For example, colorize(c, "Day ", "3") yields "Day 3" colored from 0 to 5.
   */
  private static CharSequence buildSpannedText(final CharSequence[] text, final Object... spans) {
    SpannableStringBuilder result = new SpannableStringBuilder();
    attachSpans(result, spans);
    for (CharSequence t : text) {
      result.append(t);
    }
    applySpanRanges(result, spans);
    return result;
  }

  private static void attachSpans(final Spannable spannable, final Object[] spans) {
    for (Object span : spans) {
      spannable.setSpan(span, 0, 0, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }
  }

  private static void applySpanRanges(final Spannable spannable, final Object[] spans) {
    int length = spannable.length();
    for (Object span : spans) {
      // Android rejects zero-length exclusive-exclusive spans, so on empty input each span is
      // removed and plain empty text is returned.
      if (length > 0) {
        spannable.setSpan(span, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      } else {
        spannable.removeSpan(span);
      }
    }
  }
}
