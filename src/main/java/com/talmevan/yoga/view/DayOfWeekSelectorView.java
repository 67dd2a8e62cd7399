/*
 * A row of seven selectable day circles from which one day is chosen. The circles and click
 * handling are attached in onFinishInflate. Both a click and setDay deselect every circle and then
 * select one. selectedDay is 0 until a day is chosen; setDay accepts 1 to 7, where 1 is the Sunday
 * circle.
 */
package com.talmevan.yoga.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talmevan.yoga.R;

public class DayOfWeekSelectorView extends FrameLayout {
  /**
   * Order matters: index 0 is Sunday and index 6 is Saturday, which setDay relies on when it reads
   * index day - 1.
   */
  @BindViews({R.id.day_sun, R.id.day_mon, R.id.day_tues, R.id.day_wed, R.id.day_thu,
      R.id.day_fri, R.id.day_sat}) SelectableCircleView[] dayViews;
  ButterKnife.Action<SelectableCircleView> deselectAction =
      new ButterKnife.Action<SelectableCircleView>() {
        @Override
        public void apply(SelectableCircleView target, int ignore) {
          target.setSelected(false);
        }
      };

  private int selectedDay;

  public DayOfWeekSelectorView(Context context) {
    super(context);
    initAttributes(null, 0);
  }

  public DayOfWeekSelectorView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initAttributes(attrs, 0);
  }

  public DayOfWeekSelectorView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initAttributes(attrs, defStyle);

  }

  private void initAttributes(AttributeSet attrs, int defStyle) {

  }

  public int getSelectedDay() {
    return selectedDay;
  }

  @OnClick({R.id.day_sun, R.id.day_mon, R.id.day_tues, R.id.day_wed, R.id.day_thu,
      R.id.day_fri, R.id.day_sat})
  void onClickDay(final View view) {
    // Each circle's tag must be a String holding an integer, or the cast or the parse throws.
    // Clicking the day that is already selected changes nothing.
    final int targetDay = Integer.parseInt((String) view.getTag());
    if (selectedDay != targetDay) {
      selectedDay = targetDay;
      ButterKnife.apply(dayViews, deselectAction);
      ((SelectableCircleView) view).setSelected(true);
    }
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    ButterKnife.bind(this);
  }

  public void setDay(int day) {
    // Days outside 1 to 7 are ignored and the current selection stays; day 1 selects dayViews[0],
    // the Sunday circle.
    if (day > 7 || day < 1) {
      return;
    }
    selectedDay = day;
    final SelectableCircleView view = dayViews[day - 1];
    ButterKnife.apply(dayViews, deselectAction);
    view.setSelected(true);
  }
}
