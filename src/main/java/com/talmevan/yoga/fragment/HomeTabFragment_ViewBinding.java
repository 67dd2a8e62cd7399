/*
 * Connects HomeTabFragment's annotated fields to its inflated layout. The constructor looks up
 * five views in source by id, each required and of a fixed type, and resolves three colours from
 * the context of source. unbind clears the five view references and its own target, so a second
 * call returns at once. The colour ints are left as they are.
 */
package com.talmevan.yoga.fragment;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talmevan.yoga.R;
import com.talmevan.yoga.view.TextViewPlus;

public class HomeTabFragment_ViewBinding implements Unbinder {

    private HomeTabFragment target;

    public HomeTabFragment_ViewBinding(HomeTabFragment target, View source) {

        this.target = target;
        // A missing view or one of the wrong type makes this lookup fail, and the quoted field
        // name identifies which binding failed.
        target.classTimelineItem = Utils.findRequiredViewAsType(source, R.id.class_timeline_item, "field 'classTimelineItem'", CardView.class);
        target.timeline = Utils.findRequiredViewAsType(source, R.id.linearLayoutHomeScreen, "field 'timeline'", LinearLayout.class);
        target.homeText = Utils.findRequiredViewAsType(source, R.id.home_text, "field 'homeText'", TextViewPlus.class);
        target.currentClassHelperText = Utils.findRequiredViewAsType(source, R.id.class_helper_text, "field 'currentClassHelperText'", TextViewPlus.class);
        target.classImage = Utils.findRequiredViewAsType(source, R.id.class_image, "field 'classImage'", ImageView.class);

        Context context = source.getContext();

        // The colours are resolved once, at bind time, from the view's context and stored as plain
        // ints.
        target.progressLevelOneColor = ContextCompat.getColor(context, R.color.progress_bar_level_one_color);
        target.progressLevelTwoColor = ContextCompat.getColor(context, R.color.progress_bar_level_two_color);
        target.progressLevelThreeColor = ContextCompat.getColor(context, R.color.progress_bar_level_three_color);
    }

    @Override
    public void unbind() {
        if (target == null) {
            return;
        }
        target.classTimelineItem = null;
        target.timeline = null;
        target.homeText = null;
        target.currentClassHelperText = null;
        target.classImage = null;
        target = null;
    }
}
