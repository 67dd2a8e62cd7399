/*
 * Uploads a locally saved profile picture to Parse in the background once the service is started.
 * onStartCommand launches a single worker thread. The thread checks the data store for a pending
 * profile-pic record and reads the saved JPEG from the app's private image directory. It then
 * saves the image as a ParseFile and links it to the current user. The pending record is cleared
 * only after the user save succeeds, and the service stops itself after each pass.
 */
package com.talmevan.yoga.receiver;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import core.logging.AppLogger;

import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.talmevan.yoga.analytics.AnalyticsLogger;
import com.talmevan.yoga.application.CalvoRaApplication;
import com.talmevan.yoga.constants.StorageKey;
import com.talmevan.yoga.datalayer.model.DataRecord;
import com.talmevan.yoga.datalayer.store.YogaDataStore;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

/**
 * Profile pic service.
 */
public class ProfilePicService extends Service {

    private Context context;
    private boolean isRunning;
    private Thread workerThread;
    private YogaDataStore dataStore;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        context = this;
        isRunning  = false;
        // The thread is created once per service instance and is started only by the first start
        // command.
        workerThread = new Thread(loaderTask);
        dataStore = ((CalvoRaApplication)getApplication()).getAppComponent().getYogaDataStore();
    }

    private Runnable loaderTask = new Runnable() {
        @Override
        public void run() {
            // A record of the profile-pic type marks an upload that is still pending; when there
            // is none, the thread only stops the service.
            List<DataRecord> dataRecords = dataStore.findByType(StorageKey.PROFILE_PIC.getKey());
            if (dataRecords != null && !dataRecords.isEmpty()) {
                File directory = getDir("imageDir", Context.MODE_PRIVATE);
                File photoFile =  new File(directory, "profile_pic.jpg");

                try {
                    if (photoFile.exists()) {
                        FileInputStream ss = new FileInputStream(photoFile);
                        // The buffer is sized from the file channel's length, so the whole picture
                        // is held in memory for the upload.
                        byte[] bitmapData = new byte[(int) ss.getChannel().size()];
                        ss.read(bitmapData);
                        ss.close();

                        uploadProfilePic(bitmapData);
                    }
                } catch (Exception ex) {
                    // Failures are ignored; the upload is retried on a later start.
                }
            }

            // This runs whether or not an upload happened, so the background user save may still
            // finish after the service has asked to stop.
            stopSelf();
        }
    };


    public void uploadProfilePic(byte[] image) {
        final ParseFile file = new ParseFile("profile_pic.jpg", image);
        try {
            // save() waits until the upload completes, which is why this method runs on the worker
            // thread.
            file.save();
            AppLogger.info("Parse object image saved successfully. Now linking to user.");
            ParseUser.getCurrentUser().put("profilePic", file);
            ParseUser.getCurrentUser().saveInBackground(new SaveCallback() {
                @Override
                public void done(ParseException e) {
                    if (e == null) {
                        // Deleting the record only on success leaves it in place, so a later start
                        // retries the upload.
                        dataStore.deleteByType(StorageKey.PROFILE_PIC.getKey());
                    }
                }
            });
        } catch (ParseException e) {
            AppLogger.error("save profile picture failed.");
            AnalyticsLogger.logEvent("profilePictureBackGroundServiceSaveError", e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        isRunning = false;
        AppLogger.info("ProfilePic Service destroyed.");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The flag stops repeated start commands from calling start() on the same Thread again.
        if(!isRunning) {
            isRunning = true;
            workerThread.start();
        }

        // START_STICKY asks the system to recreate the service if its process is killed.
        return START_STICKY;
    }
}
