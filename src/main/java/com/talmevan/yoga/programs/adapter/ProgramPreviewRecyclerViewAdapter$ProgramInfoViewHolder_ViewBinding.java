/*
 * Fills the four header fields of a ProgramInfoViewHolder from the program info layout and nulls
 * them on unbind. Lookups happen once, in the constructor. After that, unbind releases them a
 * single time.
 */
package com.talmevan.yoga.programs.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talmevan.yoga.R;
import com.talmevan.yoga.view.TextViewPlus;

public class ProgramPreviewRecyclerViewAdapter$ProgramInfoViewHolder_ViewBinding implements Unbinder {
  private ProgramPreviewRecyclerViewAdapter.ProgramInfoViewHolder target;

  /**
   * The image is cast to ImageView and the three texts to TextViewPlus, so a missing id or wrong
   * widget type fails at binding time instead of at first use.
   */
  public ProgramPreviewRecyclerViewAdapter$ProgramInfoViewHolder_ViewBinding(ProgramPreviewRecyclerViewAdapter.ProgramInfoViewHolder target, View source) {
    this.target = target;

    target.programImage = Utils.findRequiredViewAsType(source, R.id.programImage, "field 'programImage'", ImageView.class);
    target.programLevel = Utils.findRequiredViewAsType(source, R.id.programLevel, "field 'programLevel'", TextViewPlus.class);
    target.programName = Utils.findRequiredViewAsType(source, R.id.programName, "field 'programName'", TextViewPlus.class);
    target.programDescription = Utils.findRequiredViewAsType(source, R.id.programDescription, "field 'programDescription'", TextViewPlus.class);
  }

  @Override
  public void unbind() {
    ProgramPreviewRecyclerViewAdapter.ProgramInfoViewHolder target = this.target;
    // Because target is cleared just below, a repeated unbind lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.programImage = null;
    target.programLevel = null;
    target.programName = null;
    target.programDescription = null;
  }
}
