/*
 * Lets the user set the background music volume and choose a track while hearing a preview.
 * onCreateView reads the saved volume and option from preferences, sets the seekbar and starts
 * MusicLoadTask on the thread pool. The task loads the tracks in the background, then fills the
 * option list on the main thread. A click on a row saves that option and plays its preview through
 * a looping MediaPlayer. Seekbar moves change the preview gain, and the level is saved when the
 * drag ends. onPause passes the volume, and the track if it changed, to YogaVideoActivity. onStop
 * and onDetach cancel the load and release the player.
 */
package com.talmevan.yoga.fragment.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talmevan.yoga.R;
import com.talmevan.yoga.activity.YogaVideoActivity;
import com.talmevan.yoga.application.CalvoRaApplication;
import com.talmevan.yoga.utils.StorageHelper;
import com.calvora.analytics.AnalyticsTracker;
import com.calvora.yogadb.model.PlaybackSegment;
import timber.log.Timber;

public class VolumeControlsDialog extends BaseDialog implements MediaPlayer.OnErrorListener,SeekBar.OnSeekBarChangeListener{

    SeekBar volumeSeekbar;
    LinearLayout musicOptionsContainer;
    StorageHelper appSettings;
    Context context;
    /**
     * volume is the 0–100 seekbar level. selectedOption holds a track id that is also the key into
     * musicTracks. initialOption keeps the option found when the view was created.
     */
    int volume,selectedOption,initialOption;
    MediaPlayer mediaPlayer;
    /**
     * Looked up by the same id that populateMusicList stores as each row's tag.
     */
    SparseArray<PlaybackSegment> musicTracks;
    MusicLoadTask musicLoadTask;

    public VolumeControlsDialog(){

    }

    private void showCheckmark(View musicItem){
        musicItem.findViewById(R.id.music_selected_checkmark).setVisibility(View.VISIBLE);
    }

    private void hideCheckmark(View musicItem){
        musicItem.findViewById(R.id.music_selected_checkmark).setVisibility(View.GONE);
    }

    /**
     * Only ViewGroup children of the container are treated as track rows.
     */
    private void clearCheckmarks(){
        if(musicOptionsContainer != null){
            for(int i = 0; i < musicOptionsContainer.getChildCount(); i++){
                View child = musicOptionsContainer.getChildAt(i);
                if(child instanceof ViewGroup){
                    hideCheckmark(child);
                }
            }
        }
    }

    /**
     * The volume is always passed on, but the track only when the option changed since the view
     * was created. For example, opening with option 1 and picking 3 sends track 3's resource id.
     */
    private void applyPlaybackSettings(){
        Activity activity = getActivity();
        if(activity instanceof YogaVideoActivity){
            YogaVideoActivity yogaAct = (YogaVideoActivity) activity;
            yogaAct.setVolumeLevel(volume);
            if(initialOption != selectedOption) {
                // selectedOption can differ from initialOption only after a row click, and rows
                // exist only after the tracks have loaded, so musicTracks is set here.
                yogaAct.setMusicTrack(musicTracks.get(selectedOption).getRawResourceId());
            }
        }else{
            AnalyticsTracker.logAppError("backgroundMusicIssue","Trying to change music volume. But the fragment is " +
                    "attached to an unknown activity!");
        }
    }

    private void releasePlayer(){
        if(mediaPlayer != null){
            Timber.d("clearing media resources.");
            mediaPlayer.release();
            // Cleared so that later calls see no player and playTrack can create a fresh one.
            mediaPlayer = null;
        }
    }

    private void cancelMusicLoad(){
        if(musicLoadTask != null){
            // Both onStop and onDetach call this; nulling the task makes the second call do
            // nothing.
            musicLoadTask.cancel(true);
            musicLoadTask = null;
        }
    }

    private void saveMusicOption(){
        // apply() writes the preference in the background without blocking the UI thread.
        SharedPreferences.Editor prefEditor = appSettings.getPreferences().edit();
        prefEditor.putInt("bkOption",selectedOption);
        prefEditor.apply();
    }

    /**
     * Runs on MusicLoadTask's background thread, so the activity must still be attached while it
     * runs.
     */
    public void loadMusicTracks(){
        CalvoRaApplication application = (CalvoRaApplication) getActivity().getApplication();
        musicTracks = application.getAppComponent().getBackgroundMusicDao().getAll();
    }

    /**
     * Maps slider position to gain on the music player's log curve: 0 gives 0.0, 50 gives about
     * 0.15 (1 - ln51/ln101), 100 gives 1.0. Setting the gain is skipped while no player exists.
     */
    public void applyVolume(int volume){
        // logarithmic curve so the slider feels linear to the ear
        float gain = (float)((1 - Math.log(101 - volume) / Math.log(101)));
        if(mediaPlayer != null){
            mediaPlayer.setVolume(gain,gain);
        }
    }

