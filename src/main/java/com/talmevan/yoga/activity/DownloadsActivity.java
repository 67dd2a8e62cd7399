/*
 * Lists the classes whose video files are present in storage. onCreate needs the database before
 * loadDownloads runs; that method scans the internal directory, then the external one, for files
 * accepted by Mp4FileFilter and looks up each class by file name. The adapter receives that list
 * once. EmptyStateObserver then switches between the list and the empty view whenever the adapter
 * reports a full data change.
 */
package com.talmevan.yoga.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.View;
import android.widget.Toast;

import com.talmevan.yoga.R;
import com.talmevan.yoga.adapter.DownloadedClassesAdapter;
import com.talmevan.yoga.utils.Mp4FileFilter;
import com.talmevan.yoga.view.RecyclerViewEmptyViewSupport;
import com.calvora.analytics.AnalyticsTracker;
import com.talmevan.yoga.utils.StringUtils;
import com.calvora.yogadb.dao.YogaDao;
import com.calvora.yogadb.model.YogaClass;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadsActivity extends BaseActivity {

    private RecyclerViewEmptyViewSupport recyclerView;
    private DownloadedClassesAdapter adapter;
    private EmptyStateObserver observer;
    private YogaDao database;

    /**
     * Sets visibility from the adapter's item count, and does nothing until both the adapter and
     * the empty view exist.
     */
    public class EmptyStateObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public void onChanged() {
            if (adapter != null && recyclerView.getEmptyView() != null) {
                // A zero from adapter.getItemCount() shows only the empty view; anything else shows only the
                // list.
                if (adapter.getItemCount() == 0) {
                    recyclerView.getEmptyView().setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    recyclerView.getEmptyView().setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * Left empty, so item-range change notifications do not alter the empty-state visibility.
         */
        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {

        }
    }

    @Override
    public String getTitleText() {
        return "Downloads";
    }

    @Override
    public String getScreenName() {
        return "DownloadsActivity";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_manager);
        // Must be assigned before loadDownloads, which queries it for each file.
        database = appComponent.getYogaDao();
        List<YogaClass> downloadedClasses = loadDownloads();

        recyclerView = (RecyclerViewEmptyViewSupport) findViewById(R.id.download_manager_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setEmptyView(findViewById(R.id.no_download_videos));
        adapter = new DownloadedClassesAdapter(this, getLayoutInflater(), downloadedClasses);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        observer = new EmptyStateObserver();
        adapter.registerAdapterDataObserver(observer);
        // Registering an observer does not call it, so it is called once by hand here to set the
        // initial empty or list state.
        observer.onChanged();
    }

    public List<YogaClass> loadDownloads() {
        // Classes are added in scan order: internal files first, then external ones.
        List<YogaClass> downloadedClasses = new ArrayList<>();

        // load classes from internal storage
        final String internalDirectory = dataManager.getInternalPath();
        File directory = new File(internalDirectory);
        if (directory.exists()) {
            String[] filenames = directory.list(new Mp4FileFilter());
            for (String f : filenames) {
                // try to load YogaClass
                try {
                    // A file whose lookup throws is logged with its name and skipped, so one bad
                    // file does not stop the scan; the -in and -ex suffixes tell which directory
                    // it came from.
                    YogaClass yogaClass = database.getClassByVideoFileName(f);
                    downloadedClasses.add(yogaClass);
                } catch (Exception e) {
                    AnalyticsTracker.logAppError("DownloadsActivityBadFile-in", f);
                }
            }
        }

        // load classes from external storage
        final String externalDirectory = dataManager.getExternalPath();
        // With no external path, a toast is shown and only the internal results are returned.
        if (StringUtils.isEmpty(externalDirectory)) {
            dataManager.createToast("External Storage unavailable",
                    "Please make sure your external storage is not mounted.",
                    Toast.LENGTH_LONG).show();
            return downloadedClasses;
        }

        directory = new File(externalDirectory);
        if (directory.exists()) {
            String[] filenames = directory.list(new Mp4FileFilter());
            for (String f : filenames) {
                // try to load YogaClass
                try {
                    YogaClass yogaClass = database.getClassByVideoFileName(f);
                    downloadedClasses.add(yogaClass);
                } catch (Exception e) {
                    AnalyticsTracker.logAppError("DownloadsActivityBadFile-ex", f);
                }
            }
        }

        return downloadedClasses;
    }

}
