/*
 * Shows an EmptyItem as a single message row inside a RecyclerView list of AdapterItem values.
 * isForViewType picks positions holding an EmptyItem, and onCreateViewHolder inflates the
 * empty-list layout. onBindViewHolder copies the item's message into the text view. The list type
 * uses a wildcard, so the delegate accepts lists of any AdapterItem subtype.
 */
package com.talmevan.yoga.adapter.delegate;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;
import com.talmevan.yoga.R;
import com.talmevan.yoga.adapter.model.AdapterItem;
import com.talmevan.yoga.adapter.model.EmptyItem;

import java.util.List;

public class EmptyListAdapterDelegate extends AdapterDelegate<List<? extends AdapterItem>> {

    class TextItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.empty_list_message)
        TextView emptyListMessage;

        TextItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    private LayoutInflater inflater;

    public EmptyListAdapterDelegate(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    @Override
    protected boolean isForViewType(List<? extends AdapterItem> items, int position) {
        return items.get(position) instanceof EmptyItem;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new TextItemViewHolder(inflater.inflate(R.layout.layout_empty_list_view, parent, false));
    }

    @Override
    protected void onBindViewHolder(List<? extends AdapterItem> items, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        // Both casts rely on isForViewType having matched this position and on the holder having
        // come from onCreateViewHolder.
        EmptyItem emptyItem = (EmptyItem) items.get(position);
        TextItemViewHolder textItemViewHolder = (TextItemViewHolder) holder;
        textItemViewHolder.emptyListMessage.setText(emptyItem.getMessage());
    }
}
