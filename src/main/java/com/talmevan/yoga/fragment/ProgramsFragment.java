/*
 * Lists every yoga program from the DAO in a vertical list and refreshes it with the latest user
 * progress each time the repository's progress stream emits. The subscription is view-scoped, so
 * it ends in onDestroyView. openProgramPreview asks the host's navigator to show a
 * ProgramPreviewFragment for a chosen program.
 */
package com.talmevan.yoga.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talmevan.yoga.R;
import com.talmevan.yoga.firebase.model.UserProgress;
import com.talmevan.yoga.data2.YogaRepository;
import com.talmevan.yoga.decoration.MarginItemDecoration;
import com.talmevan.yoga.programs.adapter.ProgramsAdapter;
import com.talmevan.yoga.programs.fragment.ProgramPreviewFragment;
import com.talmevan.yoga.utils.DisplayUtils;
import com.calvora.yogadb.dao.YogaDao;
import com.calvora.yogadb.model.YogaProgram;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class ProgramsFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private ProgramsAdapter adapter;
    /**
     * Read once in onCreateView and handed to the adapter again on each progress emission.
     */
    List<YogaProgram> programs;
    /**
     * Latest progress emitted by the repository; null until the first emission.
     */
    UserProgress userProgress;
    YogaRepository dataManager;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_programs;
    }

    /**
     * Uses navigator, which BaseFragment sets only when the host extends BaseActivity.
     */
    public void openProgramPreview(int programColor, int lastClassImageId, int programId) {
        // The preview receives the program's color, the last class image id and the program id
        // through newInstance.
        navigator.showFragmentWithTransition(
                ProgramPreviewFragment.newInstance(programColor, lastClassImageId, programId),
                false, true
        );
    }

    @Override
    public String getScreenName() {
        return "ProgramsScreen";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.programsRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        YogaDao dao = component.getYogaDao();
        dataManager = component.getYogaRepository();
        programs = dao.getAllPrograms();

        addViewSubscription(dataManager.observeUserProgress().subscribe(new Action1<UserProgress>() {
            @Override
            public void call(UserProgress userProgress) {
                // Kept in a field as well as passed on, so the fragment holds the last value
                // between emissions.
                ProgramsFragment.this.userProgress = userProgress;
                adapter.setPrograms(programs);
                adapter.setUserProgress(ProgramsFragment.this.userProgress);
                // A full refresh, since both the program list and the progress object are
                // replaced.
                adapter.notifyDataSetChanged();
            }
        }));

        // Starts with an empty list and no progress; rows appear once progress is emitted.
        adapter = new ProgramsAdapter(this, new ArrayList<YogaProgram>(0), null);
        recyclerView.setAdapter(adapter);

        // Adds a vertical margin of 18 dp between items, converted by DisplayUtils.dpToPx for
        // the current screen.
        MarginItemDecoration marginItemDecoration = new MarginItemDecoration(
                getActivity(),
                MarginItemDecoration.Companion.getORIENTATION_VERTICAL(),
                DisplayUtils.dpToPx(getActivity(), 18f)
        );

        recyclerView.addItemDecoration(marginItemDecoration);

        return view;
    }
}
