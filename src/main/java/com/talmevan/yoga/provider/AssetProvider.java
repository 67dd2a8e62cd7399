/*
 * Serves files packaged in the app's assets to other apps through a content URI. Only
 * openAssetFile and getType do real work; query, insert, update and delete return null or 0.
 */
package com.talmevan.yoga.provider;

import timber.log.Timber;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import com.calvora.analytics.AnalyticsTracker;

import java.io.IOException;

public class AssetProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) {
        Timber.i("Asset file requested - URI: %s, mode: %s", uri, mode);
        try {
            // Drops the first character of the URI path, which is the leading slash, to get the
            // asset-relative name: a path of /images/pose.png opens images/pose.png.
            return getContext().getAssets().openFd(uri.getPath().substring(1, uri.getPath().length()));
        } catch (NullPointerException ne) {
            AnalyticsTracker.logAppError("badAssetFileShare", "NullPointerE - " + ne.getMessage());
        } catch (IOException ie) {
            ie.printStackTrace();
            AnalyticsTracker.logAppError("badAssetFileShare", "IOException - " + ie.getMessage());
        }
        // Both caught failures, such as a null context or path or a missing asset, are logged to
        // analytics and end here with null.
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI is reported as PNG, whatever the requested asset holds.
        return "image/png";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
