package com.talmevan.yoga.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talmevan.yoga.utils.DisplayUtils;

/**
 * Both offsets are 8 dp, converted to pixels once here, so they follow the density of the context
 * passed in.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    int spacing;
    private int orientation;

    public SpacingItemDecoration(Context context, int orientation) {
        this.orientation = orientation;
        spacing = DisplayUtils.dpToPx(context, 8.0F);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // 1 is vertical; any other orientation only gets spacing on the right
        if (orientation != LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, spacing, 0);
        } else {
            // The item for which parent.getChildAdapterPosition(view) is 0 also gets space above it, so the first gap
            // matches the gaps between later items.
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.set(0, spacing, 0, spacing);
            } else
                outRect.set(0, 0, 0, spacing);
        }
    }

}
