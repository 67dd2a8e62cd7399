/*
 * Wraps Android's DownloadManager in a lazily created, process-wide instance that maps file names
 * to download ids. The map is static and mirrored in the "downloadSPref" preferences, and the
 * constructor reloads every Long entry from them. startDownload queues a request with its
 * notification hidden and records the new id. getStatus and getProgress look the id up in memory
 * and query DownloadManager. cancelDownload removes the id from both stores, and so does getStatus
 * when DownloadManager no longer has a row for it.
 */
package com.talmevan.yoga.download;

import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.calvora.analytics.AnalyticsTracker;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import timber.log.Timber;

public class MyDownloadManager {

    public enum Status {

        IN_PROGRESS,
        PAUSED,
        ERROR,
        COMPLETED,
        NOT_PRESENT;

    }

    /**
     * Keyed by the filename given to startDownload; the constructor replaces it with a fresh map.
     */
    private static Map<String, Long> savedDownloads;

    private static MyDownloadManager instance = null;

    private Context context;

    DownloadManager downloadManager;

    private MyDownloadManager(Context context) {
        this.context = context;
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        savedDownloads = new HashMap<>();
        SharedPreferences sharedPreferences = getPreferences();
        if (sharedPreferences != null) {
            Map<String, ?> savedPrefsData = sharedPreferences.getAll();
            Timber.i("savedDownloads - %s", savedPrefsData);
            if (savedPrefsData != null && savedPrefsData.size() > 0) {
                Set<String> keys = savedPrefsData.keySet();
                for (String key : keys) {
                    // Only Long values are kept; entries of any other type in this preferences
                    // file are skipped.
                    if (savedPrefsData.get(key) != null && savedPrefsData.get(key) instanceof Long) {
                        savedDownloads.put(key, (Long) savedPrefsData.get(key));
                    }
                }
            }

        }
    }

    /**
     * Returns 0 when DownloadManager has no row for the id. If closing the cursor throws, the
     * event is logged and the computed progress is still returned.
     */
    private int queryProgress(long id) {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(id);

        Cursor cursor = downloadManager.query(query);
        if (cursor != null && cursor.getCount() != 0) {
            cursor.moveToFirst();
            int progress = computeProgress(cursor);
            try {
                cursor.close();
            } catch (Exception ex) {

                AnalyticsTracker.logErrorEvent("downloadStatusCursorError", "" + id);

            }
            return progress;
        }
        if (cursor != null) {
            cursor.close();
        }
        return 0;
    }

    private int computeProgress(Cursor cursor) {
        long bytesDownloaded = cursor.getLong(cursor
                .getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
        long bytesTotal = cursor.getLong(cursor
                .getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
        // For example, 2,500,000 of 10,000,000 bytes gives 25. A total of 0 or less, such as an
        // unknown size, gives 0.
        return bytesTotal > 0 ? (int) (bytesDownloaded * 100 / bytesTotal) : 0;
    }

    private SharedPreferences getPreferences() {

        // Mode 0 is Context.MODE_PRIVATE.
        return context.getSharedPreferences("downloadSPref",0);
    }

    /**
     * Only the context from the first call is kept; contexts passed later are ignored.
     */
    public static MyDownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new MyDownloadManager(context);
        }

        return instance;
    }

    private void saveDownloadId(String filename, long downloadId) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putLong(filename, downloadId);
        editor.apply();
    }

    /**
     * Reads only the in-memory map and returns null when the filename has no id.
     */
    private Long getDownloadId(String filename) {
        Long savedDownloadId = savedDownloads.get(filename);
        if (savedDownloadId != null) {
            return savedDownloadId;
        } else {
            return null;
        }
    }

    private void removeSavedId(String filename) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.remove(filename);
        editor.apply();
    }

    //This is a hard delete.
    public int cancelDownload(String filename) {

        // The id is dropped from memory and preferences before DownloadManager removes it. The
        // return value is the number of downloads DownloadManager removed, 0 with no stored id.
        Long downloadId = savedDownloads.get(filename);
        if (downloadId == null) {
            return 0;
        }
        savedDownloads.remove(filename);
        removeSavedId(filename);
        return downloadManager.remove(downloadId);
    }

    /**
     * Storing under an existing filename replaces the earlier id without removing that download
     * from DownloadManager.
     */
    public Long startDownload(String url, String filename, String packName) {
        Timber.i("Requested for download - %s", url);
        Uri offlineUriString = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(offlineUriString);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        request.setTitle("Mat Studio - " + packName);
        request.setDescription("Class download - Access anytime.");
        // The file lands in the app-specific external files directory, under its Downloads
        // subfolder, with the given filename.
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, filename);
        long newlyStartedId = downloadManager.enqueue(request);
        savedDownloads.put(filename, newlyStartedId);
        saveDownloadId(filename, newlyStartedId);

        return newlyStartedId;
    }

    public Status getStatus(String filename) {
        Status retunningStatus = Status.NOT_PRESENT;
        Long savedDownloadId = getDownloadId(filename);
        if (savedDownloadId == null) {
            return retunningStatus;
        } else {
            long downloadId = savedDownloadId;
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            Cursor cursor = downloadManager.query(query);
            if (cursor != null && cursor.getCount() != 0) {
                cursor.moveToFirst();
                int statusCode = cursor.getInt(cursor
                        .getColumnIndex(DownloadManager.COLUMN_STATUS));
                // Pending and running both map to IN_PROGRESS, and any unlisted status code maps
                // to NOT_PRESENT.
                switch (statusCode) {
                    case DownloadManager.STATUS_FAILED:
                        retunningStatus = Status.ERROR;
                        break;
                    case DownloadManager.STATUS_PAUSED:
                        retunningStatus = Status.PAUSED;
                        break;
                    case DownloadManager.STATUS_PENDING:
                        retunningStatus = Status.IN_PROGRESS;
                        break;
                    case DownloadManager.STATUS_RUNNING:
                        retunningStatus = Status.IN_PROGRESS;
                        break;
                    case DownloadManager.STATUS_SUCCESSFUL:
                        retunningStatus = Status.COMPLETED;
                        break;
                    default:
                        retunningStatus = Status.NOT_PRESENT;
                        break;
                }
                int reason = cursor.getInt(cursor
                        .getColumnIndex(DownloadManager.COLUMN_REASON));
                try {
                    cursor.close();
                } catch (Exception ex) {
                    AnalyticsTracker.logErrorEvent("downloadStatusCursorError", filename);
                }

                // The reason code is sent to analytics only for failed downloads; for other
                // statuses it only reaches the log.
                if (DownloadManager.STATUS_FAILED == statusCode) {
                    AnalyticsTracker.logError("downloadManagerError", filename, reason);
                }

                Timber.d("status - %s, reason - %s", retunningStatus, reason);

            } else {
                // DownloadManager has no row for the saved id, so the id is forgotten. Later calls
                // then return NOT_PRESENT without running a query.
                if (cursor != null) {
                    cursor.close();
                }
                savedDownloads.remove(filename);
                removeSavedId(filename);
                return retunningStatus;
            }
        }

        return retunningStatus;
    }

    /**
     * Returns 0 when no id is saved for the filename or DownloadManager has no row for it;
     * otherwise it returns a percentage from queryProgress.
     */
    public int getProgress(String filename) {
        Long savedDownloadId = getDownloadId(filename);
        if (savedDownloadId == null) {
            return 0;
        }

        return queryProgress(savedDownloadId.longValue());
    }

}
