/*
 * Abstract base for screens with a drawer toggle: after the common setup it gives
 * toggle_drawer_layout_button a drawer-arrow background and sends its clicks to the host through
 * ActionCallback.onAction.
 */
package com.talmevan.yoga.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talmevan.yoga.R;
import com.talmevan.yoga.activity.ActionCallback;

public abstract class ToggleDrawerFragment extends BaseFragment {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);

    // Every subclass layout needs this button and every host must implement ActionCallback;
    // otherwise setup or the click fails.
    View navStateButton = view.findViewById(R.id.toggle_drawer_layout_button);
    ViewCompat.setBackground(
        navStateButton,
        new DrawerArrowDrawable(getContext())
    );
    navStateButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ((ActionCallback) getActivity()).onAction();
      }
    });

    return view;
  }
}
