/*
 * Binds the home tab's RecyclerView into the fragment field when created and clears it again on
 * unbind, one bind per unbind.
 */
package com.talmevan.yoga.homescreen;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talmevan.yoga.R;

public class HomeTabFragment_ViewBinding implements Unbinder {
  private HomeTabFragment target;

  public HomeTabFragment_ViewBinding(HomeTabFragment target, View source) {
    this.target = target;

    target.homeTabRV = Utils.findRequiredViewAsType(source, R.id.home_tab_rv, "field 'homeTabRV'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HomeTabFragment target = this.target;
    // A second unbind throws, because target is cleared after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeTabRV = null;
  }
}
