/*
 * Adds 30dp of bottom space under the last adapter item in a RecyclerView, and leaves every other
 * item with the zero offsets set by the superclass.
 */
package com.talmevan.yoga.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talmevan.yoga.utils.DisplayUtils;

public class BottomSpacingItemDecoration extends RecyclerView.ItemDecoration {
    int spacing;
    private int orientation;
    private Context context;

    public BottomSpacingItemDecoration(Context context, int orientation) {
        this.orientation = orientation;
        this.context = context;
        // The dp value is converted to pixels once here, so getItemOffsets can use pixels
        // directly.
        spacing = DisplayUtils.dpToPx(context, 30.0F);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.Adapter adapter = parent.getAdapter();
        // With no adapter, nothing is added. For 10 items, only the view at position 9 matches.
        if (adapter != null && (parent.getChildAdapterPosition(view) == adapter.getItemCount() - 1)) {
            //Bottom margin for last element
            outRect.set(0, 0, 0, spacing);
        }
    }

}
