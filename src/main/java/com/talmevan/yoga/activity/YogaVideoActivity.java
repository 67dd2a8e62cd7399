/*
 * Plays one video alongside a background music track and records how long it was watched. onCreate
 * reads the extras packed by createIntent, binds the views, installs the listeners and then sets
 * the video path; the prepared listener seeks to the saved start position and starts playback.
 * playVideo and pauseVideo move the playback state, the seek bar timer and the music together.
 * recordPlayTime, called on pause, completion and error, adds the elapsed span to the view time
 * and to the stored per-video progress and saves the current position. finishWithResult closes the
 * screen with result code 5 on error, or RESULT_OK with a bundle of view time and completed
 * fraction.
 */
package com.talmevan.yoga.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.talmevan.yoga.R;
import com.talmevan.yoga.application.CalvoRaApplication;
import com.talmevan.yoga.data.VideoViewInfo;
import com.talmevan.yoga.fragment.dialog.VolumeControlsDialog;
import com.talmevan.yoga.media.BackgroundMusicPlayer;
import com.talmevan.yoga.media.VideoPreferences;
import com.talmevan.yoga.utils.DialogHelper;
import com.talmevan.yoga.utils.StorageHelper;
import com.calvora.analytics.AnalyticsTracker;
import com.talmevan.yoga.utils.StringUtils;
import timber.log.Timber;

import java.util.Timer;
import java.util.TimerTask;

public class YogaVideoActivity extends AppCompatActivity {

    String videoUrl;
    String videoSource;
    /**
     * Milliseconds to seek to once the video is prepared. recordPlayTime overwrites it with the
     * current position, so reloading from IDLE resumes where playback stopped.
     */
    int startPosition;
    String className;
    String videoName;

    private Timer seekBarTimer;
    private final Handler handler = new Handler();
    private enum PlaybackState {PLAYING, PAUSED, BUFFERING, IDLE}
    /**
     * Null until the first playVideo, and togglePlayback ignores taps while it is null.
     */
    private PlaybackState playbackState;
    /**
     * System.nanoTime of the last playVideo call. The value 0 means no span is open, which keeps
     * recordPlayTime from counting the same span twice.
     */
    private long playStartTime = 0;
    /**
     * Total watched time of this session in milliseconds, summed from each play span.
     */
    private int viewTimeMillis = 0;
    StorageHelper dataManager;

    TextView navigationTitle;
    ImageButton backButton;

    private VideoView videoView;
    private View controlsLayover;
    private ImageButton volumeButton;
    private TextView playTime;
    private TextView totalTime;
    private ImageView playPauseButton;
    private ProgressBar loadingIndicator;
    private SeekBar seekBar;
    /**
     * Video length in milliseconds from onPrepared. It stays 0 until then.
     */
    private int duration;

    private BackgroundMusicPlayer musicPlayer;
    private VideoPreferences videoProgressStore;

    public static Intent createIntent(Context context, String videoUrl, String className, String videoName) {
        Intent intent = new Intent(context, YogaVideoActivity.class);
        intent.putExtra("VIDEO_URL_INTENT_KEY", videoUrl);
        // The source is always "LOCAL", so onCreate loads videoUrl with setVideoPath.
        intent.putExtra("VIDEO_SOURCE_INTENT_KEY", "LOCAL");
        intent.putExtra("ClassName", className);
        intent.putExtra("VideoName", videoName);
        return intent;
    }

    public static Intent createIntentWithStartPosition(Context context, String videoUrl, String className, String videoName, int startPosition) {
        Intent intent = createIntent(context, videoUrl, className, videoName);
        // Position in milliseconds that onPrepared seeks to; a missing extra reads as 0 and means
        // no seek.
        intent.putExtra("VideoStartPosition", startPosition);
        return intent;
    }

    /* Task which is used to update the progress bar */
    private class SeekBarUpdateTask extends TimerTask {

        public void run() {
            // TimerTask.run executes on the Timer's background thread, so the view update is
            // posted to the handler. The handler was created with the activity on the main thread.
            YogaVideoActivity.this.handler.post(new Runnable() {
                public void run() {
                    final int current = videoView.getCurrentPosition();
                    updateSeekBar(current, duration);
                }
            });
        }
    }

