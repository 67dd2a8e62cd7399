/*
 * Context-bound helper for the app's local storage and related UI chores. Downloaded media lives
 * in the external Downloads files directory, with the internal files directory as fallback:
 * lookups, URIs and deletes try external first. foundation_poses.mp4 is treated as bundled: always
 * reported available, never deleted, and served from a raw resource. The profile picture is stored
 * as profile_pic.jpg in the private imageDir, written by saveProfilePic and shown as a circle by
 * loadProfilePic. It also sizes an in-memory bitmap cache from the heap limit and wraps toasts,
 * preferences, connectivity and the alarm service.
 */
package com.talmevan.yoga.utils;

import timber.log.Timber;

import android.app.AlarmManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.talmevan.yoga.R;
import com.talmevan.yoga.cache.BitmapLruCache;
import com.talmevan.yoga.media.VideoPreferences;
import com.calvora.analytics.AnalyticsTracker;

import java.io.File;
import java.io.FileOutputStream;

public class StorageHelper {

    /**
     * Built in the constructor; getImageCache rebuilds it only if it is null.
     */
    private BitmapLruCache imageCache;
    private Context context;

    // TODO config externally.
    public StorageHelper(Context context) {
        this.context = context;
        initImageCache();
    }

    private void initImageCache() {
        // maxMemory is in bytes, so dividing by 1024 gives kilobytes: a 256 MB heap yields 262144,
        // and the cache gets 32768.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        Timber.i("Memory HEAP Space available: %d", maxMemory);

        // Use 1/8th of the available memory for this memory cache.
        final int cacheSize = maxMemory / 8;
        imageCache = new BitmapLruCache(cacheSize, this.context);
    }

    /**
     * Inflates the custom toast layout with a title and message and pins it to the top at full
     * width; length goes to setDuration, so callers pass Toast.LENGTH_SHORT or LENGTH_LONG.
     */
    public Toast createToast(String title, String message, int length) {
        LayoutInflater i = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = i.inflate(R.layout.layout_toast, null);
        ((TextView) view.findViewById(R.id.message_title)).setText(title);
        ((TextView) view.findViewById(R.id.message_text)).setText(message);
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
        toast.setDuration(length);
        toast.setView(view);
        return toast;
    }

    public String getResourceUri(int resId) {
        return ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + this.context.getPackageName() + "/" + resId;
    }

    public String saveProfilePic(Bitmap bitmap) {
        Timber.d("saving profile pic to internal storage.");
        // createProfilePicFile has already removed any earlier picture, so a failed write leaves
        // no profile picture at all.
        File destination = createProfilePicFile();
        FileOutputStream fo;
        try {
            fo = new FileOutputStream(destination);
            // JPEG at quality 80. On success the absolute path is returned; any exception is
            // logged and yields null.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fo);
            fo.close();
            String filePath = destination.getAbsolutePath();
            Timber.d("profile pic path - %s", filePath);
            return filePath;
        } catch (Exception e) {
            AnalyticsTracker.logException(e, "profilePicSaveIssue");
        }
        return null;
    }

    public void setViewDrawable(View view, int shapeResourceId) {
        ViewUtils.setBackgroundCompat(view, android.support.v4.content.ContextCompat.getDrawable(context, shapeResourceId));
    }

    /**
     * Loads a circle profile pic if it exists, otherwise a placeholder.
     * The file's last-modified time is used as signature so a changed picture is reloaded.
     *
     * @param profileView
     */
    public void loadProfilePic(final ImageView profileView) {
        File file = getProfilePicFile();
        // File.lastModified returns 0 for a missing file, which is how a missing picture is
        // detected here.
        long lastModified = file.lastModified();
        if (lastModified == 0L) {
            Timber.i("no profile picture set. using placeholder.");
            Glide.with(context).load(R.drawable.icon_profile).into(profileView);

        } else {
            Timber.i("Profile pic file exists. Setting profile pic for user.");
            String signature = Long.toString(lastModified);
            Glide.with(context)
                    .load(file)
                    .asBitmap()
                    .signature(new com.bumptech.glide.signature.StringSignature(signature))
                    .into(new com.bumptech.glide.request.target.BitmapImageViewTarget(profileView) {
                        // Wraps the decoded bitmap in a circular RoundedBitmapDrawable instead of
                        // setting it directly.
                        @Override
                        protected void setResource(Bitmap resource) {
                            android.support.v4.graphics.drawable.RoundedBitmapDrawable roundedBitmapDrawable = android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                            roundedBitmapDrawable.setCircular(true);
                            profileView.setImageDrawable(roundedBitmapDrawable);
                        }
                    });
        }
    }

