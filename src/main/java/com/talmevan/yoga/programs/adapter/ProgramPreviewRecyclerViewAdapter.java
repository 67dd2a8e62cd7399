/*
 * Builds the scrolling preview of one yoga program as a single list: the program info header at
 * position 0, a total-class-count row at position 1, and one timeline row per class from position
 * 2 onward. Class rows map back to list indices by subtracting 2, hide the pipe at either end of
 * the timeline, and show an orange circle for the user's current class while enrolled. A tap on
 * the current class opens it. A tap on any other class stores that class and calls
 * showNewClassPopup, whose yes-handler saves the new index through FirebaseWriter and opens the
 * class. When not enrolled a tap only shows a toast.
 */
package com.talmevan.yoga.programs.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talmevan.yoga.R;
import com.talmevan.yoga.application.CalvoRaApplication;
import com.talmevan.yoga.firebase.FirebaseWriter;
import com.talmevan.yoga.programs.fragment.ProgramPreviewFragment;
import com.talmevan.yoga.questionPopup.QuestionPopup;
import com.talmevan.yoga.utils.DisplayUtils;
import com.talmevan.yoga.utils.StorageHelper;
import com.talmevan.yoga.view.TextViewPlus;
import com.calvora.yogadb.model.YogaClass;
import com.calvora.yogadb.model.YogaProgram;
import timber.log.Timber;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ProgramPreviewRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read at bind time for the circle colour and at tap time to choose between opening a class
     * and showing the toast.
     */
    private boolean enrolled;

    private ProgramPreviewFragment fragment;
    private List<YogaClass> classes;
    private StorageHelper uiHelper;
    /**
     * Index into classes of the user's current class; it is only dereferenced while enrolled is
     * true, and then it must lie in 0..classes.size()-1.
     */
    private int currentClassIndex;
    /**
     * Written by a row tap just before the popup is built and read later by the popup's
     * yes-handler, so the handler always acts on the most recently tapped class.
     */
    private YogaClass selectedClass;
    private int clickedClassIndex;
    private LayoutInflater inflater;
    private YogaProgram program;
    /**
     * View types depend only on position; being constant final fields lets onCreateViewHolder use
     * them as switch case labels.
     */
    private final int infoViewType = 0;
    private final int totalClassesHeaderViewType = 1;
    private final int classDetailsViewType = 2;

    /**
     * Built once in the constructor and returned whenever view type 0 is requested, so the header
     * layout is never inflated again.
     */
    private ProgramInfoViewHolder infoViewHolder;

    public ProgramPreviewRecyclerViewAdapter(ProgramPreviewFragment fragment, YogaProgram program,
                                             int currentClassIndex, boolean enrolled) {
        this.fragment = fragment;
        this.program = program;
        classes = program.getClassList();
        this.currentClassIndex = currentClassIndex;
        this.enrolled = enrolled;
        inflater = LayoutInflater.from(fragment.getContext());
        // Resolved through the application's component, so the fragment must be attached to an
        // activity when the adapter is constructed.
        uiHelper = ((CalvoRaApplication)fragment.getActivity().getApplication()).getAppComponent().getStorageHelper();

        // No parent exists yet, so the header is inflated detached and later placed by the
        // RecyclerView.
        View infoView = inflater.inflate(R.layout.layout_program_preview_info, null, false);
        infoViewHolder = new ProgramInfoViewHolder(infoView);
    }

    private void showNewClassPopup(View initiator, final int position) {

        QuestionPopup confirmationPopup = new QuestionPopup(uiHelper.getContext(), initiator, R.layout.layout_popup_question_new_class);

        int width = DisplayUtils.getScreenWidth(uiHelper.getContext());

        // With a 1080-pixel screen the popup is 810 wide and offset by 135, and 135 + 810 + 135 =
        // 1080.
        int popupWidth = (width * 3) / 4;
        confirmationPopup.setWidth(popupWidth);
        confirmationPopup.setHorizontalOffset(width / 8);
        confirmationPopup.setOnYesClick(new Function1<View, Unit>() {
            @Override
            public Unit invoke(View v) {
                Timber.i("moving user to new class.");

                // Saves the tapped index, mirrors it into currentClassIndex so later binds and
                // taps treat it as current, then opens the class chosen by the tap.
                FirebaseWriter.saveCurrentClassIndex(clickedClassIndex);

                currentClassIndex = clickedClassIndex;

                fragment.openProgramClass(selectedClass, program.getProgramId());

                return null;
            }
        });
    }

    @Override
    public int getItemCount() {

        // 2 is for the header view and total class number view.
        return classes.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if(position == 0) {
            return infoViewType;
        } else if(position == 1) {
            return totalClassesHeaderViewType;
        } else {
            return classDetailsViewType;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView;

        switch (viewType) {
            case infoViewType: {
                // Hands back the prebuilt header holder instead of inflating; parent is not used
                // for this type.
                return infoViewHolder;
            }
            case totalClassesHeaderViewType: {
                // Inflated against parent for its layout params but not attached; the RecyclerView
                // attaches the row itself.
                rootView = inflater.inflate(R.layout.layout_program_preview_total_classes_header, parent, false);
                return new ProgramPreviewTotalClassesHeaderViewHolder(rootView);
            }
            default: {
                rootView = inflater.inflate(R.layout.layout_program_preview_timeline_class_details, parent, false);
                return new ProgramClassDetailsViewHolder(rootView);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Dispatch is on holder class, not position; the count row has no branch because its
        // constructor already set its text.
        if(holder instanceof ProgramInfoViewHolder) {

            ProgramInfoViewHolder infoViewHolder = (ProgramInfoViewHolder) holder;

            // Looks up a drawable named after the program's background image plus _big; an id of 0
            // means no such resource, and the image is then left unchanged.
            int id = uiHelper.getDrawableId(program.getBgImage() + "_big");
            if(id != 0) {
                infoViewHolder.programImage.setImageResource(id);
            }

            infoViewHolder.programName.setText(program.getProgramName());
            infoViewHolder.programLevel.setText(program.getLevel());
            infoViewHolder.programDescription.setText(program.getProgramDetails());

        } else if (holder instanceof ProgramClassDetailsViewHolder) {

            final ProgramClassDetailsViewHolder detailsViewHolder = (ProgramClassDetailsViewHolder) holder;

            // Position 2 maps to class index 0, position 3 to index 1, and so on.
            YogaClass yogaClass = classes.get(classIndexForPosition(position));

            // If this is the last one
            if(position == getItemCount() - 1) {
                // Both branches set visibility because recycled rows keep earlier state; with 5
                // classes only position 6 (7 rows minus 1) hides its lower pipe.
                detailsViewHolder.bottomPipe.setVisibility(View.GONE);
            } else {
                detailsViewHolder.bottomPipe.setVisibility(View.VISIBLE);
            }

            // If this is the first one
            if(position == 2) {
                // Position 2 holds class index 0, so only the first class hides its upper pipe.
                detailsViewHolder.topPipe.setVisibility(View.GONE);
            } else {
                detailsViewHolder.topPipe.setVisibility(View.VISIBLE);
            }

            // The match is on class id rather than index, so any row whose class id equals the
            // current class's id turns orange.
            if(enrolled) {
                if(classes.get(currentClassIndex).getClassId() == yogaClass.getClassId() && enrolled) {
                    uiHelper.setViewDrawable(detailsViewHolder.circle, R.drawable.circle_orange);
                } else {
                    uiHelper.setViewDrawable(detailsViewHolder.circle, R.drawable.circle_grey);
                }
            } else {
                uiHelper.setViewDrawable(detailsViewHolder.circle, R.drawable.circle_grey);
            }

            // Day numbers are 1-based: position 2 shows day 1.
            detailsViewHolder.dayOfClass.setText(String.valueOf(classIndexForPosition(position) + 1));
            detailsViewHolder.programClassName.setText(yogaClass.getName());
            // The class duration fills the x_mins format string.
            detailsViewHolder.programClassTime.setText(fragment.getString(R.string.x_mins, yogaClass.getDuration()));

            // Each bind sets a new listener, which replaces the one left on the recycled row; the
            // listener reads the adapter position when tapped rather than the position captured
            // here.
            detailsViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A row being removed or rebound has no position to look a class up by.
                    if(detailsViewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    if(enrolled) {
                        // Both the index and the class are kept in fields so the popup's
                        // yes-handler can use them after this method returns.
                        clickedClassIndex = classIndexForPosition(detailsViewHolder.getAdapterPosition());

                        selectedClass = classes.get(clickedClassIndex);

                        // The current class opens at once; any other class goes through the
                        // confirmation popup.
                        if(selectedClass.getClassId() == classes.get(currentClassIndex).getClassId()) {
                            fragment.openProgramClass(selectedClass, program.getProgramId());
                        } else {
                            showNewClassPopup(view, detailsViewHolder.getAdapterPosition());
                        }
                    } else {
                        // Without enrollment no class can open; the user only gets this toast.
                        uiHelper.createToast(
                                "Start Program",
                                "Please start this program first.",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    public void setEnrolled(boolean enrolled) {
        this.enrolled = enrolled;
    }

    /**
     * Position 5 gives class index 3; positions 0 and 1 would give negative indices and must not
     * reach classes.get.
     */
    public int classIndexForPosition(int position) {
        return position - 2; // For header and total class count.
    }

    public void setCurrentClassIndex(int currentClassIndex) {
        this.currentClassIndex = currentClassIndex;
    }

    /**
     * The count is set once, in the constructor, from classes.size(), and is not refreshed when
     * the row is bound again.
     */
    class ProgramPreviewTotalClassesHeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.totalClassesInProgram)
        TextViewPlus totalClassesInProgram;

        ProgramPreviewTotalClassesHeaderViewHolder(View root) {
            super(root);
            ButterKnife.bind(this, root);

            totalClassesInProgram.setText(
                    fragment.getString(R.string.program_preview_total_classes_count, classes.size()));
        }
    }

    class ProgramInfoViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.programImage)
        ImageView programImage;

        @BindView(R.id.programLevel)
        TextViewPlus programLevel;

        @BindView(R.id.programName)
        TextViewPlus programName;

        @BindView(R.id.programDescription)
        TextViewPlus programDescription;

        ProgramInfoViewHolder(View root) {
            super(root);
            ButterKnife.bind(this, root);
        }
    }

    class ProgramClassDetailsViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.topPipe)
        View topPipe;

        @BindView(R.id.circleImage)
        View circle;

        @BindView(R.id.dayTitle)
        TextViewPlus dayTitle;

        @BindView(R.id.dayOfClass)
        TextViewPlus dayOfClass;

        @BindView(R.id.programClassName)
        TextViewPlus programClassName;

        @BindView(R.id.programClassTime)
        TextViewPlus programClassTime;

        @BindView(R.id.bottomPipe)
        View bottomPipe;

        /**
         * ButterKnife.bind fills every annotated field from the row layout, so none is null after
         * construction.
         */
        ProgramClassDetailsViewHolder(View root) {
            super(root);
            ButterKnife.bind(this, root);
        }
    }
}
