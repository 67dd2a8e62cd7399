/*
 * Shows the classes of one program in a vertical list and marks which class the user is on.
 * onCreate reads the program id and current class index from the launching intent, loads the
 * program from local content and gives both to ProgramClassAdapter. onResume then subscribes to
 * the repository's program progress and moves the adapter's current-class marker whenever progress
 * emits, so the list follows stored progress when the screen comes back. startClassActivity opens
 * the screen for one class, given the class and its index.
 */
package com.talmevan.yoga.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.talmevan.yoga.R;
import com.talmevan.yoga.adapter.ProgramClassAdapter;
import com.talmevan.yoga.database.entity.Program;
import com.talmevan.yoga.model.ProgramClass;
import com.talmevan.yoga.model.ProgramProgress;
import com.talmevan.yoga.repository.DataRepository;
import com.talmevan.yoga.utils.IntentFactory;
import com.talmevan.yoga.view.DividerItemDecoration;

import rx.functions.Action1;

public class ProgramPreviewActivity extends BaseActivity {

    ProgramClassAdapter adapter;

    RecyclerView recyclerView;

    Program program;

    DataRepository dataRepository;

    @Override
    public String getScreenName() {
        return "Program Preview";
    }

    @Override
    public String getParentScreenName() {
        return "HomeActivity";
    }

    /**
     * The class is opened by its class id together with its position in the program, so the class
     * screen knows both.
     */
    public void startClassActivity(ProgramClass programClass, int classIndex) {
        Intent intent = IntentFactory.createClassIntent(this, programClass.getClassId(), classIndex);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_program_preview);

        Bundle bundle = getIntent().getExtras();
        // Missing keys fall back to 0, for the program id and for the current class index alike.
        int programId = bundle.getInt("programIdKey", 0);
        int currentClassIndex = bundle.getInt("programCurrentClassKey", 0);

        preferences = appComponent.resourceHelper();
        dataRepository = appComponent.dataRepository();
        // The program is loaded before the adapter is built, because the adapter takes it in its
        // constructor.
        program = appComponent.localContentManager().getProgram(programId);

        recyclerView = (RecyclerView) findViewById(R.id.programPreviewRecyclerView);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The intent's class index is only the first value shown; the subscription in onResume
        // replaces it with the repository's value.
        adapter = new ProgramClassAdapter(this, program, currentClassIndex);
        recyclerView.setAdapter(adapter);

        // vertical divider between the class rows
        DividerItemDecoration div = new DividerItemDecoration(getApplicationContext(), 1);
        recyclerView.addItemDecoration(div);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new subscription is added on each resume and handed to addSubscription. Each emission
        // refreshes the whole list, because the current-class marker can move between any two
        // rows.
        addSubscription(dataRepository.getProgramProgress().subscribe(new Action1<ProgramProgress>() {
            @Override
            public void call(ProgramProgress programProgress) {
                adapter.setCurrentClassIndex(programProgress.getCurrentProgramClassIndex());
                adapter.notifyDataSetChanged();
            }
        }));
    }
}