    /**
     * Deletes children before the entry itself, because File.delete fails on a non-empty
     * directory; the result of each delete is ignored.
     */
    void deleteRecursively(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursively(child);

        fileOrDirectory.delete();
    }

    public void showToast(String message) {
        showToastWithDuration(message, Toast.LENGTH_SHORT);
    }

    public void showToastWithDuration(String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }

    /*
    * Returns true if network is available
    *
    * @return
    */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null, which is reported as unavailable.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    // TODO mount properly with warnings.
    public boolean hasFreeSpace(long sizeExpectedToUse) {
        // Null when external storage is unavailable; that case logs the mounted warning and
        // returns false.
        File filesDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (filesDir == null) {
            AnalyticsTracker.logWarning("download-issue", "mounted");
            return false;
        }
        long totalSpace = filesDir.getTotalSpace();
        long freeSpace = filesDir.getFreeSpace();
        long usableSpace = filesDir.getUsableSpace();
        // can use this to determine what to store.
        Timber.i("storage specs - totalSpace, freeSpace, usableSpace: %s, %s, %s", totalSpace, freeSpace, usableSpace);
        // Strictly greater than: with exactly the requested bytes usable, the check fails and
        // no-space is logged.
        if (usableSpace > sizeExpectedToUse) {
            return true;
        }
        AnalyticsTracker.logWarning("download-issue", "no-space");
        return false;
    }

    /*
        simple wrapper around delete-file in external directory. does not throw exception.
        logs a warning if it failed. sometimes we are fine with clearing a min-size file.
    */
    public boolean deleteDownloadedFile(String filename, boolean reportFailure) {
        // The bundled video is never deleted and returns false without logging, even when
        // reportFailure is true.
        if (filename.equals("foundation_poses.mp4")) {
            return false;
        }
        boolean deleted = false;
        File externalDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (externalDir != null) {
            String externalFilePath = externalDir.getAbsolutePath() + "/" + filename;
            deleted = new File(externalFilePath).delete();
        }
        if (!deleted) {
            // The internal copy is tried only when nothing was deleted externally, so if both
            // copies exist only the external one is removed.
            deleted = new File(context.getFilesDir(), filename).delete();
        }
        if (!deleted && reportFailure) {
            AnalyticsTracker.logAppError("fileDeleteProblem", filename);
        }
        return deleted;
    }

    /**
     * Given an image-name such as 'ic_launcher', return a drawable image resource id for the image.
     *
     * @param imageName
     * @return
     */
    // TODO choose properly between density register images
    public int getDrawableId(String imageName) {
        String mDrawableName = "drawable/" + imageName;
        Timber.v("image identifier = %s", mDrawableName);
        // Looks up the full name with a null type, so ic_launcher becomes drawable/ic_launcher; a
        // 0 result means no such resource and is returned after logging.
        int resId = context.getResources().getIdentifier(mDrawableName, null, context.getPackageName());
        if (resId != 0) {
            return resId;
        } else {
            AnalyticsTracker.logAppError("imageResourceNotFound", "image resource not found for name - " + mDrawableName);
            Timber.e("Unable to find the image resource for name - %s", imageName);
            return 0;
        }
    }

    public boolean isStorageLow() {
        return !hasEnoughSpace();
    }

    public boolean hasEnoughSpace() {
        // 50 * 1024 * 1024 is 52,428,800 bytes, which usable space must strictly exceed.
        return hasFreeSpace(50 * 1024 * 1024);
    }

    public SharedPreferences getPreferences() {
        // The preference helpers here read and write this private defSharedPref file.
        return this.context.getSharedPreferences("defSharedPref", Context.MODE_PRIVATE);
    }

    /** Caches the user's name in the app's preferences. */
    public void setUserName(String userName) {
        // apply writes asynchronously: later reads through getPreferences see the new value, but
        // the disk write may still be pending.
        getPreferences().edit().putString("USER_NAME", userName).apply();
    }

    public boolean isFileAvailable(String downloadFile) {
        // The bundled video always counts as available, since it ships as a raw resource.
        if (downloadFile.equals("foundation_poses.mp4")) {
            return true;
        }
        return existsAnywhere(downloadFile);
    }

