package com.talmevan.yoga.adapter.delegate;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;
import com.talmevan.yoga.R;
import com.talmevan.yoga.activity.PoseActivity;
import com.talmevan.yoga.adapter.model.AdapterItem;
import com.talmevan.yoga.adapter.model.PoseInfo;
import com.talmevan.yoga.utils.StorageHelper;
import com.talmevan.yoga.utils.StringUtils;

import java.util.List;

public class PoseAdapterDelegate extends AdapterDelegate<List<AdapterItem>> {
    class PoseItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.pose_item_thumbnail)
        ImageView poseThumbnail;
        @BindView(R.id.block_icon)
        ImageView blockIcon;
        @BindView(R.id.pose_item_posename)
        TextView poseName;
        @BindView(R.id.pose_item_time)
        TextView poseTime;

        PoseItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    private LayoutInflater inflater;
    private Activity activity;
    private StorageHelper contextProvider;

    /**
     * The activity supplies the inflater and also starts PoseActivity when a row is tapped.
     */
    public PoseAdapterDelegate(Activity activity, StorageHelper contextProvider) {
        inflater = activity.getLayoutInflater();
        this.activity = activity;
        this.contextProvider = contextProvider;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new PoseItemViewHolder(inflater.inflate(R.layout.layout_pose_item, parent, false));
    }

    @Override
    protected void onBindViewHolder(List<AdapterItem> items, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        final PoseInfo poseInfo = (PoseInfo) items.get(position);
        PoseItemViewHolder poseItemViewHolder = (PoseItemViewHolder) holder;
        poseItemViewHolder.poseName.setText(poseInfo.getName());

        String poseIcon = StringUtils.toResourceName(poseInfo.getPoseId());
        // An id of 0 is treated as no drawable, and the thumbnail is then left unchanged.
        int drawableId = contextProvider.getDrawableId(poseIcon);
        if (drawableId != 0) {
            poseItemViewHolder.poseThumbnail.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(contextProvider.getContext(),
                    drawableId));
        }

        // The shown time is base plus extra duration, e.g. 30 and 15 are formatted as 45 of the
        // same unit.
        String time = StringUtils.formatDuration(poseInfo.getDuration() + poseInfo.getExtraDuration());
        poseItemViewHolder.poseTime.setText(time);

        // Hidden on every bind; pose rows never show the block icon.
        poseItemViewHolder.blockIcon.setVisibility(View.GONE);

        // A new listener is set on each bind so a recycled view opens the pose it now displays;
        // poseInfo is final so it can be captured.
        poseItemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent poseIntent = PoseActivity.newIntent(poseInfo.getPoseId(), activity);
                activity.startActivity(poseIntent);
            }
        });
    }

    @Override
    protected boolean isForViewType(List<AdapterItem> items, int position) {
        return items.get(position) instanceof PoseInfo;
    }
}
