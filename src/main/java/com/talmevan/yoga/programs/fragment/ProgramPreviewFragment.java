/*
 * Shows one yoga program's classes in a vertical list, plus a start button when the program is not
 * the user's current one. onCreate reads the program id, class index and current program id from
 * the arguments that newInstance stores. onCreateView binds the views, loads the program from the
 * DAO and builds the adapter. onResume subscribes to user progress, and each emission refreshes
 * the adapter's highlighted class and enrollment flag and rebinds the start button. The button
 * either starts the unlock flow for a locked program or asks through a popup before making this
 * program current.
 */
package com.talmevan.yoga.programs.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talmevan.yoga.R;
import com.talmevan.yoga.activity.HomeActivity;
import com.talmevan.yoga.firebase.model.UserProgress;
import com.talmevan.yoga.data2.BillingService;
import com.talmevan.yoga.data2.YogaRepository;
import com.talmevan.yoga.decoration.BottomSpacingItemDecoration;
import com.talmevan.yoga.fragment.BaseFragment;
import com.talmevan.yoga.programs.adapter.ProgramPreviewRecyclerViewAdapter;
import com.talmevan.yoga.programs.lock.ProgramLockChecker;
import com.talmevan.yoga.questionPopup.QuestionPopup;
import com.talmevan.yoga.utils.DialogHelper;
import com.talmevan.yoga.utils.IntentUtils;
import com.calvora.yogadb.model.YogaClass;
import com.calvora.yogadb.model.YogaProgram;

import com.talmevan.yoga.firebase.FirebaseWriter;
import timber.log.Timber;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import rx.functions.Action1;

public class ProgramPreviewFragment extends BaseFragment {

    /**
     * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them back.
     */
    private static String programKeyArg = "programKey";
    private static String programClassKeyArg = "programClassKey";
    private static String currentProgramKeyArg = "currentProgramKey";

    @BindView(R.id.program_preview_rv)
    RecyclerView programPreviewRecyclerView;

    @BindView(R.id.start_program_ll)
    LinearLayout startProgramLL;

    @BindView(R.id.program_lock_icon)
    ImageView programLockIcon;

    ProgramPreviewRecyclerViewAdapter adapter;

    private int programId;
    private int currentProgramId;
    private int programClassIndex;

    YogaRepository programStore;

    ProgramLockChecker lockChecker;

    YogaProgram program;

    private BillingService billingHelper;

    /**
     * Example: newInstance(3, 2, 5) previews program 3, highlights class index 2 and records
     * program 5 as current, so onCreateView starts with isEnrolledInProgram false.
     */
    public static ProgramPreviewFragment newInstance(int programId, int programClassIndex, int currentProgramId) {
        ProgramPreviewFragment programPreviewFragment = new ProgramPreviewFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(programKeyArg, programId);
        arguments.putInt(programClassKeyArg, programClassIndex);
        arguments.putInt(currentProgramKeyArg, currentProgramId);
        programPreviewFragment.setArguments(arguments);
        return programPreviewFragment;
    }

    /**
     * Called on every progress emission, so the visibility, the lock icon and the click listener
     * always reflect the latest progress object captured by the listener.
     */
    private void bindStartButton(UserProgress progress) {

        // If this program is already the current one there is nothing to start, so the button is
        // hidden and no listener is set.
        if (programId == progress.getCurrentProgramId()) {
            startProgramLL.setVisibility(View.GONE);
            return;
        }

        startProgramLL.setVisibility(View.VISIBLE);

        // The lock state is checked here for the icon and again at click time, when the same
        // progress object is passed.
        if (lockChecker.isProgramLocked(program, progress)) {
            programLockIcon.setVisibility(View.VISIBLE);

        } else {
            programLockIcon.setVisibility(View.GONE);
        }

        startProgramLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A locked program leads to the purchase flow, an unlocked one asks before switching
                if (lockChecker.isProgramLocked(program, progress)) {
                    // The purchase path only runs when billing is ready; the cast means this
                    // fragment must be hosted by HomeActivity.
                    if(billingHelper.isReady()){
                        ((HomeActivity) getActivity()).unlockProgram(program);
                    }else {
                        DialogHelper.showAlertResource(R.string.billing_not_supported_message,getActivity());
                    }

                } else {
                    // The popup is anchored to the clicked view and switches programs only from
                    // its yes callback.
                    QuestionPopup questionPopup = new QuestionPopup(getContext(), view,R.layout.layout_popup_question_new_program);
                    questionPopup.setOnYesClick(new Function1<View, Unit>() {
                        @Override
                        public Unit invoke(View view) {
                            Timber.i("starting the new program and cancelling the old program.");
                            selectProgram(progress, programId);
                            return null;
                        }
                    });
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_program_preview;
    }

    /**
     * Mutates the given progress in place and resets the class index to 0, so the new program
     * begins at its first class before the stats are saved.
     */
    public void selectProgram(UserProgress progress, int programId) {
        progress.setCurrentProgramId(programId);
        progress.setCurrentProgramClassIndex(0);
        FirebaseWriter.saveStats(progress);


    }

    /**
     * The adapter calls this with a class and its list position, and both go into the intent that
     * opens that class.
     */
    public void openProgramClass(YogaClass programClass, int position) {
        startActivity(IntentUtils.createProgramClassIntent(getActivity(), programClass.getClassId(), position));

    }

    @Override
    public String getScreenName() {
        return "ProgramPreviewFragment";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments all three ids stay 0.
        Bundle arguments = getArguments();
        if (arguments != null) {
            programId = arguments.getInt(programKeyArg, 0);
            programClassIndex = arguments.getInt(programClassKeyArg, 0);
            currentProgramId = arguments.getInt(currentProgramKeyArg, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);

        // Dependencies are fetched only after the views are bound, and before the adapter that
        // needs the program is built.
        programStore = component.getYogaRepository();
        lockChecker = ProgramLockChecker.getInstance();
        billingHelper = component.getPreferences();

        // The program is loaded synchronously by id, so the adapter receives it complete.
        program = component.getYogaDao().getProgram(programId);

        programPreviewRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        // The first enrollment state comes from the launch arguments; onResume replaces it with
        // live progress.
        boolean isEnrolledInProgram = currentProgramId == programId;

        adapter = new ProgramPreviewRecyclerViewAdapter(this, program, programClassIndex, isEnrolledInProgram);
        programPreviewRecyclerView.setAdapter(adapter);
        programPreviewRecyclerView.addItemDecoration(new BottomSpacingItemDecoration(getContext(), 1));
        // Kept hidden until bindStartButton has a progress value to decide from.
        startProgramLL.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Subscribing in onResume and registering through addPauseSubscription ties the listener
        // to the resumed state, so each return to the screen subscribes again.
        addPauseSubscription(
                programStore.observeUserProgress()
                        .subscribe(new Action1<UserProgress>() {
                            @Override
                            public void call(UserProgress userProgress) {
                                adapter.setCurrentClassIndex(userProgress.getCurrentProgramClassIndex());
                                boolean isEnrolledInProgram = programId == userProgress.getCurrentProgramId();
                                adapter.setEnrolled(isEnrolledInProgram);
                                // A full refresh is used because both the highlighted index and
                                // the enrollment flag can change every row.
                                adapter.notifyDataSetChanged();
                                bindStartButton(userProgress);
                            }
                        }));

    }


}
