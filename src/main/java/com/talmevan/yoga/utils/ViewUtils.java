/*
 * Small view helpers: a shared listener that dismisses dialogs, a search for every TextView under
 * a view, and a background setter that works across API levels.
 */
package com.talmevan.yoga.utils;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ViewUtils {

  // A dialog listener that just dismisses the dialog.
  public static final DialogInterface.OnClickListener DISMISS_LISTENER =
      new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();
        }
      };

  /**
   * Breadth-first walk that uses the list as a queue. The root itself is included, and a view that
   * is both a TextView and a ViewGroup is collected and its children are visited too. For a layout
   * holding a TextView and a group containing another TextView, the outer TextView comes first in
   * the result.
   */
  public static List<TextView> findTextViews(final View view) {
    List<TextView> textViews = new ArrayList<TextView>();
    List<View> toCheck = new ArrayList<>();
    toCheck.add(view);

    while (!toCheck.isEmpty()) {
      View current = toCheck.remove(0);
      if (current instanceof TextView) {
        textViews.add((TextView) current);
      }
      if (current instanceof ViewGroup) {
        ViewGroup group = (ViewGroup) current;
        for (int i = 0, len = group.getChildCount(); i < len; i++) {
          toCheck.add(group.getChildAt(i));
        }
      }
    }
    return textViews;
  }

  @SuppressWarnings("deprecation")
  public static void setBackgroundCompat(View view, Drawable drawable) {
    // setBackground exists from API 16; older versions fall back to setBackgroundDrawable.
    if (Build.VERSION.SDK_INT >= 16) {
      view.setBackground(drawable);
    } else {
      view.setBackgroundDrawable(drawable);
    }
  }
}
