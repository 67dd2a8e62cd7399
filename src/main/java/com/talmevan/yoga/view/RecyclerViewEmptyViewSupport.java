/*
 * A RecyclerView that holds a reference to an optional empty-state view, which callers set and
 * read back; adapter handling is inherited unchanged.
 */
package com.talmevan.yoga.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class RecyclerViewEmptyViewSupport extends RecyclerView {

  /**
   * Null until setEmptyView is called; this class only stores the reference.
   */
  private View emptyView;

  public RecyclerViewEmptyViewSupport(Context context) {
    super(context);
  }

  public RecyclerViewEmptyViewSupport(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public RecyclerViewEmptyViewSupport(Context context, AttributeSet attrs,
                                      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public View getEmptyView() {
    return emptyView;
  }

  @Override
  public void setAdapter(RecyclerView.Adapter adapter) {
    super.setAdapter(adapter);
  }

  public void setEmptyView(View emptyView) {
    this.emptyView = emptyView;
  }
}