    private void updateSeekBar(int current, int duration) {
        seekBar.setProgress(current);
        // Progress and max are both in milliseconds, and the play time text is formatted from the
        // same value.
        seekBar.setMax(duration);
        playTime.setText(StringUtils.formatTime(current));
    }

    /**
     * PLAYING hides the overlay, PAUSED and IDLE show it with the play/pause button, and BUFFERING
     * shows the spinner in place of that button.
     */
    private void updateControlsLayover(PlaybackState state) {
        Timber.d("updateControllersLayover - PlayBackState: %s", state);
        switch (state) {
            case PLAYING:
                loadingIndicator.setVisibility(View.GONE);
                playPauseButton.setVisibility(View.VISIBLE);
                controlsLayover.setVisibility(View.GONE);
                break;
            case IDLE:
                loadingIndicator.setVisibility(View.GONE);
                playPauseButton.setVisibility(View.VISIBLE);
                controlsLayover.setVisibility(View.VISIBLE);
                break;
            case PAUSED:
                loadingIndicator.setVisibility(View.GONE);
                playPauseButton.setVisibility(View.VISIBLE);
                controlsLayover.setVisibility(View.VISIBLE);
                break;
            case BUFFERING:
                loadingIndicator.setVisibility(View.VISIBLE);
                playPauseButton.setVisibility(View.GONE);
                controlsLayover.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void finishWithResult(String outcome) {
        Intent result = new Intent();
        // The string "error" gives result code 5 and no extras; any other outcome gives RESULT_OK
        // with the view info bundle.
        if(outcome.equals("error")) {
            setResult(5, result);
        } else {
            VideoViewInfo info = new VideoViewInfo();
            // Stored progress is accumulated play time, not the playhead position. Example:
            // duration 600000 ms and progress 300000 ms give a fraction of 0.5, and viewTimeMillis
            // 125400 becomes 125 seconds through integer division.
            int videoProgress = videoProgressStore.getVideoProgress(videoName);
            info.setViewTime(viewTimeMillis / 1000);
            // Before onPrepared the duration is 0 and nothing of the video counts as completed.
            float completedFraction = duration > 0 ? videoProgress / (float) duration : 0;
            Timber.d("completed fraction - %s", completedFraction);

            info.setCompletedFraction(completedFraction);
            info.setViewedOn(System.currentTimeMillis());
            result.putExtra("VideoInfo", info.toBundle());
            setResult(RESULT_OK, result);
        }
        // Playback is stopped before finish so the video does not keep playing while the activity
        // closes.
        videoView.stopPlayback();
        Timber.i("finishing and moving away from Video Activity");
        finish();
    }

        /**
         * Needs the layout to be set first, since every lookup runs against the content view. The
         * class name is shown as the title.
         */
        private void bindViews() {
        videoView = (VideoView) findViewById(R.id.videoView);
        controlsLayover = findViewById(R.id.controlsLayover);
        backButton = (ImageButton) findViewById(R.id.back_navigation_button);
        backButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Pausing first closes the current play span, so its time is counted in the
                // result.
                pauseVideo();
                finishWithResult("proper");
            }
        });
        navigationTitle = (TextView) findViewById(R.id.navigation_title);
        navigationTitle.setText(className);
        volumeButton = (ImageButton) findViewById(R.id.volumeControlsButton);
        playTime = (TextView) findViewById(R.id.play_time);
        totalTime = (TextView) findViewById(R.id.total_time);
        playPauseButton = (ImageView) findViewById(R.id.play_pause_button);
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        loadingIndicator = (ProgressBar) findViewById(R.id.loading_indicator);
        loadingIndicator.setVisibility(View.GONE);
    }

    private void setListeners() {
        volumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Timber.d("Showing volume control dialog to the user.");
                VolumeControlsDialog volumeControlDialog = new VolumeControlsDialog();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.option_entry_from_top, R.anim.option_leave_from_top,R.anim.option_entry_from_top, R.anim.option_leave_from_top);
                // The dialog is added as a fragment over the content and put on the back stack, so
                // onBackPressed pops it before the video screen is closed.
                transaction.add(android.R.id.content, volumeControlDialog).addToBackStack("showVolumeControls").commit();
            }
        });

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                Timber.d("yoga class video onPrepared is reached");
                duration = mp.getDuration();
                totalTime.setText(StringUtils.formatTime(duration));
                seekBar.setMax(duration);
                if (startPosition > 0) {
                    // A saved position at or past the end is dropped from the store. Example:
                    // startPosition 610000 with duration 600000 is reset to 0, and the seek goes
                    // to the start.
                    if (startPosition >= duration) {
                        Timber.w("something is off. the start position %d cannot be more than the duration %d of the video.", startPosition, duration);
                        videoProgressStore.removePosition(videoName);
                        startPosition = 0;
                    }
                    Timber.d("playing video from position - %d", startPosition);
                    videoView.seekTo(startPosition);
                }
                // Playback starts right after preparing, so each load, including a reload from
                // IDLE, plays without another tap.
                updateControlsLayover(PlaybackState.PLAYING);
                playVideo();
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                String playbackErrorLog = "what: " + what + ", extra: " + extra;
                AnalyticsTracker.logAppError("VideoViewError", playbackErrorLog);
                String alertMessage = getString(R.string.video_error_unknown_error);

                // The timeout check reads extra and the server check reads what, so a timeout wins
                // when both match.
                if (extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
                    alertMessage = getString(R.string.video_error_media_load_timeout);

                } else if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
                    alertMessage = getString(R.string.video_error_server_unaccessible);
                }

                // The play time is recorded before stopPlayback because recordPlayTime reads the
                // current position from the view.
                recordPlayTime();
                stopSeekBarTimer();
                videoView.stopPlayback();
                musicPlayer.pauseMusic();

                playbackState = PlaybackState.IDLE;
                updateControlsLayover(playbackState);

                DialogHelper.showAlert(alertMessage, "OKAY", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        finishWithResult("error");
                    }
                }, YogaVideoActivity.this);
                // Returning true marks the error as handled, so the completion listener is not
                // also called for this failure.
                return true;
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                Timber.d("setOnCompletionListener()");
                // The last span is recorded before finishWithResult so that the completed fraction
                // includes it.
                recordPlayTime();
                stopSeekBarTimer();
                musicPlayer.pauseMusic();
                playbackState = PlaybackState.IDLE;
                updateControlsLayover(playbackState);
                finishWithResult("proper");
            }
        });

        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                togglePlayback();
                return false;
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek. Timer updates arrive with fromUser false, so they never
                // move the video back.
                if (fromUser) {
                    Timber.v("onProgressChanged() - %s", progress);
                    playTime.setText(StringUtils.formatTime(progress));
                    videoView.seekTo(seekBar.getProgress());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The timer is stopped during a drag so its ticks do not pull the thumb away from
                // the finger.
                stopSeekBarTimer();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                startSeekBarTimer();
            }
        });

        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayback();
            }
        });
    }

    private void stopSeekBarTimer() {
        Timber.d("Stopping Seekbar Timer");
        if(seekBarTimer != null) {
            seekBarTimer.cancel();
            seekBarTimer = null;
        }
    }

    private void startSeekBarTimer() {
        // Any running timer is cancelled first so that only one updates the bar. A cancelled Timer
        // cannot be reused, so a new one is built; the first tick comes after 100 ms and then
        // every second.
        stopSeekBarTimer();
        seekBarTimer = new Timer();
        seekBarTimer.scheduleAtFixedRate(new YogaVideoActivity.SeekBarUpdateTask(), 100, 1000);
        Timber.d("Restarted Seekbar Timer");
    }

    private void togglePlayback() {
        Timber.d("togglePlayback");
        if (playbackState == null) {
            return;
        } else {
            // PLAYING pauses and shows the overlay, since pauseVideo sets the state to PAUSED.
            // IDLE reloads the path, which reaches onPrepared, the seek and play. PAUSED resumes
            // directly.
            switch (playbackState) {
                case PLAYING:
                    pauseVideo();
                    updateControlsLayover(playbackState);
                    break;
                case IDLE:
                    videoView.setVideoPath(videoUrl);
                    break;
                case PAUSED:
                    updateControlsLayover(PlaybackState.PLAYING);
                    playVideo();
                    break;
                default:
                    break;
            }
        }
    }

    private void pauseVideo() {
        Timber.d("pauseVideo");
        stopSeekBarTimer();
        videoView.pause();
        musicPlayer.pauseMusic();
        playbackState = PlaybackState.PAUSED;
        // recordPlayTime runs last; it closes the span opened by playVideo and clears
        // playStartTime.
        recordPlayTime();
    }

    private void recordPlayTime() {
        if(playStartTime != 0) {
            // Example: a span of 90.5 s is 90500000000 ns, so 90500 ms is added to both
            // viewTimeMillis and the stored progress.
            final long timeDiff = System.nanoTime() - playStartTime;
            viewTimeMillis += (int) (timeDiff / 1000000L);

            startPosition = videoView.getCurrentPosition();
            videoProgressStore.setVideoPosition(videoName, startPosition);

            int videoProgress = videoProgressStore.getVideoProgress(videoName) + (int) (timeDiff / 1000000L);
            videoProgressStore.setVideoProgress(videoName, videoProgress);
            // Cleared so a second call before the next play, such as pauseVideo followed by
            // onPause, adds nothing.
            playStartTime = 0L;

            Timber.d("updated Play time - videoPosition : %s, videoProgress : %s", startPosition, videoProgress);
        }
    }

    private void playVideo() {
        Timber.d("playVideo");
        videoView.start();
        musicPlayer.startMusic();
        playbackState = PlaybackState.PLAYING;
        startSeekBarTimer();
        // The span starts only after the video, music and timer are running.
        playStartTime = System.nanoTime();
    }

    /**
     * Changes only the background music volume, not the video's own audio.
     */
    public void setVolumeLevel(int volume) {
        musicPlayer.setVolume(volume);
    }

    public void setMusicTrack(int rawResourceId) {
        musicPlayer.loadMusic(rawResourceId);
        // A new track starts at once while the video plays; otherwise it begins at the next
        // playVideo.
        if (playbackState == PlaybackState.PLAYING) {
            musicPlayer.startMusic();
        }
    }

    @Override
    public void onBackPressed() {
        Timber.i("onBackPressed() called.");
        // When popBackStackImmediate() returns true, the video keeps its state and the activity stays open.
        if(!getSupportFragmentManager().popBackStackImmediate()) {
            pauseVideo();
            finishWithResult("proper");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Timber.i("Configuration changed.");
        // Only logs and delegates; no views are rebound here.
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yogavideo);
        // Assumes the intent carries extras, as createIntent provides; getExtras returns null
        // otherwise.
        Bundle extras = getIntent().getExtras();
        videoUrl = extras.getString("VIDEO_URL_INTENT_KEY");
        videoSource = extras.getString("VIDEO_SOURCE_INTENT_KEY");
        startPosition = extras.getInt("VideoStartPosition");
        className = extras.getString("ClassName");
        videoName = extras.getString("VideoName");
        Timber.d("YogaVideoActivity called to play video, URL: %s, %s", videoUrl, videoSource);

        // Used only to get the context for the progress store.
        dataManager = ((CalvoRaApplication) this.getApplication()).getAppComponent().getStorageHelper();

        bindViews();
        setListeners();
        // The music player and the progress store are created after the path is set. The listeners
        // that use them are called back on the main thread only after onCreate returns.
        if ("LOCAL".equals(videoSource)) {
            videoView.setVideoPath(videoUrl);
        } else {
            // For any source other than "LOCAL", the source string itself is parsed as the URI and
            // videoUrl is not used.
            videoView.setVideoURI(Uri.parse(videoSource));
        }

        videoView.requestFocus();
        musicPlayer = BackgroundMusicPlayer.create(this);
        videoProgressStore = VideoPreferences.getInstance(dataManager.getContext());
    }

    @Override
    protected void onDestroy() {
        Timber.d("onDestroy() called");
        // The timer is cancelled so that no further updates are posted after destroy. The player
        // is released and nulled so this cleanup runs only once.
        stopSeekBarTimer();
        if (musicPlayer != null) {
            musicPlayer.release();
            musicPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Timber.d("onPause() called");
        // Every pause closes the current play span. After a back press the span is already closed,
        // so nothing is counted twice; the overlay is forced to its paused look.
        pauseVideo();
        updateControlsLayover(PlaybackState.PAUSED);
    }

    @Override
    protected void onResume() {
        Timber.d("onResume() called");
        super.onResume();
    }

    @Override
    protected void onStart() {
        Timber.d("onStart() called");
        super.onStart();
        // Logs the screen on every onStart, including a return from the background.
        AnalyticsTracker.logScreenView("YogaVideoActivity");
    }

    @Override
    protected void onStop() {
        Timber.d("onStop() called");
        super.onStop();
    }
}
