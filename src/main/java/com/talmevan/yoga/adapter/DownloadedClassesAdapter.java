/*
 * Lists downloaded classes in a RecyclerView, where each row's trash icon opens a two-entry popup
 * anchored to that row. Choosing the first entry deletes the class's video. showDeleteMenu stores
 * the popup, the chosen file name and the row index in adapter fields, and onItemClick and
 * deleteVideo read them later, so a popup click is only handled after showDeleteMenu has run.
 * Deletion first tries the download manager, then direct file deletion, and always clears stored
 * video preferences. The row is removed only when one of the two deletion paths succeeds.
 */
package com.talmevan.yoga.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.ListPopupWindow;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.talmevan.yoga.R;
import com.talmevan.yoga.application.CalvoRaApplication;
import com.talmevan.yoga.download.MyDownloadManager;
import com.talmevan.yoga.media.VideoPreferences;
import com.talmevan.yoga.utils.DisplayUtils;
import com.talmevan.yoga.utils.StorageHelper;
import com.talmevan.yoga.view.TextViewPlus;
import com.calvora.analytics.AnalyticsTracker;
import com.calvora.yogadb.model.YogaClass;
import timber.log.Timber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DownloadedClassesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
	AdapterView.OnItemClickListener {

	/**
	 * Row holder whose trash icon routes clicks to showDeleteMenu with the row's current adapter
	 * position.
	 */
	class DownloadedClassViewHolder extends RecyclerView.ViewHolder implements
		View.OnClickListener {

		TextViewPlus classNameView;

		View trashIcon;
		String filePath;

		public DownloadedClassViewHolder(View itemView) {
			super(itemView);
			classNameView = itemView.findViewById(R.id.downloaded_class_name);
			trashIcon = itemView.findViewById(R.id.downloaded_trash_icon);
			trashIcon.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			if (v == trashIcon) {
				showDeleteMenu(v, getAdapterPosition());
			}
		}
	}

	LayoutInflater inflater;

	List<YogaClass> classes;

	StorageHelper settings;
	MyDownloadManager downloadManager;
	VideoPreferences videoStore;
	ListPopupWindow popupMenu;
	ListAdapter popupAdapter;
	/**
	 * File name and row index captured by showDeleteMenu; deleteVideo and onItemClick read them
	 * when a popup entry is clicked.
	 */
	String videoPath;
	int position;

	public DownloadedClassesAdapter(Activity context, LayoutInflater inflater, List<YogaClass> classes) {
		this.inflater = inflater;
		this.classes = classes;
		// The cast requires the activity's application to be CalvoRaApplication; otherwise a
		// ClassCastException is thrown.
		settings = ((CalvoRaApplication) context.getApplication())
			.getAppComponent().getStorageHelper();
		downloadManager = MyDownloadManager.getInstance(settings.getContext());
		videoStore = VideoPreferences.getInstance(settings.getContext());
	}

	private void showDeleteMenu(View itemView, int position) {
		Context mContext = itemView.getContext();
		popupMenu = new ListPopupWindow(mContext);

		// Each entry maps the "name" key to the text shown in the list item, through the
		// SimpleAdapter below. Entry order matters, because onItemClick treats position 0 as
		// delete and any other position, here Cancel, as a plain dismiss.
		List<HashMap<String, Object>> items = new ArrayList<>();
		HashMap<String, Object> deleteVideo = new HashMap<>();
		deleteVideo.put("name", "Delete Video file");
		items.add(deleteVideo);

		HashMap<String, Object> cancel = new HashMap<>();
		cancel.put("name", "Cancel");
		items.add(cancel);

		popupAdapter = new SimpleAdapter(mContext, items,
			R.layout.layout_popup_window_list_item,
			new String[]{"name"},
			new int[]{R.id.reminder_action_item});
		popupMenu.setAnchorView(itemView);
		popupMenu.setAdapter(popupAdapter);

		// Fixed width of 200dp, converted to pixels for the screen density.
		int contentWidth = DisplayUtils
			.dpToPx(settings.getContext(), 200F);
		popupMenu.setWidth(contentWidth);
		popupMenu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupMenu.setPromptPosition(ListPopupWindow.POSITION_PROMPT_BELOW);
		// The adapter handles entry clicks itself in onItemClick.
		popupMenu.setOnItemClickListener(this);
		popupMenu.setModal(true);

		if (popupMenu.isShowing()) {
			popupMenu.dismiss();
		} else {
			popupMenu.show();
		}

		videoPath = classes.get(position).getVideoFileName();
		this.position = position;
	}

	private void deleteVideo(String path) {
		// Finds the class through the index stored by showDeleteMenu and uses it for the messages
		// and the row removal; the path argument is used only for the file operations.
		YogaClass pItem = classes.get(position);
		boolean isSuccess = false;
		int method = 0;
		// The download manager is used only for a file it knows, and a positive count from
		// cancelDownload counts as success.
		if (downloadManager.getStatus(path) != MyDownloadManager.Status.NOT_PRESENT) {
			isSuccess = downloadManager.cancelDownload(path) > 0;
		}
		// 1: removed through the download manager, 2: deletion of the file itself was attempted
		if (!isSuccess) {
			method = 2;
			// Falls back to deleting the file directly when the manager path was skipped or
			// removed nothing.
			isSuccess = settings.deleteFileAndReport(path);
		} else {
			method = 1;
		}
		// Stored video data is cleared whether or not deletion succeeded.
		videoStore.clearVideo(path);

		if (!isSuccess) {
			settings.createToast("Unable to delete.", "Please try again.", Toast.LENGTH_LONG).show();
			AnalyticsTracker.logAppError("classDeleteError-downloadmanager", pItem.getName());
		} else {
			// On success the row leaves the backing list, then the whole list is redrawn.
			removeItem(position);
			notifyDataSetChanged();
			settings.createToast("Deleted " + pItem.getName() + " Class Video.", "", Toast.LENGTH_LONG).show();
			// The analytics label ends with the method number, for example the class name plus
			// "-1" when the download manager removed it.
			AnalyticsTracker.logAppSuccess("deleteClassVideo", pItem.getName() + "-" + method);
		}
	}

	@Override
	public int getItemCount() {
		return classes.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View classView = inflater.inflate(R.layout.layout_downloaded_classes_item,
			parent, false);
		return new DownloadedClassViewHolder(classView);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof DownloadedClassViewHolder) {
			DownloadedClassViewHolder viewHolder = (DownloadedClassViewHolder) holder;
			YogaClass yClass = classes.get(position);
			viewHolder.classNameView.setText(yClass.getName());
			viewHolder.filePath = yClass.getVideoFileName();
		}
	}

	/**
	 * Notifies removal at the index, then deletes it from the backing list, so the list passed to
	 * the constructor must support remove.
	 */
	public void removeItem(int position) {
		notifyItemRemoved(position);
		classes.remove(position);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Timber.d("Filter Item clicked at position - %s", position);
		Animation anim = AnimationUtils.loadAnimation(view.getContext(), android.R.anim.fade_in);
		// A 10 ms fade-in gives brief touch feedback before the popup closes.
		anim.setDuration(10);
		view.startAnimation(anim);
		popupMenu.clearListSelection();
		// Only entry 0 acts; the Cancel entry falls through to the dismiss below.
		switch (position) {
			case 0:
				deleteVideo(videoPath);
				break;
		}
		popupMenu.dismiss();
	}
}