    public void playTrack(PlaybackSegment playbackSegment){
        if(mediaPlayer != null){
            Timber.d("clearing media resources.");
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // The value from getRawResourceId is used as the raw resource id passed to
        // MediaPlayer.create. Zero means the option has no track, so nothing plays and any
        // previous player is already released.
        int trackId = playbackSegment.getRawResourceId();
        if(trackId != 0){
            // The new player starts at the volume field, which follows the seekbar only after a
            // drag ends.
            mediaPlayer = MediaPlayer.create(getActivity(),playbackSegment.getRawResourceId());
            mediaPlayer.setOnErrorListener(this);
            applyVolume(volume);
            // Looped so the preview keeps playing while the user adjusts the volume.
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
            Timber.d("Playing music - %s",playbackSegment.getTitle());
        }
    }

    public void populateMusicList(){
        MusicItemClickListener musicItemClickListener = new MusicItemClickListener();
        View musicOption;
        TextView musicName;
        PlaybackSegment playbackSegment;

        int currentOption = 3;
    // Rows are built in SparseArray index order; each row is tagged with the track's id rather
    // than its index.
    for(currentOption=0;currentOption<musicTracks.size();currentOption++) {
        playbackSegment = musicTracks.valueAt(currentOption);
        musicOption = getActivity().getLayoutInflater().inflate(R.layout.layout_bg_music_item, null);
        musicName = (TextView) musicOption.findViewById(R.id.music_name);
        musicName.setText(playbackSegment.getTitle());
        musicOption.setTag(playbackSegment.getId());
        // Marks the row whose id matches the saved option, which defaults to 1 when nothing is
        // saved.
        if (playbackSegment.getId() == selectedOption) {
            showCheckmark(musicOption);
        } else {
            hideCheckmark(musicOption);
        }
        musicOption.setOnClickListener(musicItemClickListener);
        musicOptionsContainer.addView(musicOption, -1);
    }


    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_volume_controls;
    }

    @Override
    public String getScreenName() {
        return "VolumeControlsDialog";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        volumeSeekbar = (SeekBar) root.findViewById(R.id.volumeSeekbar);
        musicOptionsContainer = (LinearLayout) root.findViewById(R.id.background_music_options);
        appSettings = ((CalvoRaApplication)getActivity().getApplication()).getAppComponent().getStorageHelper();
        context = appSettings.getContext();
        // Defaults are 50 for volume and 1 for the option when nothing is saved yet.
        volume = appSettings.getPreferences().getInt("bkVolume",50);
        selectedOption = appSettings.getPreferences().getInt("bkOption",1);
        initialOption = selectedOption;
        // Progress is set before the listener is attached, so this does not trigger
        // onProgressChanged.
        volumeSeekbar.setProgress(volume);
        volumeSeekbar.setOnSeekBarChangeListener(this);
        musicLoadTask = new MusicLoadTask();
        // The thread pool lets this load run alongside other AsyncTasks rather than waiting in the
        // default serial queue.
        musicLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return root;
    }

    @Override
    public void onDetach() {
        cancelMusicLoad();
        releasePlayer();
        super.onDetach();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        AnalyticsTracker.logAppError("bgControlsMediaError",String.valueOf(what) + ", " + String.valueOf(extra));
        // Returning false marks the error as unhandled; no completion listener is set here.
        return false;
    }



    @Override
    public void onPause() {
        // Pushes the settings to the video activity before the base class clears its pause
        // subscriptions and hides the message.
        applyPlaybackSettings();
        super.onPause();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes the preview only; nothing is saved until onStopTrackingTouch.
        applyVolume(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStop() {
        // Releases audio as soon as the dialog is no longer visible; onDetach repeats this, and
        // the null checks make that harmless.
        cancelMusicLoad();
        releasePlayer();
        super.onStop();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Timber.d("Saving user background volume preferences.");
        // The field is updated only when the drag ends, and later previews start at this level.
        volume = seekBar.getProgress();
        SharedPreferences.Editor prefEditor = appSettings.getPreferences().edit();
        prefEditor.putInt("bkVolume",volume);
        prefEditor.apply();
    }


    private class MusicLoadTask extends AsyncTask<Integer,Integer,Boolean>{

        /**
         * The result is always true; onPostExecute does not look at it.
         */
        @Override
        protected Boolean doInBackground(Integer... params) {
            loadMusicTracks();
            return true;
        }

        @Override
        protected void onCancelled() {
            // A cancelled load hides the progress indicator but leaves the list empty.
            hideProgress();
        }

        @Override
        protected void onPostExecute(Boolean loadSuccess) {
            super.onPostExecute(loadSuccess);
            // onPostExecute runs on the main thread, so it can add rows to the container.
            hideProgress();
            populateMusicList();
        }

        @Override
        protected void onPreExecute() {
            showProgress();
        }
    }

   private class MusicItemClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // The tag is the track id set in populateMusicList, not the row's position.
            int musicTrackIndex = (Integer) v.getTag();
            if(musicTrackIndex != selectedOption){
                selectedOption = musicTrackIndex;
                // The choice is saved to preferences at once but passed to the video activity only
                // in onPause.
                saveMusicOption();
                clearCheckmarks();
                showCheckmark(v);
                playTrack(musicTracks.get(selectedOption));
            }else{
                // A tap on the current option replays it only when nothing is playing, such as the
                // first tap after the dialog opens.
                if(mediaPlayer == null){
                    playTrack(musicTracks.get(musicTrackIndex));
                }
            }
        }
    }
}
