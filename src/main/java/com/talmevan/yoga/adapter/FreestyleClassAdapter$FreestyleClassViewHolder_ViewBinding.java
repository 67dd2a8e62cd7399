/*
 * Looks up the image, name, time and lock widgets of a freestyle class row by id, stores them in
 * the holder, and clears them on unbind. Unbind may be called only once after construction.
 */
package com.talmevan.yoga.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talmevan.yoga.R;

public class FreestyleClassAdapter$FreestyleClassViewHolder_ViewBinding implements Unbinder {
  private FreestyleClassAdapter.FreestyleClassViewHolder target;

  public FreestyleClassAdapter$FreestyleClassViewHolder_ViewBinding(FreestyleClassAdapter.FreestyleClassViewHolder target,
      View source) {
    this.target = target;

    // As with each lookup here, a missing id or a view of the wrong class throws, and the message
    // names the field.
    target.classImageView = Utils.findRequiredViewAsType(source, R.id.freestyleClassImage, "field 'classImageView'", ImageView.class);
    target.className = Utils.findRequiredViewAsType(source, R.id.freestyleClassName, "field 'className'", TextView.class);
    target.classTime = Utils.findRequiredViewAsType(source, R.id.freeStyleClassTime, "field 'classTime'", TextView.class);
    target.lockIcon = Utils.findRequiredViewAsType(source, R.id.freestyleClassLockIcon, "field 'lockIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    FreestyleClassAdapter.FreestyleClassViewHolder target = this.target;
    // Nulling target first makes a repeated unbind throw instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.classImageView = null;
    target.className = null;
    target.classTime = null;
    target.lockIcon = null;
  }
}
