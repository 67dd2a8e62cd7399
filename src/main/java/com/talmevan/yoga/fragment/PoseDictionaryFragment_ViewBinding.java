/*
 * Binds the four annotated views of a PoseDictionaryFragment by id and clears them on unbind. The
 * filter containers and their buttons are not bound here; the fragment looks them up itself in
 * onCreateView.
 */
package com.talmevan.yoga.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talmevan.yoga.R;
import com.talmevan.yoga.view.TextViewPlus;

public class PoseDictionaryFragment_ViewBinding implements Unbinder {
  private PoseDictionaryFragment target;

  /**
   * All four views are required; a missing id or a view of the wrong type raises an error naming
   * the field.
   */
  public PoseDictionaryFragment_ViewBinding(PoseDictionaryFragment target, View source) {
    this.target = target;

    target.titleText = Utils.findRequiredViewAsType(source, R.id.poses_screen_title_text, "field 'titleText'", TextViewPlus.class);
    target.titleHelperText = Utils.findRequiredViewAsType(source, R.id.poses_screen_helper_text, "field 'titleHelperText'", TextViewPlus.class);
    target.filterTypeButton = Utils.findRequiredViewAsType(source, R.id.pose_filter_type_button, "field 'filterTypeButton'", ImageButton.class);
    target.poseDictionaryRecyclerView = Utils.findRequiredViewAsType(source, R.id.pose_list, "field 'poseDictionaryRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PoseDictionaryFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.titleHelperText = null;
    target.filterTypeButton = null;
    target.poseDictionaryRecyclerView = null;
  }
}
