/*
 * Lists programs as cards showing image, name, level, class time, class count and description,
 * with a lock icon and either a start or an enrolled button. Rows are drawn from the program list
 * and ProgramProgress passed to the constructor or to setPrograms and setProgress. Both buttons
 * route clicks to onItemClick. For a locked program the click either starts the unlock flow on
 * HomeActivity or shows a toast when billing is unsupported. Otherwise the enrolled button opens
 * the program preview at the current class, and the start button shows a popup whose start item
 * asks the fragment to start that program.
 */
package com.talmevan.yoga.adapter;

import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.talmevan.yoga.R;
import com.talmevan.yoga.activity.HomeActivity;
import com.talmevan.yoga.application.CalvoRaApplication;
import com.talmevan.yoga.database.entity.Program;
import com.talmevan.yoga.di.component.AppComponent;
import com.talmevan.yoga.fragment.ProgramsFragment;
import com.talmevan.yoga.model.ProgramProgress;
import com.talmevan.yoga.repository.SubscriptionState;
import com.talmevan.yoga.utils.ResourceHelper;
import com.talmevan.yoga.utils.ToastUtils;
import timber.log.Timber;

import java.util.List;

public class ProgramsAdapter extends RecyclerView.Adapter<ProgramsAdapter.ProgramsViewHolder> {

    private ProgramsFragment fragment;

    private LayoutInflater inflater;

    private ResourceHelper resourceHelper;

    /**
     * Progress snapshot behind the lock check, the choice of button and the current class index;
     * setProgress replaces it.
     */
    private ProgramProgress progress;

    private SubscriptionState subscriptionState;

    private List<Program> programs;

    public ProgramsAdapter(ProgramsFragment fragment, List<Program> programs, ProgramProgress progress) {
        this.inflater = LayoutInflater.from(fragment.getActivity());
        this.fragment = fragment;
        this.programs = programs;
        // The fragment must already be attached to an activity here, since its activity supplies
        // both the inflater and the application component.
        AppComponent appComponent = ((CalvoRaApplication) fragment.getActivity().getApplication()).getAppComponent();
        this.progress = progress;
        this.subscriptionState = appComponent.subscriptionState();
        this.resourceHelper = appComponent.resourceHelper();
    }

    /**
     * The position is read from the holder at click time rather than captured at bind time, so it
     * reflects any moves since the row was bound.
     */
    private void onItemClick(View view, int adapterPosition) {
        Timber.d("recycler view item clicked, position - %d", adapterPosition);
        final Program program = programs.get(adapterPosition);
        // The lock check comes first, so a locked program never reaches the preview or the start
        // menu, whichever button was pressed.
        if (isLocked(program)) {
            if (subscriptionState.isBillingSupported()) {
                ((HomeActivity) fragment.getActivity()).unlockProgram(program);
            } else {
                ToastUtils.showToast(R.string.billing_not_supported_message, fragment.getActivity());
            }
        } else {
            // The enrolled button appears only on the current program's row, so this index belongs
            // to the program being opened.
            int currentProgramClassIndex = progress.getCurrentProgramClassIndex();
            if (view.getId() == R.id.enrolledProgramButton) {
                ((HomeActivity) fragment.getActivity()).openProgramPreview(program.getId(), currentProgramClassIndex);
            } else {
                PopupMenu popupMenu = new PopupMenu(fragment.getActivity(), view);
                popupMenu.inflate(R.menu.menu_start_program_popup);
                popupMenu.show();
                popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
                    @Override
                    public void onDismiss(PopupMenu popupMenu) {
                        Timber.i("dismissed menu.");
                    }
                });
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == R.id.menu_start_program_item) {
                            Timber.i("starting the new program and cancelling the old program.");
                            // Only the program id is passed; starting the program is left to the
                            // fragment.
                            fragment.startProgram(program.getId());
                        } else {
                            Timber.i("dismissing the menu. Some other item clicked.");
                        }
                        // Returning false reports the menu click as not consumed.
                        return false;
                    }
                });
            }
        }
    }

    // a program is locked when it is marked "Locked" and the user has no subscription or unlock for it
    private boolean isLocked(Program p) {
        // Example: access type "Locked", override 0, subscription type 0 and the id not in the
        // unlocked list gives locked. An override of 1, any nonzero subscription type or a listed
        // id unlocks it. The constant-first comparison is case-sensitive and treats a null access
        // type as unlocked.
        return "Locked".equals(p.getAccessType())
                && progress.getSubscriptionTypeOverride() != 1
                && progress.getSubscriptionType() == 0
                && !progress.getUnlockedPrograms().contains(p.getId());
    }

    @Override
    public int getItemCount() {
        return programs.size();
    }

    @Override
    public ProgramsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createProgramViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ProgramsViewHolder programsViewHolder, int position) {
        bindProgram(programsViewHolder, position);
    }

    public void bindProgram(final ProgramsViewHolder holder, final int position) {
        long startTime = System.currentTimeMillis();
        Program p = programs.get(position);
        // The recycled view's old picture is cleared first, so a program with no matching drawable
        // shows an empty image rather than the previous row's picture.
        holder.programImage.setImageDrawable(null);
        // For an image name such as "sunrise" this looks up "sunrise_big"; an id of 0 skips
        // loading and leaves the image empty.
        int imageId = resourceHelper.getDrawableId(p.getImageName() + "_big");
        if (imageId != 0) {
            // Glide.with(fragment) ties the load to the fragment's lifecycle.
            Glide.with(this.fragment).load(imageId).into(holder.programImage);
        }
        long imageEndTime = System.currentTimeMillis();
        if (isLocked(p)) {
            holder.lockIcon.setVisibility(View.VISIBLE);
        } else {
            holder.lockIcon.setVisibility(View.GONE);
        }
        // Exactly one button is visible: the enrolled one for the current program, the start one
        // for every other row.
        if (progress.getCurrentProgramId() == p.getId()) {
            holder.enrolledProgramButton.setVisibility(View.VISIBLE);
            holder.startProgramButton.setVisibility(View.GONE);
        } else {
            holder.enrolledProgramButton.setVisibility(View.GONE);
            holder.startProgramButton.setVisibility(View.VISIBLE);
        }
        holder.programName.setText(p.getName());
        holder.programLevel.setText(p.getLevel());
        holder.programClassTime.setText(fragment.getString(R.string.program_class_time, p.getClassTime()));
        holder.programClassCount.setText(fragment.getString(R.string.program_class_count, p.getClassCount()));
        holder.programDescription.setText(p.getDescription());
        // One listener is created per bind and shared by both buttons; onItemClick tells them
        // apart by view id.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(v, holder.getAdapterPosition());
            }
        };
        holder.startProgramButton.setOnClickListener(onClickListener);
        holder.enrolledProgramButton.setOnClickListener(onClickListener);

        // Logs in milliseconds the whole bind time and the time up to the image request.
        Timber.d("time to bind a programs entry (totalTime, imageTime) - (%s, %s)", System.currentTimeMillis() - startTime, imageEndTime - startTime);
    }

    /**
     * Neither setter notifies the RecyclerView, so the caller must trigger a redraw.
     */
    public void setProgress(ProgramProgress progress) {
        this.progress = progress;
    }

    public void setPrograms(List<Program> programs) {
        this.programs = programs;
    }

    public ProgramsViewHolder createProgramViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent is still
        // passed so the row's layout params resolve.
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

        @BindView(R.id.startProgramButton)
        View startProgramButton;

        @BindView(R.id.enrolledProgramButton)
        View enrolledProgramButton;

        @BindView(R.id.programLockIcon)
        View lockIcon;

        ProgramsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
