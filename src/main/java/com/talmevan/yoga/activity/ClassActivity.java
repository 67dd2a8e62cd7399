/*
 * Shows a yoga class preview list and handles the round trip to the video player. playClass
 * launches the player with request code 1, and onActivityResult then loads the user's progress
 * asynchronously. It hands that progress, with the returned view info, to recordViewing, which
 * updates points and durations and saves the stats; for a sufficiently completed view it also
 * saves the class view and opens the feedback dialog. onCreate must run first, since it loads the
 * class, the optional program, the adapter and the video preferences that these paths read. The
 * same code 1 also tags the storage permission request, whose answer arrives separately in
 * onRequestPermissionsResult.
 */
package com.talmevan.yoga.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import timber.log.Timber;

import com.talmevan.yoga.R;
import com.talmevan.yoga.adapter.ClassDetailsRecyclerViewAdapter;
import com.talmevan.yoga.adapter.ClassListDeduplicator;
import com.talmevan.yoga.firebase.model.UserProgress;
import com.talmevan.yoga.data.VideoViewInfo;
import com.talmevan.yoga.data2.YogaRepository;
import com.talmevan.yoga.firebase.FirebaseWriter;
import com.talmevan.yoga.fragment.dialog.ClassFeedbackDialogFragment;
import com.talmevan.yoga.media.VideoPreferences;
import com.talmevan.yoga.utils.EnvironmentHelper;
import com.calvora.analytics.AnalyticsTracker;
import com.calvora.yogadb.dao.YogaDao;
import com.calvora.yogadb.model.PoseItem;
import com.calvora.yogadb.model.YogaClass;
import com.calvora.yogadb.model.YogaProgram;

import java.util.List;

import rx.functions.Action1;

public class ClassActivity extends BaseActivity {
    /**
     * A view counts as completed only when its fraction is strictly above this value: 0.80 in
     * production and 0.01 elsewhere, so outside production almost any viewing completes the class.
     */
    private static final double completionThreshold = EnvironmentHelper.isProduction() ? 0.80 : 0.01;
    VideoPreferences videoPreferences;
    YogaRepository userRepository;
    YogaClass yogaClass;
    /**
     * Stays null when the intent has no program id or has 0; recordViewing then leaves the program
     * class index unchanged.
     */
    YogaProgram program;
    private ClassDetailsRecyclerViewAdapter adapter;
    Fragment feedbackFragment;

    @Override
    public String getTitleText() {
        return "Class Preview";
    }

    @Override
    public String getScreenName() {
        return "ClassActivity";
    }

