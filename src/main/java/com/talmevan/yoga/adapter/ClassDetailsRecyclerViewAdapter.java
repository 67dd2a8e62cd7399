/*
 * Drives a class detail screen as one RecyclerView. Row 0 shows the class with its play, download
 * and progress controls, row 1 shows the total duration, and each later row shows one pose or
 * block. The row 0 holder is built once in the constructor and kept in a field, so download state
 * can switch its buttons at any time. resetScreenMode picks the starting mode from the download
 * manager. While a download runs, a timer polls status and progress and moves the row to play or
 * download mode when the download ends. Play uses the stored playback position to offer resuming.
 */
package com.talmevan.yoga.adapter;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talmevan.yoga.R;
import com.talmevan.yoga.activity.ClassActivity;
import com.talmevan.yoga.application.CalvoRaApplication;
import com.talmevan.yoga.download.MyDownloadManager;
import com.talmevan.yoga.media.VideoPreferences;
import com.talmevan.yoga.progressWheel.ProgressWheel;
import com.talmevan.yoga.utils.DisplayUtils;
import com.talmevan.yoga.utils.StorageHelper;
import com.calvora.analytics.AnalyticsTracker;
import com.talmevan.yoga.utils.StringUtils;
import com.calvora.yogadb.model.PoseItem;
import com.calvora.yogadb.model.YogaClass;
import timber.log.Timber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ClassDetailsRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType; onCreateViewHolder maps each one to a holder,
     * and any other code falls through to the pose row.
     */
    private final int TYPE_CLASS_INFO = 0;
    private final int TYPE_HEADER = 1;
    private final int TYPE_POSE = 2;

    // Members
    private ClassActivity activity;
    private List<PoseItem> poses;
    private StorageHelper appHelper;
    private YogaClass classInfo;
    private LayoutInflater layoutInflater;
    private ClassDetailsViewHolder classDetailsHolder;
    private MyDownloadManager downloadManager;
    /**
     * Holds the id returned by the last startDownload call; it is null until a download is started
     * from this adapter.
     */
    private Long downloadId = null;
    /**
     * Stores playback positions per video, keyed by file name; a stored 0 means play starts from
     * the beginning without asking.
     */
    private VideoPreferences progressStore;
    /**
     * Non-null only between startProgressTimer and stopProgressTimer.
     */
    private Timer progressTimer;
    /**
     * The resume popup that is open or was last shown; it is kept so a new popup can replace an
     * open one.
     */
    private ListPopupWindow popupWindow;


    /**
     * Callbacks for row 0's buttons, implemented in the constructor with access to the adapter's
     * state.
     */
    private interface ClassItemActions{
        void onPlayClick(View view);
        void onDownloadClick();
        void onProgressClick();
    }

    /**
     * Holder for row 0. Each button is tagged and uses this holder as its listener, and onClick
     * routes by tag.
     */
    private class ClassDetailsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        // Widgets
        View rootView;
        ImageView classImage;
        TextView className;
        TextView classLevel;
        TextView description;
        View playButton;
        View downloadButton;
        ProgressWheel progressWheel;
        ClassItemActions actions;

        ClassDetailsViewHolder(View view, ClassItemActions actions){
            super(view);
            this.rootView = view;
            this.actions = actions;
            this.classImage = view.findViewById(R.id.class_image);
            this.className = view.findViewById(R.id.class_name);
            this.classLevel = view.findViewById(R.id.class_level);

            // Playback & download buttons
            this.playButton = view.findViewById(R.id.class_play_button);
            this.playButton.setTag("play");
            this.playButton.setOnClickListener(this);

            this.downloadButton = view.findViewById(R.id.class_download_button);
            this.downloadButton.setTag("download");
            this.downloadButton.setOnClickListener(this);

            this.progressWheel = view.findViewById(R.id.progress_indicator);
            this.progressWheel.setTag("progress");
            this.progressWheel.setOnClickListener(this);

            this.description = view.findViewById(R.id.class_description);
        }

        @Override
        public void onClick(View v) {
            if ("play".equals(v.getTag())) {
                Timber.d("Play button clicked.");
                actions.onPlayClick(v);
            } else if ("download".equals(v.getTag())) {
                Timber.d("Download button clicked.");
                actions.onDownloadClick();
            } else {
                Timber.d("Progress button clicked.");
                actions.onProgressClick();
            }
        }
    }

    /**
     * The activity's application must be CalvoRaApplication, because the storage helper comes from
     * its app component.
     */
    public ClassDetailsRecyclerViewAdapter(ClassActivity activity, YogaClass yogaClass, List<PoseItem> poses){

        this.activity = activity;
        this.layoutInflater = LayoutInflater.from(activity);
        this.appHelper = ((CalvoRaApplication) activity.getApplication()).getAppComponent().getStorageHelper();

        this.classInfo = yogaClass;
        this.poses = poses;
        this.downloadManager = MyDownloadManager.getInstance(appHelper.getContext());
        this.progressStore = VideoPreferences.getInstance(appHelper.getContext());
        progressStore.logPreferences();

        // Inflated without a parent because the holder exists before the RecyclerView asks for it;
        // onCreateViewHolder later returns this same instance for row 0.
        View view = layoutInflater.inflate(R.layout.layout_class_info, null, false);
        this.classDetailsHolder = new ClassDetailsViewHolder(view, new ClassItemActions() {
            @Override
            public void onPlayClick(View view) {
                // A saved 0 plays from the start; any nonzero position opens the resume menu
                // anchored at the tapped button.
                int position = progressStore.getVideoPosition(yogaClass.getVideoFileName());
                if (position == 0) {
                    String playUrl = appHelper.getVideoUri(yogaClass.getVideoFileName());
                    activity.playClass(playUrl, 0);
                } else {
                    showResumeOptions(view, position);
                }
            }

            @Override
            public void onDownloadClick() {
                // Checks run in order: no network, then low storage. Each one stops with a message
                // before permission is even considered.
                if (!appHelper.isNetworkAvailable()) {
                    appHelper.showToast("Please connect your phone to internet and try again :(");
                    return;
                }
                if (appHelper.isStorageLow()) {
                    appHelper.createToast("Unable to Download","Please disconnect your phone from your computer and make sure you have enough free space to download the class.",Toast.LENGTH_LONG).show();
                    return;
                }
                // Without write permission the request goes to the activity, and no download
                // starts from this tap.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    startDownload();
                } else {
                    activity.requestStoragePermission();
                }
            }

            @Override
            public void onProgressClick() {
                Timber.d("showing cancel download alert.");
                showCancelDownloadDialog();
            }
        });
    }

    /**
     * Builds a two-row menu anchored to the play button. Row 0 resumes at the saved position; row
     * 1 clears the saved position and starts at 0.
     */
    private void showResumeOptions(View parent, int position){
        // An open popup is dismissed first so two menus never stack.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }

        popupWindow = new ListPopupWindow(parent.getContext());
        List<HashMap<String, String>> optionList = new ArrayList<>();
        // The resume row's label embeds the saved position as formatted by StringUtils.formatTime.
        String resumeTime = StringUtils.formatTime(position);
        HashMap<String, String> item = new HashMap<>();
        item.put("name","Resume Playing - " + resumeTime);
        optionList.add(item);
        item = new HashMap<>();
        item.put("name","Start from Beginning");
        optionList.add(item);
        
        // Each map's "name" value is drawn into the item layout's reminder_action_item text view.
        String[] from = {"name"};
        SimpleAdapter adapter = new SimpleAdapter(parent.getContext(), optionList, R.layout.layout_popup_window_list_item, from, new int[] {R.id.reminder_action_item });

        popupWindow.setAnchorView(parent);
        popupWindow.setAdapter(adapter);
        // Converts 240 dp to pixels for the current screen density.
        popupWindow.setWidth(DisplayUtils.dpToPx(appHelper.getContext(),240F));
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setPromptPosition(ListPopupWindow.POSITION_PROMPT_BELOW);
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                popupWindow.dismiss();
                // The index follows insertion order in optionList: 0 is the resume row and 1 is
                // the restart row.
                if (index == 0) {
                    String playUrl = appHelper.getVideoUri(classInfo.getVideoFileName());
                    activity.playClass(playUrl, position);
                } else {
                    String playUrl = appHelper.getVideoUri(classInfo.getVideoFileName());
                    // Clearing the saved position stops a later play tap from offering to resume
                    // at the old point.
                    progressStore.clearVideo(classInfo.getVideoFileName());
                    activity.playClass(playUrl, 0);
                }
            }
        });

        // Modal, so the popup takes focus and input while it is shown.
        popupWindow.setModal(true);

        popupWindow.show();
    }
    /**
     * The three states of row 0's controls; in each one exactly one of play, download or progress
     * is visible.
     */
    private enum ScreenMode{
        PLAY_VIDEO,
        DOWNLOAD_VIDEO,
        DOWNLOAD_IN_PROGRESS,
    }

    /**
     * Only DOWNLOAD_IN_PROGRESS runs the polling timer. Both other modes stop it, and that is how
     * polling ends once a download finishes or fails.
     */
    private void setScreenMode(ScreenMode mode){
        Timber.d("changing screen mode to - %s", mode.name());
        if(mode.equals(ScreenMode.DOWNLOAD_IN_PROGRESS)){
            startProgressTimer();
            classDetailsHolder.progressWheel.setVisibility(View.VISIBLE);
            classDetailsHolder.playButton.setVisibility(View.GONE);
            classDetailsHolder.downloadButton.setVisibility(View.GONE);

        }else if(mode.equals(ScreenMode.PLAY_VIDEO)){
            stopProgressTimer();
            classDetailsHolder.progressWheel.setVisibility(View.GONE);
            classDetailsHolder.playButton.setVisibility(View.VISIBLE);
            classDetailsHolder.downloadButton.setVisibility(View.GONE);
        }else {
            stopProgressTimer();
            classDetailsHolder.progressWheel.setVisibility(View.GONE);
            classDetailsHolder.playButton.setVisibility(View.GONE);
            classDetailsHolder.downloadButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Progress is a percent from the download manager.
     */
    private void updateProgress(int progress){
        // Below 1% the wheel spins without a value
        if(progress < 1){
            // Guarded so that repeated polls below 1% don't restart the spin each time.
            if(!classDetailsHolder.progressWheel.isSpinning()) {
                classDetailsHolder.progressWheel.resetProgress();
                classDetailsHolder.progressWheel.setText("");
                classDetailsHolder.progressWheel.startSpinning();
            }
        }else{
            // Spinning stops before a value is set. For example, 25 shows "25%" and an arc of
            // 25*360/100 = 90 degrees.
            if(classDetailsHolder.progressWheel.isSpinning()){
                classDetailsHolder.progressWheel.stopSpinning();
            }
            classDetailsHolder.progressWheel.setText(progress + "%");
            // percent to degrees of the wheel
            classDetailsHolder.progressWheel.setProgress(progress*360/100);
        }
    }

    // The first two rows are the class info and the pose list header
    private int getItemIndex(int position){
        // For example, position 2 maps to pose index 0, and the last row, poses.size()+1, maps to
        // the last pose.
        return position-2;
    }

    /**
     * Its fields are package-visible and filled by ButterKnife.bind through the matching view
     * binding class.
     */
    class PoseItemViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.pose_item_thumbnail) ImageView thumbnail;
        @BindView(R.id.block_icon) ImageView blockIcon;
        @BindView(R.id.pose_item_posename) TextView poseName;
        @BindView(R.id.pose_item_time) TextView poseTime;
        PoseItemViewHolder(View view){
            super(view);
            ButterKnife.bind(this,view);
        }
    }

    /**
     * Row 1. Its text is set once here rather than in onBindViewHolder, since classInfo stays the
     * same for this adapter.
     */
    private class ClassTimeViewHolder extends RecyclerView.ViewHolder{
        TextView classTimeView;

        ClassTimeViewHolder(View view){
            super(view);
            classTimeView = view.findViewById(R.id.class_time);
            classTimeView.setText(appHelper.getContext().getString(R.string.x_mins , classInfo.getDuration()));
        }
    }

    /**
     * "Yes" sits on the negative button and cancels the download by file name; the running polling
     * timer then reflects whatever status the manager reports.
     */
    private void showCancelDownloadDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setTitle("");
        alertDialogBuilder.setMessage("Cancel Download?")
                .setCancelable(true)
                .setNegativeButton("Yes",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            AnalyticsTracker.logSuccessData("downloadCancel", classInfo.getName());
                            downloadManager.cancelDownload(classInfo.getVideoFileName());

                        }
                });
        alertDialogBuilder.setPositiveButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // Asks for a dialog window without a title bar.
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // show it
        alertDialog.show();
    }

    /**
     * Any earlier timer is cancelled first, so only one polling task runs at a time. The first
     * check comes after 500 ms and then every 300 ms.
     */
    private void startProgressTimer(){
        stopProgressTimer();
        progressTimer = new Timer();
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                // Status is read on the timer's background thread; widgets are touched only inside
                // runOnUiThread.
                final MyDownloadManager.Status status = downloadManager.getStatus(classInfo.getVideoFileName());
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (status == MyDownloadManager.Status.IN_PROGRESS || status == MyDownloadManager.Status.PAUSED) {
                            updateProgress(downloadManager.getProgress(classInfo.getVideoFileName()));
                        } else if (status.equals(MyDownloadManager.Status.COMPLETED)) {
                            setScreenMode(ScreenMode.PLAY_VIDEO);
                        } else {
                            setScreenMode(ScreenMode.DOWNLOAD_VIDEO);
                        }
                    }
                });

            }

        };
        progressTimer.schedule(task, 500, 300);
    }

    @Override
    public int getItemCount() {
        // Two fixed rows come before the poses, so an empty pose list still gives 2 rows.
        return poses.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if(position == 0){
            return TYPE_CLASS_INFO;
        }else if(position == 1){
            return TYPE_HEADER;
        }else{
            return TYPE_POSE;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType){
            case TYPE_CLASS_INFO:
                // Row 0 is never inflated here; it reuses the holder made in the constructor.
                return classDetailsHolder;
            case TYPE_HEADER:
                View headerView = layoutInflater.inflate(R.layout.layout_pose_list_header, parent, false);
                return new ClassTimeViewHolder(headerView);
            default:
                View itemView = layoutInflater.inflate(R.layout.layout_pose_item, parent, false);
                return new PoseItemViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if(viewHolder instanceof ClassDetailsViewHolder){
            Timber.i("Class details binding called.");
            ClassDetailsViewHolder holder = (ClassDetailsViewHolder) viewHolder;
            // Looks up a drawable named after the class background with "_big" appended. An id of
            // 0 means none was found, and the current image is left in place.
            int resId = appHelper.getDrawableId(classInfo.getBackgroundImage() + "_big");
            if (resId != 0) {
                holder.classImage.setImageResource(resId);
            }
            holder.className.setText(classInfo.getName());
            holder.classLevel.setText(classInfo.getLevel());
            holder.description.setText(classInfo.getClassDescription());
        }else if(viewHolder instanceof PoseItemViewHolder){
            PoseItemViewHolder holder = (PoseItemViewHolder) viewHolder;
            // Skips past the two fixed rows.
            final PoseItem item = poses.get(getItemIndex(position));
            int time = 0;
            // A part type of "pose", in any case, is shown as a pose with its pause time added to
            // its duration; for example, pause 5 and duration "30" give 35. Any other type is
            // shown as a block using only the block duration.
            if (item.getPartType().equalsIgnoreCase("pose")) {
                holder.poseName.setText(item.getPoseName());
                holder.blockIcon.setVisibility(View.GONE);
                time = item.getPauseTime() + AdapterConverters.parseIntSafely(item.getPoseDuration());
            } else {
                holder.poseName.setText(item.getBlockName());
                holder.blockIcon.setVisibility(View.VISIBLE);
                time = AdapterConverters.parseIntSafely(item.getBlockDuration());
            }
            holder.poseTime.setText(StringUtils.formatDuration(time));
            // The thumbnail is the image of the pose the part ends on, for blocks as well as
            // poses.
            int resId = appHelper.getDrawableId(StringUtils.getPoseImageName(item.getEndPoseId()));
            if (resId != 0) {
                holder.thumbnail.setImageDrawable(ContextCompat.getDrawable(activity.getApplicationContext(),resId));
            }

            // The listener is replaced on each bind and captures this row's item, so a recycled
            // holder opens the pose or block it now shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (item.getPartType().equalsIgnoreCase("pose")) {
                        activity.openPose(item.getEndPoseId());
                    } else {
                        activity.openBlock(item.getBlockId());
                    }
                }
            });
        }
    }

    /**
     * Picks the HD or SD video path by display, starts the download under the file name and class
     * name, then switches to progress mode, which starts polling.
     */
    public void startDownload(){
        String path;
        if (DisplayUtils.isHdDisplay(appHelper.getContext())) {
            path = "hd/" + classInfo.getVideoFileName();
        } else {
            path = "sd/" + classInfo.getVideoFileName();
        }

        downloadId = downloadManager.startDownload("http://videos.example/" + path,classInfo.getVideoFileName(), classInfo.getName());
        setScreenMode(ScreenMode.DOWNLOAD_IN_PROGRESS);
    }

    /**
     * An active or paused download shows progress; a file on disk whose status is not ERROR shows
     * play; anything else shows download.
     */
    public void resetScreenMode(){
        Timber.d("Resetting screen mode.");
        MyDownloadManager.Status downloadStatus = downloadManager.getStatus(classInfo.getVideoFileName());
        Timber.d("File download status - %s", downloadStatus.name());

        if(downloadStatus == MyDownloadManager.Status.IN_PROGRESS || downloadStatus == MyDownloadManager.Status.PAUSED){
            setScreenMode(ScreenMode.DOWNLOAD_IN_PROGRESS);
        } else {
            if (appHelper.isFileAvailable(classInfo.getVideoFileName()) && !downloadStatus.equals(MyDownloadManager.Status.ERROR) && !downloadStatus.equals(MyDownloadManager.Status.IN_PROGRESS) && !downloadStatus.equals(MyDownloadManager.Status.PAUSED)) {
                setScreenMode(ScreenMode.PLAY_VIDEO);
            } else {
                setScreenMode(ScreenMode.DOWNLOAD_VIDEO);
            }
        }
    }

    /**
     * Public so the owner can stop polling; does nothing when no timer is running.
     */
    public void stopProgressTimer(){
        if(progressTimer != null){
            progressTimer.cancel();
            // purge removes the cancelled tasks from the timer's queue.
            progressTimer.purge();
            progressTimer = null;
        }
    }
}
