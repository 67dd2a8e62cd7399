/*
 * Binds the single message text view of an empty-list holder by id, and clears it on unbind so the
 * holder drops the view reference.
 */
package com.talmevan.yoga.adapter.delegate;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talmevan.yoga.R;

public class EmptyListAdapterDelegate$TextItemViewHolder_ViewBinding implements Unbinder {
    private EmptyListAdapterDelegate.TextItemViewHolder target;

    public EmptyListAdapterDelegate$TextItemViewHolder_ViewBinding(EmptyListAdapterDelegate.TextItemViewHolder target, View source) {
        this.target = target;

        target.emptyListMessage = Utils.findRequiredViewAsType(source, R.id.empty_list_message, "field 'emptyListMessage'", TextView.class);
    }

    @Override
    public void unbind() {
        EmptyListAdapterDelegate.TextItemViewHolder target = this.target;
        // Unbinding twice throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.emptyListMessage = null;
    }
}
