package com.talmevan.yoga.activity;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.talmevan.yoga.R;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  /**
   * Looks up the three drawer views in source by id and assigns them into target's fields, so
   * those fields must not be private.
   */
  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    target.mDrawerLayout = butterknife.a.b.a(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mDrawerList = butterknife.a.b.a(source, R.id.left_drawer_list, "field 'mDrawerList'", ListView.class);
    target
        .leftDrawerContainer = butterknife.a.b.a(source, R.id.left_drawer_container, "field 'leftDrawerContainer'", RelativeLayout.class);
  }
}
