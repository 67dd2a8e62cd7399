package com.talmevan.yoga.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.talmevan.yoga.R;

public class FreestyleClassAdapter$FreestyleClassViewHolder_ViewBinding implements Unbinder {
  private FreestyleClassAdapter.FreestyleClassViewHolder target;

  public FreestyleClassAdapter$FreestyleClassViewHolder_ViewBinding(FreestyleClassAdapter.FreestyleClassViewHolder target,
      View source) {
    this.target = target;

    target.classImageView = butterknife.a.b.a(source, R.id.freestyleClassImage, "field 'classImageView'", ImageView.class);
    target.className = butterknife.a.b.a(source, R.id.freestyleClassName, "field 'className'", TextView.class);
    target.classTime = butterknife.a.b.a(source, R.id.freeStyleClassTime, "field 'classTime'", TextView.class);
    target.lockIcon = butterknife.a.b.a(source, R.id.freestyleClassLockIcon, "field 'lockIcon'", ImageView.class);
  }

}