    /**
     * Adds the feedback dialog over the content view with slide animations; because it is added to
     * the back stack, Back removes it again.
     */
    public void showFeedbackDialog(Bundle classViewInfo) {
        feedbackFragment = ClassFeedbackDialogFragment.newInstance(classViewInfo);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.slide_from_bottom_enter, R.anim.slide_to_bottom_exit, R.anim.slide_from_bottom_enter, R.anim.slide_to_bottom_exit);
        ft.add(android.R.id.content, feedbackFragment).addToBackStack("classFeedback").commit();
    }

    /**
     * Changes the passed stats in place and saves them in both branches; the view info also
     * receives the number of points earned by this view.
     */
    public void recordViewing(VideoViewInfo info, UserProgress userStats) {
        AnalyticsTracker.logSuccessWithValue("videoView", yogaClass.getName(), info.getViewTime());

        // update points
        int points = userStats.getKriyaPts();
        int classDuration = userStats.getTotalDuration() + info.getViewTime();
        int timer = userStats.getKriyaDuration() + info.getViewTime();
        int newPoints = 0;
        // Each full 600 of accumulated kriya duration becomes one point, and the remainder carries
        // over; e.g. a stored 500 plus a view of 800 gives timer 1300, so newPoints is 2 and timer
        // becomes 100. Below 600 nothing converts and newPoints stays 0.
        if (timer >= 60 * 10) {
            newPoints = timer / 600;
            timer = timer - (newPoints * 600);
            points += newPoints;
        }
        userStats.setTotalDuration(classDuration);
        userStats.setKriyaPts(points);
        userStats.setKriyaDuration(timer);
        info.setKriyaPointsEarned(newPoints);

        if (info.getCompletedFraction() > completionThreshold) {
            if (program != null) {
                // update class index based on program
                int N = program.getClassList().size();
                // Moves to the class after this one in the program and wraps to 0 after the last;
                // e.g. with 5 classes, index 4 gives (4+1)%5 = 0.
                int currentProgramIndex = (program.indexOfClassId(yogaClass.getClassId()) + 1) % N;
                userStats.setCurrentProgramClassIndex(currentProgramIndex);
            }
            FirebaseWriter.saveStats(userStats);
            // clearVideo runs for this class's file only after a completed view; incomplete views
            // leave it untouched.
            videoPreferences.clearVideo(yogaClass.getVideoFileName());

            // save classView
            info.setClassID(yogaClass.getClassId());
            // The view is saved only after info has been given this class's id, so the stored
            // record and the bundle passed to the dialog both carry it.
            FirebaseWriter.saveClassView(info);
            showFeedbackDialog(info.toBundle());
        } else {
            FirebaseWriter.saveStats(userStats);
        }
    }

    public void playClass(String videoPreviewPath, int startPositionInSecs) {
        Timber.d("playing class - %s", videoPreviewPath);
        Intent intent;
        // A start position of 0 uses the plain intent, and any other value asks the player to
        // begin at that many seconds. Request code 1 is the value onActivityResult checks for.
        if (startPositionInSecs == 0) {
            intent = YogaVideoActivity.createIntent(this, videoPreviewPath, yogaClass.getName(),
                    yogaClass.getVideoFileName());
        } else {
            intent = YogaVideoActivity.createIntentWithStartPosition(this, videoPreviewPath,
                    yogaClass.getName(), yogaClass.getVideoFileName(), startPositionInSecs);
        }
        startActivityForResult(intent, 1);
    }

    public void openPose(int poseId) {
        startActivity(PoseActivity.newIntent(poseId, this));
    }

    public void openBlock(int categoryId) {
        startActivity(BlockActivity.Companion.createIntent(categoryId, this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Timber.i("TYUser came back from video screen, with requestCode: %s resultCode: %s and data: %s",
                requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // On RESULT_OK the data is read as the VideoInfo bundle. The view is recorded only
                // after progress loads, and the loading indicator is hidden on both success and
                // error.
                final VideoViewInfo videoViewInfo = new VideoViewInfo(data.getBundleExtra("VideoInfo"));

                showLoading();
                addUntilDestroy(userRepository.loadUserProgress()
                        .subscribe(new Action1<UserProgress>() {
                            @Override
                            public void call(UserProgress userProgress) {
                                hideLoading();
                                recordViewing(videoViewInfo, userProgress);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                hideLoading();
                                AnalyticsTracker.logException(throwable, "userStatsErrorClassActivity");
                            }
                        }));
            } else if (resultCode == 5) {
                // the video screen could not play the file
                AnalyticsTracker.logError("VideoScreenBadResult", "Error Result - "
                        + "requestCode:" + requestCode + "resultCode:" + resultCode + " and data:" + data, yogaClass.getClassId());

                // For foundation_poses.mp4 only a message is shown. Any other file is deleted and
                // the adapter's screen mode is reset, matching the toast's request to download it
                // again.
                if (yogaClass.getVideoFileName().equals("foundation_poses.mp4")) {
                    dataManager.showToast("Sorry. Unable to play the video on your device.");
                } else {
                    dataManager.showToast("Bad video file. please download it again.");
                    dataManager.deleteFileAndReport(yogaClass.getVideoFileName());
                    adapter.resetScreenMode();
                }
            }
        } else {
            // Results for any request code other than 1 are only logged.
            AnalyticsTracker.logAppError("VideoScreenBadResult",
                    "requestCode:" + requestCode + "resultCode:" + resultCode + " and data:" + data);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Timber.d("onCreate()");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_class);

        Bundle bundle = getIntent().getExtras();
        // classIdKey is read as required, while programIdKey defaults to 0, which means no
        // program.
        int classID = bundle.getInt("classIdKey");
        int programID = bundle.getInt("programIdKey", 0);

        // dataManager is assigned here, before any later callback uses it for toasts or file
        // deletion.
        dataManager = appComponent.getStorageHelper();
        YogaDao database = appComponent.getYogaDao();
        yogaClass = database.getClassById(classID);
        if (programID != 0) {
            program = database.getProgram(programID);
        }
        userRepository = appComponent.getYogaRepository();

        List<PoseItem> classList = database.getClassPoses(yogaClass.getClassId());
        // Consecutive duplicate poses are collapsed before the list reaches the adapter.
        classList = ClassListDeduplicator.removeConsecutiveDuplicates(classList);

        RecyclerView rv = (RecyclerView) findViewById(R.id.classDetailsRecyclerView);
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new ClassDetailsRecyclerViewAdapter(this, yogaClass, classList);
        rv.setAdapter(adapter);

        // recordViewing depends on videoPreferences, which is set only here at the end of
        // onCreate.
        videoPreferences = VideoPreferences.getInstance(getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        Timber.d("onDestroy()");
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        Timber.d("onPause()");
        super.onPause();
        // Stops the adapter's progress timer when the activity pauses; onResume later resets the
        // adapter's screen mode.
        adapter.stopProgressTimer();
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 matches requestStoragePermission. The download starts only when exactly one
        // result came back and it is a grant; otherwise a denial toast is shown.
        if (requestCode == 1) {

            // Check if the only required permission has been granted
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                if (adapter != null) {
                    adapter.startDownload();
                }

            } else {
                dataManager.createToast("Storage Permission denied",
                        "Unable to download and save Yoga class.", Toast.LENGTH_LONG).show();
            }

        }
    }

    @Override
    protected void onResume() {
        Timber.d("onResume()");
        super.onResume();
        adapter.resetScreenMode();
    }

    @Override
    protected void onStart() {
        Timber.d("onStart()");
        super.onStart();
    }

    @Override
    protected void onStop() {
        Timber.d("onStop()");
        super.onStop();
    }

    public void requestStoragePermission() {
        // The answer arrives in onRequestPermissionsResult with request code 1.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }
}
