/*
 * A CircleView that swaps its title, subtitle, stroke and fill colors while selected, and restores
 * the colors it had at construction when deselected. The selected colors and the initial state
 * come from XML attributes, and any selected color that is not given leaves the normal color in
 * place. Selection is tracked in a field of its own, which isSelected reports.
 */
package com.talmevan.yoga.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.talmevan.yoga.R;

/**
 * A circle view that switches to alternate colors while selected.
 */
public class SelectableCircleView extends CircleView {

  /**
   * Sentinel meaning no selected color was supplied; a color attribute that resolves to this same
   * value is also treated as absent.
   */
  final private int unsetValue = 2;

  private int selectedTitleColor = unsetValue;
  private int selectedSubtitleColor = unsetValue;
  private int selectedFillColor = unsetValue;
  private int selectedStrokeColor = unsetValue;

  private int defaultTitleColor;
  private int defaultSubtitleColor;
  private int defaultFillColor;
  private int defaultStrokeColor;

  private boolean selected = false;

  public SelectableCircleView(Context context) {
    super(context);
    initAttributes(null, 0);
  }

  public SelectableCircleView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initAttributes(attrs, 0);
  }

  public SelectableCircleView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initAttributes(attrs, defStyle);
  }

  private void initAttributes(AttributeSet attrs, int defStyle) {
    final TypedArray a =
        getContext().obtainStyledAttributes(attrs, R.styleable.SelectableCircleView, defStyle, 0);

    // Captured after CircleView's constructor has applied its own attributes, so these are the
    // normal colors restored on deselection.
    defaultTitleColor = getTitleColor();
    defaultSubtitleColor = getSubtitleColor();
    defaultStrokeColor = getStrokeColor();
    defaultFillColor = getFillColor();

    selectedTitleColor = a.getColor(R.styleable.SelectableCircleView_selectedTitleColor, unsetValue);
    selectedSubtitleColor =
        a.getColor(R.styleable.SelectableCircleView_selectedSubtitleColor, unsetValue);
    selectedStrokeColor =
        a.getColor(R.styleable.SelectableCircleView_selectedStrokeColor, unsetValue);
    selectedFillColor = a.getColor(R.styleable.SelectableCircleView_selectedFillColor, unsetValue);
    // The selectedState attribute sets the field directly, so the comparison in updateSelection
    // would find no change; passing isInit forces the colors to be applied.
    selected = a.getBoolean(R.styleable.SelectableCircleView_selectedState, false);

    a.recycle();

    //Update view to conform with possibly changed defaults from attributes
    if (selected) {
      updateSelection(true, true);
    }
  }

  /**
   * Does nothing when the state is unchanged, unless isInit is set. Selecting applies only the
   * selected colors that differ from the sentinel, while deselecting always restores all four
   * normal colors.
   */
  private void updateSelection(final boolean selected, final boolean isInit) {

    if (isInit || selected != isSelected()) {
      this.selected = selected;
      if (selected) {
        if (selectedTitleColor != unsetValue) {
          setTitleColor(selectedTitleColor);
        }
        if (selectedSubtitleColor != unsetValue) {
          setSubtitleColor(selectedSubtitleColor);
        }
        if (selectedStrokeColor != unsetValue) {
          setStrokeColor(selectedStrokeColor);
        }
        if (selectedFillColor != unsetValue) {
          setFillColor(selectedFillColor);
        }
      } else {
        setTitleColor(defaultTitleColor);
        setSubtitleColor(defaultSubtitleColor);
        setStrokeColor(defaultStrokeColor);
        setFillColor(defaultFillColor);
      }
    }
  }

  @Override
  public boolean isSelected() {
    return selected;
  }

  @Override
  public void setSelected(boolean selected) {
    updateSelection(selected, false);
  }
}
