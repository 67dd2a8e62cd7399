/*
 * Shows a history of completed freestyle classes, or a single placeholder row when the list is
 * empty. getItemCount and getItemViewType both test for an empty list. With no classes, the lone
 * position 0 gets the empty view type and onCreateViewHolder inflates the placeholder layout.
 * Otherwise every position is a class row bound from the list. Replacing the list through
 * setClasses does not by itself trigger a redraw.
 */
package com.talmevan.yoga.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmevan.yoga.R;
import com.talmevan.yoga.application.CalvoRaApplication;
import com.talmevan.yoga.utils.DateTimeUtils;
import com.talmevan.yoga.utils.StorageHelper;
import com.calvora.yogadb.model.YogaClass;
import timber.log.Timber;

import java.util.List;

public class FreestyleHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private static final String TAG = "FreestyleHistoryAdapter";

	/**
	 * View type ids; the empty type is returned only when the list holds no classes.
	 */
	private final int itemViewType = 0, emptyViewType = 1;

	private LayoutInflater inflater;

	private List<YogaClass> classes;

	private StorageHelper settings;

	private class EmptyHistoryViewHolder extends RecyclerView.ViewHolder {

		EmptyHistoryViewHolder(View itemView) {
			super(itemView);
		}
	}

	private class FreestyleViewHolder extends RecyclerView.ViewHolder {

		View rootView;
		ImageView classImage;
		TextView className, classTime, completedDateTime;

		FreestyleViewHolder(View itemView) {
			super(itemView);
			rootView = itemView;
			classImage = itemView.findViewById(R.id.freestyleClassImage);
			className = itemView.findViewById(R.id.freestyleClassName);
			classTime = itemView.findViewById(R.id.freeStyleClassTime);
			completedDateTime = itemView.findViewById(R.id.classCompletedDateTime);
		}
	}

	public FreestyleHistoryAdapter(Activity context, List<YogaClass> classes) {
		this.inflater = LayoutInflater.from(context);
		this.classes = classes;
		settings = ((CalvoRaApplication) context.getApplication())
				.getAppComponent().getStorageHelper();
	}

	@Override
	public int getItemCount() {
		if (classes.size() == 0) {
			// An empty list still reports one item so the placeholder row has a slot to occupy.
			return 1;
		} else {
			return classes.size();
		}
	}

	@Override
	public int getItemViewType(int position) {
		if (classes.size() == 0) {
			return emptyViewType;
		} else {
			return itemViewType;
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder viewHolder;
		if (viewType == emptyViewType) {
			View view = inflater.inflate(R.layout.layout_empty_user_history, parent, false);
			viewHolder = new EmptyHistoryViewHolder(view);
		} else {
			View view = inflater.inflate(R.layout.user_profile_activity_list_item, parent, false);
			viewHolder = new FreestyleViewHolder(view);
		}

		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Placeholder rows carry no data, so only class rows are filled in.
		if (holder instanceof FreestyleViewHolder) {
			FreestyleViewHolder fViewHolder = (FreestyleViewHolder) holder;
			// Start time for the debug log of how many milliseconds binding took.
			long start = System.currentTimeMillis();

			YogaClass yc = classes.get(position);
			// Resolves the class's background image name to a drawable id, and a result of 0 is
			// treated as no image.
			int poseImage = settings.getDrawableId(yc.getBackgroundImage());
			// A zero id clears the image, so a recycled row shows no other class's image.
			if (poseImage != 0) {
				fViewHolder.classImage.setImageResource(poseImage);
			} else {
				fViewHolder.classImage.setImageDrawable(null);
			}
			fViewHolder.className.setText(yc.getName());
			// Formats the duration through the x_mins string resource, for example 20 fills its
			// placeholder with 20.
			fViewHolder.classTime.setText(settings.getContext().getString(R.string.x_mins, yc.getDuration()));
			fViewHolder.completedDateTime.setText(DateTimeUtils.formatRelativeDateTime(yc
					.getCreatedAt()));
			Timber.d("time to bind a freestyles view - %s",
					(System.currentTimeMillis() - start));
		}
	}

	/**
	 * Swaps the backing list; getItemCount and binding read the new list from the next layout pass
	 * on.
	 */
	public void setClasses(List<YogaClass> classes) {
		this.classes = classes;
	}
}
