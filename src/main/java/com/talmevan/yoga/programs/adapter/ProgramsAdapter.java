/*
 * Shows the catalogue of yoga programs as a list with one row per program, marking each row from
 * the user's progress. A row shows the lock icon when ProgramLockChecker reports the program as
 * locked. It shows the enrolled button for the user's current program and the preview button for
 * every other. Either button calls onProgramClicked, which asks the fragment to open that
 * program's preview with the user's current class index and current program id. setPrograms and
 * setUserProgress only replace the data and make no notify call, so the caller must refresh the
 * list.
 */
package com.talmevan.yoga.programs.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.talmevan.yoga.R;
import com.talmevan.yoga.application.CalvoRaApplication;
import com.talmevan.yoga.firebase.model.UserProgress;
import com.talmevan.yoga.di.component.AppComponent;
import com.talmevan.yoga.fragment.ProgramsFragment;
import com.talmevan.yoga.programs.lock.ProgramLockChecker;
import com.talmevan.yoga.utils.StorageHelper;
import com.calvora.yogadb.model.YogaProgram;
import timber.log.Timber;

import java.util.List;

public class ProgramsAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private ProgramsFragment fragment;
    private List<YogaProgram> programs;
    private StorageHelper uiHelper;
    /**
     * Shared singleton; the lock state depends only on the program and userProgress passed on each
     * bind.
     */
    private ProgramLockChecker lockChecker;

    /**
     * Must be non-null before the first bind or tap, since bindProgram and onProgramClicked use it
     * without a check.
     */
    private UserProgress userProgress;

    public ProgramsAdapter(ProgramsFragment fragment, List<YogaProgram> programs, UserProgress progress) {
        // Needs the fragment attached to an activity at construction, both for the inflater and
        // for the app component.
        this.inflater = LayoutInflater.from(fragment.getActivity());
        this.fragment = fragment;
        this.programs = programs;

        AppComponent appComponent = ((CalvoRaApplication)fragment.getActivity().getApplication()).getAppComponent();

        userProgress = progress;

        uiHelper = appComponent.getStorageHelper();
        lockChecker = ProgramLockChecker.getInstance();
    }

    private void onProgramClicked(View initiator, int position) {
        Timber.d("recycler view item clicked, position - %d", position);

        // position is the adapter position read at tap time by the listener in bindProgram.
        YogaProgram program = programs.get(position);

        // The current class index belongs to the user's current program; it is passed even when
        // another program was tapped, together with the current program id.
        int currentClassIndex = userProgress.getCurrentProgramClassIndex();

        // Open new program.
        fragment.openProgramPreview(program.getProgramId(), currentClassIndex, userProgress.getCurrentProgramId());
    }

    public void setUserProgress(UserProgress newProgress) {
        userProgress = newProgress;
    }

    @Override
    public int getItemCount() {
        return programs.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createProgramViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        // The cast holds because createProgramViewHolder is the only source of holders here, and
        // it makes only ProgramsViewHolder.
        bindProgram((ProgramsViewHolder) h, position);
    }

    public void bindProgram(final ProgramsViewHolder holder, int position) {

        long startTime = System.currentTimeMillis();

        YogaProgram program = programs.get(position);

        // Clearing first stops a recycled row from keeping the previous program's picture when
        // this program has no _big drawable.
        holder.programImage.setImageDrawable(null);


        int id = uiHelper.getDrawableId(program.getBgImage() + "_big");
        if(id != 0) {
            // Glide is tied to the fragment's lifecycle and loads the resource asynchronously, so
            // the image appears after this method returns.
            Glide.with(fragment).load(id).into(holder.programImage);
        }

        // This measures only how long it took to start the image load, not the decode that Glide
        // finishes later.
        long imageTime = System.currentTimeMillis() - startTime;

        if(lockChecker.isProgramLocked(program, userProgress)) {
            holder.lockIcon.setVisibility(View.VISIBLE);
        } else {
            holder.lockIcon.setVisibility(View.GONE);
        }

        // Exactly one of the two buttons is visible per row: the enrolled one only when this
        // program is the user's current program.
        if(userProgress.getCurrentProgramId() == program.getProgramId()) {
            holder.enrolledProgramButton.setVisibility(View.VISIBLE);
            holder.previewProgramButton.setVisibility(View.GONE);
        } else {
            holder.enrolledProgramButton.setVisibility(View.GONE);
            holder.previewProgramButton.setVisibility(View.VISIBLE);
        }

        holder.programName.setText(program.getProgramName());
        holder.programLevel.setText(program.getLevel());
        holder.programClassTime.setText(fragment.getString(R.string.program_class_time, program.getDuration()));
        holder.programClassCount.setText(fragment.getString(R.string.program_class_count, program.getClassCount()));
        holder.programDescription.setText(program.getProgramDetails());

        // The listener reads the holder's position when tapped, so it still points at the right
        // program after rows shift.
        View.OnClickListener programClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onProgramClicked(view, holder.getAdapterPosition());
            }
        };

        holder.previewProgramButton.setOnClickListener(programClickListener);
        holder.enrolledProgramButton.setOnClickListener(programClickListener);

        // Logs total bind time next to the image-start time to show where binding spends its time.
        Timber.d("time to bind a programs entry (totalTime, imageTime) - (%s, %s)",
                System.currentTimeMillis() - startTime, imageTime);
    }

    public void setPrograms(List<YogaProgram> programs) {
        this.programs = programs;
    }

    /**
     * viewType is ignored because every row uses the same item layout.
     */
    public ProgramsViewHolder createProgramViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_program_item, parent, false);
        return new ProgramsViewHolder(view);
    }

    class ProgramsViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.programImage)
        ImageView programImage;

        @BindView(R.id.programName)
        TextView programName;

        @BindView(R.id.programLevel)
        TextView programLevel;

        @BindView(R.id.programClassTime)
        TextView programClassTime;

        @BindView(R.id.programClassCount)
        TextView programClassCount;

        @BindView(R.id.programDescription)
        TextView programDescription;

        @BindView(R.id.previewProgramButton)
        View previewProgramButton;

        @BindView(R.id.enrolledProgramButton)
        View enrolledProgramButton;

        @BindView(R.id.programLockIcon)
        View lockIcon;

        ProgramsViewHolder(View root) {
            super(root);
            ButterKnife.bind(this, root);
        }
    }
}
