/*
 * Downloads a URL into a local file over HttpURLConnection and returns the result as a
 * Single<Boolean> that runs on the io scheduler. A synchronized set records URLs being downloaded;
 * downloadFile returns Single.just(false) straight away if the URL is already in it. The URL is
 * added when the Single is subscribed. It is removed after success, or in onErrorReturn, which
 * logs any failure and turns it into false. Data is copied in 8 KB chunks, and a percentage is
 * passed to updateProgress after each chunk.
 */
package com.talmevan.yoga.download;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import com.calvora.analytics.AnalyticsTracker;
import com.talmevan.yoga.utils.StringUtils;

import rx.Single;
import rx.SingleSubscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class FileDownloader {

    /**
     * Holds URLs whose Single has been subscribed and has not finished. It is wrapped as
     * synchronized because the subscription work runs on io threads.
     */
    private Set<String> downloadsInProgress;

    public FileDownloader() {
        downloadsInProgress = Collections.synchronizedSet(new HashSet<String>());
    }

    public Single<Boolean> downloadFile(final String url, final File file) {

        // Checked when downloadFile is called, not when the Single is subscribed, so two Singles
        // created before either runs both pass this check.
        if (downloadsInProgress.contains(url)) {
            Timber.e("File download already in progress: %s", url);
            return Single.just(false);
        }

        return Single.create(new Single.OnSubscribe<Boolean>() {
            @Override
            public void call(SingleSubscriber<? super Boolean> singleSubscriber) {

                HttpURLConnection httpConn = null;
                InputStream inputStream = null;
                BufferedInputStream buffinStream = null;
                FileOutputStream outputStream = null;

                try {
                    // The URL is added before the precondition checks, so their onError exits also
                    // go through onErrorReturn, which removes it again.
                    downloadsInProgress.add(url);

                    // Check our pre-conditions.
                    if (StringUtils.isEmpty(url)) {
                        singleSubscriber.onError(new RuntimeException("File download URL is empty"));
                        return;
                    }

                    if (file.isDirectory()) {
                        singleSubscriber.onError(new RuntimeException("The specified path (" + file.getAbsolutePath() + ") points to a directory, should be a file !!"));
                        return;
                    }

                    // If the file exists, delete it.
                    if (file.exists() && !file.delete()) {
                        singleSubscriber.onError(new RuntimeException("Could not delete the existing file (" + file.getAbsolutePath() + "). Mostly permission denied."));
                        return;
                    }

                    Timber.d("Downloading file from URL - %s", url);

                    httpConn = (HttpURLConnection) new URL(url).openConnection();
                    httpConn.connect();

                    // Check the content length.
                    int contentLength = httpConn.getContentLength();
                    // getContentLength gives -1 when the header is missing, so such responses are
                    // rejected along with empty ones. This also keeps the progress division below
                    // off zero.
                    if (contentLength <= 0) {
                        throw new RuntimeException("Invalid content length. The URL (" + url + ")is probably not pointing to a file.");
                    }

                    // Get the streams.
                    inputStream = httpConn.getInputStream();
                    buffinStream = new BufferedInputStream(inputStream, 8192);
                    outputStream = new FileOutputStream(file);

                    byte data[] = new byte[8192];
                    long total = 0;
                    int count;

                    while ((count = buffinStream.read(data)) != -1) {
                        total += count;
                        // Write the bytes to the File output stream.
                        outputStream.write(data, 0, count);
                        // Publish the progress.
                        int progress = (int) (total * 100 / contentLength);
                        updateProgress(progress);
                    }

                    // On success the URL is removed here, after the subscriber has been notified.
                    singleSubscriber.onSuccess(true);
                    downloadsInProgress.remove(url);

                } catch (Throwable e) {
                    // Every failure reaches the subscriber wrapped in a RuntimeException;
                    // onErrorReturn then maps it to false.
                    singleSubscriber.onError(new RuntimeException(e));

                } finally {
                    // Close all the streams.
                    try {
                        // Runs after success and after failure. An exception while closing is
                        // logged at verbose level and skips any closes after it.
                        if (httpConn != null) {
                            httpConn.disconnect();
                        }
                        if (outputStream != null) {
                            outputStream.flush();
                            outputStream.close();
                        }

                        if (buffinStream != null) {
                            buffinStream.close();
                        }
                    } catch (Exception e) {
                        Timber.v(e, "Exception in closing fileDownload streams");
                    }
                }
            }

        }).onErrorReturn(new Func1<Throwable, Boolean>() {
            // This is the only place the URL is removed after a failure.
            @Override
            public Boolean call(Throwable throwable) {
                AnalyticsTracker.logException(throwable,"fileDownloadError");
                downloadsInProgress.remove(url);
                return false;
            }
        }).subscribeOn(Schedulers.io());

    }


    // Progress updates are currently ignored.
    private void updateProgress(int progress) {
    }
}
