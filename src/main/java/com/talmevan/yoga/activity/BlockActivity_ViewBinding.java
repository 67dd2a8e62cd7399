/*
 * Connects BlockActivity's blockDetailsRV field to the RecyclerView with id block_details_rv in
 * the source view, failing if that view is absent, and sets the field back to null on unbind.
 */
package com.talmevan.yoga.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talmevan.yoga.R;

public final class BlockActivity_ViewBinding implements Unbinder {
  private BlockActivity target;

  public BlockActivity_ViewBinding(BlockActivity target, View source) {
    this.target = target;

    target.blockDetailsRV = Utils.findRequiredViewAsType(source, R.id.block_details_rv, "field 'blockDetailsRV'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BlockActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.blockDetailsRV = null;
  }
}
