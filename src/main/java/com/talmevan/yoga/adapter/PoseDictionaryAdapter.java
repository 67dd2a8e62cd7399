/*
 * Lists pose summaries with a title, a subtitle and a thumbnail, and opens a pose when a row is
 * tapped. Each holder built by createPoseViewHolder gets an OnPoseClickListener. That listener
 * reads the tapped item from the current poses list and passes its id to the hosting
 * HomeActivity's openPose, so the fragment must be attached to a HomeActivity. The RecyclerView
 * callbacks forward to the public createPoseViewHolder and bindPose methods. setPoses replaces the
 * list without notifying the view.
 */
package com.talmevan.yoga.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmevan.yoga.R;
import com.talmevan.yoga.activity.HomeActivity;
import com.talmevan.yoga.application.CalvoRaApplication;
import com.talmevan.yoga.fragment.PoseDictionaryFragment;
import com.talmevan.yoga.utils.StorageHelper;
import com.talmevan.yoga.utils.StringUtils;
import com.calvora.yogadb.model.ProgramSummary;
import timber.log.Timber;

import java.util.List;

public class PoseDictionaryAdapter extends RecyclerView.Adapter {

	private static final String TAG = "PoseDictionaryAdapter";

	private LayoutInflater inflater;
	private PoseDictionaryFragment fragment;
	private List<ProgramSummary> poses;
	private StorageHelper settings;

	/**
	 * Called on a row click with that row's adapter position.
	 */
	public interface OnPoseClickListener {
		void onPoseClick(View view, int position);
	}

	class PoseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		View poseView;
		OnPoseClickListener clickListener;
		TextView poseName, sanskritName;
		ImageView thumbnail;

		public PoseViewHolder(View poseView, PoseDictionaryAdapter.OnPoseClickListener clickHandler) {
			super(poseView);
			this.poseView = poseView;
			this.clickListener = clickHandler;
			poseView.setOnClickListener(this);
			thumbnail = poseView.findViewById(R.id.pose_item_thumbnail);
			poseName = poseView.findViewById(R.id.pose_item_posename);
			sanskritName = poseView.findViewById(R.id.pose_item_posename_sanskrit);
		}

		@Override
		public void onClick(View view) {
			Timber.d("Pose details item clicked.");
			// Passes the position at click time rather than bind time, so a row that has moved
			// still resolves to its current pose.
			clickListener.onPoseClick(view, getAdapterPosition());
		}
	}

	public PoseDictionaryAdapter(PoseDictionaryFragment fragment, List<ProgramSummary> poses) {
		this.inflater = LayoutInflater.from(fragment.getActivity());
		this.fragment = fragment;
		this.poses = poses;
		// The fragment must already be attached when the adapter is built, because getActivity
		// supplies both the inflater and the storage helper, and the cast requires a
		// CalvoRaApplication.
		settings = ((CalvoRaApplication) fragment.getActivity()
			.getApplication()).getAppComponent().getStorageHelper();
	}

	@Override
	public int getItemCount() {
		return poses.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createPoseViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Every row uses the pose layout, so each holder made by this adapter is a PoseViewHolder
		// and the cast holds.
		bindPose((PoseViewHolder) holder, position);
	}

	public void bindPose(PoseViewHolder holder, int position) {
		ProgramSummary pose = poses.get(position);
		holder.poseName.setText(pose.getTitle());
		holder.sanskritName.setText(pose.getSubtitle());
		// The image is looked up by a resource name derived from the pose id. A zero id clears the
		// thumbnail, so a recycled row shows no other pose's image.
		int poseImage = settings.getDrawableId(StringUtils.getPoseImageName(pose.getId()));
		if (poseImage != 0) {
			holder.thumbnail.setImageDrawable(ContextCompat.getDrawable(fragment.getContext(), poseImage));
		} else {
			holder.thumbnail.setImageDrawable(null);
		}
	}

	public void setPoses(List<ProgramSummary> poses) {
		this.poses = poses;
	}

	public PoseViewHolder createPoseViewHolder(ViewGroup parent, int viewType) {
		View poseView = inflater.inflate(R.layout.layout_pose_dictionary_item, parent, false);

		PoseDictionaryAdapter.PoseViewHolder holder = new PoseDictionaryAdapter.PoseViewHolder(poseView, new OnPoseClickListener() {
			@Override
			public void onPoseClick(View view, int position) {
				// Reads from whatever list setPoses last installed, so the position must still
				// fall within that list.
				ProgramSummary
					pose = poses.get(position);
				((HomeActivity) fragment.getActivity()).openPose(pose.getId());
			}
		});
		return holder;
	}
}