    public boolean existsAnywhere(String externalFile) {
        // external files can be missing because of media not mounted issue.
        if (existsExternal(externalFile)) {
            return true;
        }
        return existsInternal(externalFile);
    }

    public boolean existsInternal(String externalFile) {
        String internalPath = this.getInternalPath() + "/" + externalFile;
        if ((new File(internalPath)).exists()) {
            Timber.i("file already found in internal memory. fileName - %s", externalFile);
            return true;
        }
        return false;
    }

    public String getInternalPath() {
        // Absolute path of the internal files directory, the same directory the fallback delete
        // and internal URIs use.
        return this.context.getFilesDir().getAbsolutePath();
    }

    public boolean existsExternal(String fileName) {
        String externalFilePath = this.context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/" + fileName;
        return (new File(externalFilePath).exists());
    }

    public String getInternalFileUri(String fileName) {
        return "file://" + (new File(this.context.getFilesDir(), fileName).getAbsolutePath());
    }

    /**
     * Return the uri for getting this video.
     */
    public String getVideoUri(String videoName) {
        if (videoName.equals("foundation_poses.mp4")) {
            // The resolution check picks between the high-definition and standard-definition
            // copies of the bundled video.
            if (DisplayUtils.isHighResolution(this.context)) {
                return getResourceUri(R.raw.foundation_poses);
            } else {
                return getResourceUri(R.raw.sd_foundation_poses);
            }
        } else if (existsExternal(videoName)) {
            return getExternalFileUri(videoName);
        }
        // Reached when the file is not on external storage; the internal URI is returned without
        // checking that the file exists there.
        return getInternalFileUri(videoName);
    }

    public BitmapLruCache getImageCache() {
        if (null == imageCache) {
            // Double-checked lock on the cache class; the constructor already builds the cache, so
            // this path runs only if the field is null.
            synchronized (BitmapLruCache.class) {
                if (null == imageCache) {
                    initImageCache();
                }
            }
        }
        return imageCache;
    }

    public String getExternalFileUri(String fileName) {
        return "file://" + this.context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/" + fileName;
    }

    public File getImageDir() {
        // Context.getDir creates the private directory when missing, so this folder exists again
        // after clearImageCache has deleted it.
        return this.context.getDir("imageDir", Context.MODE_PRIVATE);
    }

    public String getExternalPath() {
        File externalDownloadsDir = this.context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (externalDownloadsDir != null) {
            return externalDownloadsDir.getAbsolutePath();
        }
        // Null when external storage is not available.
        return null;
    }

    /**
     * Does more than its name says: it resets the analytics user, clears video preferences and
     * deletes imageDir along with the profile picture inside it, and always returns true.
     */
    public boolean clearImageCache() {
        // clear user in analytics
        AnalyticsTracker.setUser("none");
        // clear preferences
        VideoPreferences.getInstance(this.context).clearAll();
        File imageDir = getImageDir();
        deleteRecursively(imageDir);
        return true;
    }

    public String getDisplayName(String rawUserName) {
        // A blank name falls back to the default user name string resource.
        return StringUtils.isBlank(rawUserName)
                ? this.context.getResources().getString(R.string.default_name_for_user) : rawUserName;
    }

    public Context getContext() {
        return this.context;
    }

    public boolean deleteFileAndReport(String fileName) {
        // Same as deleteDownloadedFile, with failures always reported to analytics.
        return deleteDownloadedFile(fileName, true);
    }

    public AlarmManager getAlarmManager() {
        return (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
    }

    public File getProfilePicFile() {
        File mypath = getImageDir();
        // Same folder and file name as createProfilePicFile, so reads and writes use one path.
        return new File(mypath, "profile_pic.jpg");
    }

    public File createProfilePicFile() {
        File imageFolder = getImageDir();

        // ensure that this folder exists
        if (!imageFolder.exists()) {
            imageFolder.mkdir();
        }

        // replace any previous profile pic
        File profilePic = new File(imageFolder, "profile_pic.jpg");
        if (profilePic.exists()) {
            Timber.d("We have an old profilePic. deleting it!");
            profilePic.delete();
        }
        Timber.i("New profile pic. Awesome. filepath - %s", profilePic.getAbsolutePath());
        // Returned with no file on disk yet, ready for saveProfilePic to write into.
        return profilePic;
    }
}
