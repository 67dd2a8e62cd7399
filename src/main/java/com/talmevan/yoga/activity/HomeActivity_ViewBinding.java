/*
 * Connects HomeActivity's three drawer fields to views in a root view and later clears them. The
 * constructor looks up each id with findRequiredViewAsType, which throws if the view is missing or
 * of the wrong type. unbind sets the fields back to null. unbind works only once: a second call
 * throws IllegalStateException because the target reference has already been cleared.
 */
package com.talmevan.yoga.activity;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talmevan.yoga.R;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mDrawerList = Utils.findRequiredViewAsType(source, R.id.left_drawer_list, "field 'mDrawerList'", ListView.class);
    target
        .leftDrawerContainer = Utils.findRequiredViewAsType(source, R.id.left_drawer_container, "field 'leftDrawerContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDrawerLayout = null;
    target.mDrawerList = null;
    target.leftDrawerContainer = null;
  }
}
