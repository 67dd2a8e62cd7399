/*
 * Binds a HomeScreenFragment's pager and tab layout from its view by id, and clears both on
 * unbind; a second unbind throws.
 */
package com.talmevan.yoga.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talmevan.yoga.R;

public class HomeScreenFragment_ViewBinding implements Unbinder {
  private HomeScreenFragment target;

  public HomeScreenFragment_ViewBinding(HomeScreenFragment target, View source) {
    this.target = target;

    // Both views are required; a missing id or a view of another type raises an error naming the
    // field.
    target.homeScreenPager = Utils.findRequiredViewAsType(source, R.id.homeScreenPager, "field 'homeScreenPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.homeScreenTabLayout, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    HomeScreenFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeScreenPager = null;
    target.tabLayout = null;
  }
}
