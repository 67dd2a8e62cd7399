/*
 * Connects a DayOfWeekSelectorView to its seven day circles inside a source view, and later
 * disconnects them. The constructor looks up each circle by id, gives it a click listener that
 * forwards to onClickDay, and fills the target's dayViews array. unbind reverses all of this and
 * can succeed only once. DayOfWeekSelectorView calls ButterKnife.bind in onFinishInflate, which
 * constructs this binding for it.
 */
package com.talmevan.yoga.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talmevan.yoga.R;

public class DayOfWeekSelectorView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already released.
   */
  private DayOfWeekSelectorView target;

  /**
   * These seven references exist so that unbind can remove the click listeners installed on each
   * day circle.
   */
  private View viewDaySun;

  private View viewDayMon;

  private View viewDayTues;

  private View viewDayWed;

  private View viewDayThu;

  private View viewDayFri;

  private View viewDaySat;

  public DayOfWeekSelectorView_ViewBinding(final DayOfWeekSelectorView target,
                                           View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not found under source; the quoted text names, in that
    // error, what the view was needed for.
    view = Utils.findRequiredView(source, R.id.day_sun, "method 'onClickDay'");
    viewDaySun = view;
    // ButterKnife's debouncing listener ignores clicks that arrive before its re-enable runnable
    // has run on the main thread, so a quick double tap reaches onClickDay once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view itself, whose tag onClickDay parses to tell the days apart.
        target.onClickDay(p0);
      }
    });
    // The same lookup and forwarding listener repeat for each remaining day. All seven circles
    // share one handler and differ only by their view tag.
    view = Utils.findRequiredView(source, R.id.day_mon, "method 'onClickDay'");
    viewDayMon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDay(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.day_tues, "method 'onClickDay'");
    viewDayTues = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDay(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.day_wed, "method 'onClickDay'");
    viewDayWed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDay(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.day_thu, "method 'onClickDay'");
    viewDayThu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDay(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.day_fri, "method 'onClickDay'");
    viewDayFri = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDay(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.day_sat, "method 'onClickDay'");
    viewDaySat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDay(p0);
      }
    });

    // Each circle is looked up a second time, now checked against SelectableCircleView, and a view
    // of any other class throws. The argument order fixes dayViews with Sunday first and Saturday
    // last.
    target.dayViews = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.day_sun, "field 'dayViews'", SelectableCircleView.class),
        Utils.findRequiredViewAsType(source, R.id.day_mon, "field 'dayViews'", SelectableCircleView.class),
        Utils.findRequiredViewAsType(source, R.id.day_tues, "field 'dayViews'", SelectableCircleView.class),
        Utils.findRequiredViewAsType(source, R.id.day_wed, "field 'dayViews'", SelectableCircleView.class),
        Utils.findRequiredViewAsType(source, R.id.day_thu, "field 'dayViews'", SelectableCircleView.class),
        Utils.findRequiredViewAsType(source, R.id.day_fri, "field 'dayViews'", SelectableCircleView.class),
        Utils.findRequiredViewAsType(source, R.id.day_sat, "field 'dayViews'", SelectableCircleView.class));
  }

  @Override
  public void unbind() {
    DayOfWeekSelectorView target = this.target;
    // A second call to unbind throws IllegalStateException instead of passing silently.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Removing the listeners stops the circles from calling into the target, and each reference is
    // then dropped.
    viewDaySun.setOnClickListener(null);
    viewDaySun = null;
    viewDayMon.setOnClickListener(null);
    viewDayMon = null;
    viewDayTues.setOnClickListener(null);
    viewDayTues = null;
    viewDayWed.setOnClickListener(null);
    viewDayWed = null;
    viewDayThu.setOnClickListener(null);
    viewDayThu = null;
    viewDayFri.setOnClickListener(null);
    viewDayFri = null;
    viewDaySat.setOnClickListener(null);
    viewDaySat = null;

    // After this, dayViews on the target is null, so setDay must not be called once the binding is
    // released.
    target.dayViews = null;
  }
}
