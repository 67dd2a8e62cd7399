/*
 * Assigns KriyaStoreFragment's kriyaPtsUserText from the inflated layout with a required, typed
 * lookup, and unbind clears it; a second unbind throws IllegalStateException.
 */
package com.talmevan.yoga.fragment.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talmevan.yoga.R;

public class KriyaStoreFragment_ViewBinding implements Unbinder {
  private KriyaStoreFragment target;

  /**
   * Only this one field is bound here; the fragment finds its other views itself in onCreateView.
   */
  public KriyaStoreFragment_ViewBinding(KriyaStoreFragment target, View source) {
    this.target = target;

    target.kriyaPtsUserText = Utils.findRequiredViewAsType(source, R.id.kriya_pts_user, "field 'kriyaPtsUserText'", TextView.class);
  }

  @Override
  public void unbind() {
    KriyaStoreFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.kriyaPtsUserText = null;
  }
}
