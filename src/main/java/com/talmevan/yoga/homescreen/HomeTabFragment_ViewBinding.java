package com.talmevan.yoga.homescreen;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.a.b;

import com.talmevan.yoga.R;

public class HomeTabFragment_ViewBinding implements Unbinder {
  private HomeTabFragment target;

  public HomeTabFragment_ViewBinding(HomeTabFragment target, View source) {
    this.target = target;

    // Finds home_tab_rv in source and stores it, as a RecyclerView, in the fragment's homeTabRV
    // field.
    target.homeTabRV = b.a(source, R.id.home_tab_rv, "field 'homeTabRV'", RecyclerView.class);
  }
}
