/*
 * Lists the user's classes. onCreate sets up an empty adapter and hides the list. Each onResume
 * subscribes to the repository's class stream through addUntilPause, merges stored class details
 * into non-empty results, and then fills the adapter and shows the list.
 */
package com.talmevan.yoga.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talmevan.yoga.R;
import com.talmevan.yoga.adapter.FreestyleHistoryAdapter;
import com.talmevan.yoga.data2.YogaRepository;
import com.talmevan.yoga.decoration.SpacingItemDecoration;
import com.talmevan.yoga.utils.ErrorActions;
import com.talmevan.yoga.utils.ScheduleUtils;
import com.calvora.yogadb.dao.YogaDao;
import com.calvora.yogadb.model.PoseItem;
import com.calvora.yogadb.model.YogaClass;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class CompletedClassesActivity extends BaseActivity {

    YogaDao database;
    private YogaRepository userRepository;
    private RecyclerView recyclerView;

    private FreestyleHistoryAdapter adapter;

    @Override
    public String getTitleText() {
        return "My Activity";
    }

    @Override
    public String getScreenName() {
        return "UserProfileActivityAct";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile_activity);

        database = appComponent.getYogaDao();
        dataManager = appComponent.getStorageHelper();
        userRepository = appComponent.getYogaRepository();

        //Setup recyclerView
        recyclerView = (RecyclerView) findViewById(R.id.user_profile_activity_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager
                .VERTICAL, false));
        // Starts with an empty list so the adapter exists before any data arrives; the list stays
        // invisible until the first emission.
        List<YogaClass> history = new ArrayList<>(0);
        adapter = new FreestyleHistoryAdapter(this, history);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpacingItemDecoration(getApplicationContext(), LinearLayoutManager.VERTICAL));
        recyclerView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onResume() {
        // Subscribing on every resume reloads the list each time the screen returns; errors are
        // logged under userActivityFetchError.
        super.onResume();
        // fetch data
        addUntilPause(userRepository.observeClasses()
                .subscribe(new Action1<List<YogaClass>>() {
                    @Override
                    public void call(List<YogaClass> classes) {

                        // An empty result skips the database lookup, but it still replaces the
                        // adapter data and reveals the now-empty list.
                        if (classes.size() != 0) {
                            List<YogaClass> details = database.getClassesByList(classes);
                            // The merged result replaces the repository list before it reaches the
                            // adapter.
                            classes = ScheduleUtils.mergeScheduleData(classes, details);
                        }
                        adapter.setClasses(classes);
                        adapter.notifyDataSetChanged();
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                }, ErrorActions.createErrorLogger("userActivityFetchError")));
    }
}
