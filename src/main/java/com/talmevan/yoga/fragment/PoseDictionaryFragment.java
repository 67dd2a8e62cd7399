/*
 * Lists yoga poses in a RecyclerView and lets the user narrow them by ability or by type.
 * onCreateView binds the views, wires a popup offering three modes and two rows of filter buttons,
 * then loads the full pose list from the app's DAO and shows it. Choosing a mode calls
 * showFilterMode, which shows one row of buttons and selects its first button. Selecting a button
 * marks it active through a keyed tag, unmarks the others in its row and gives the adapter the
 * poses whose value equals the button's plain tag. The poses list itself is never changed by
 * filtering, so each filter starts from all poses and All Poses restores them.
 */
package com.talmevan.yoga.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talmevan.yoga.R;
import com.talmevan.yoga.adapter.PoseDictionaryAdapter;
import com.talmevan.yoga.application.CalvoRaApplication;
import com.talmevan.yoga.utils.DisplayUtils;
import com.talmevan.yoga.utils.StorageHelper;
import com.talmevan.yoga.utils.ViewUtils;
import com.talmevan.yoga.view.TextViewPlus;
import com.calvora.yogadb.model.ProgramSummary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import timber.log.Timber;

public class PoseDictionaryFragment extends ToggleDrawerFragment implements AdapterView.OnItemClickListener {
    @BindView(R.id.pose_list)
    RecyclerView poseDictionaryRecyclerView;
    /**
     * Full list from the last loadPoses; the filters read from it and never write to it.
     */
    List<ProgramSummary> poses;
    @BindView(R.id.poses_screen_title_text)
    TextViewPlus titleText;
    @BindView(R.id.poses_screen_helper_text)
    TextViewPlus titleHelperText;
    @BindView(R.id.pose_filter_type_button)
    ImageButton filterTypeButton;
    /**
     * Built lazily by toggleFilterPopup and reused for the life of one view.
     */
    ListPopupWindow filterPopup;
    /**
     * Used here only for its context when converting the popup width to pixels.
     */
    private StorageHelper settings;
    private PoseDictionaryAdapter poseListAdapter;
    View filterButtonsContainer;
    View abilityFilterContainer;
    /**
     * TextViews found in the ability container; each carries the ability value it filters by as
     * its plain tag.
     */
    List<TextView> abilityFilterButtons;
    View typeFilterContainer;
    /**
     * Same scheme for types: each button's plain tag holds the category to match.
     */
    List<TextView> typeFilterButtons;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pose_dictionary;
    }

    @Override public String getScreenName() {
        return "PoseDictionaryScreen";
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Needs the fragment attached to its activity, since the helper comes from the
        // application's component.
        settings = ((CalvoRaApplication) getActivity().getApplication()).getAppComponent().getStorageHelper();
        ButterKnife.bind(this, view);
        poseDictionaryRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // On first creation poses is still null here. It is loaded later by loadPoses.
        poseListAdapter = new PoseDictionaryAdapter(this, poses);
        poseDictionaryRecyclerView.setAdapter(poseListAdapter);
        // A popup built for an earlier view is anchored to that view's button, so a new one is built.
        filterPopup = null;
        // The tapped button is passed on as the popup's anchor.
        filterTypeButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                toggleFilterPopup(v);
            }
        });

        filterButtonsContainer = view.findViewById(R.id.pose_filter_buttons);
        abilityFilterContainer = view.findViewById(R.id.pose_ability_filter_buttons);
        // Every TextView found here becomes an ability filter; the first one is the default that
        // showFilterMode selects.
        abilityFilterButtons = ViewUtils.findTextViews(abilityFilterContainer);
        Timber.d("Pose Ability filter buttons count - %d", abilityFilterButtons.size());
        // Each listener casts the clicked view back to TextView, which holds because only these
        // TextViews are registered.
        for (final TextView button : abilityFilterButtons) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(final View view) {
                    onAbilityFilterSelected((TextView)view);
                }
            });
        }
        typeFilterContainer = view.findViewById(R.id.pose_type_filter_buttons);
        typeFilterButtons = ViewUtils.findTextViews(typeFilterContainer);
        Timber.d("Pose Type filter buttons count - %d", typeFilterButtons.size());
        for (final TextView button : typeFilterButtons) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(final View view) {
                    onTypeFilterSelected((TextView)view);
                }
            });
        }
        // This runs before poses is loaded, so showAllPoses is called again after loadPoses
        // to hand the adapter the loaded list.
        showFilterMode(0);
        // Replaces poses with a fresh full list each time the view is created.
        loadPoses();
        showAllPoses();
        return view;
    }

    private void loadPoses() {
        // Reads synchronously from the DAO reached through the application's component; the result
        // becomes the source for every filter.
        poses = ((CalvoRaApplication) getActivity().getApplication()).getAppComponent().getYogaDao().getAllPoseSummaries();
    }

    private void showAllPoses() {
        poseListAdapter.setPoses(poses);
        poseListAdapter.notifyDataSetChanged();
    }

    private void onTypeFilterSelected(final TextView view) {
        // The active marker is kept under the R.string.pose_tag_is_active key, apart from the
        // plain tag that holds the filter value; any non-null value counts as active.
        boolean isSelected = view.getTag(R.string.pose_tag_is_active) != null;
        if (isSelected) {
            Timber.d("Clicked on the same filter button again. Doing nothing :)");
            // Tapping the button that is already active returns here, so the list is not filtered
            // again.
            return;
        }
        // Unmarks every active button in the row, so at most one stays active. For example, with A
        // active and B tapped, A is unmarked and greyed, then B is marked, styled active and used
        // to filter.
        for (final TextView button : typeFilterButtons) {
            isSelected = button.getTag(R.string.pose_tag_is_active) != null;
            if (isSelected) {
                Timber.d("Disabling the current active button");
                button.setTag(R.string.pose_tag_is_active, null);
                setInactiveStyle(button);
            }
        }
        view.setTag(R.string.pose_tag_is_active, "active");
        setActiveStyle(view);
        // The plain tag must be a String; a tag of any other type would fail this cast.
        filterByType((String)view.getTag());
    }

    private void onAbilityFilterSelected(final TextView view) {
        boolean isSelected = view.getTag(R.string.pose_tag_is_active) != null;
        if (isSelected) {
            Timber.d("Clicked on the same filter button again. Doing nothing :)");
            return;
        }
        // Same one-active-button rule as the type row, applied only to ability buttons; markers in
        // the type row are left as they are.
        for (final TextView button : abilityFilterButtons) {
            isSelected = button.getTag(R.string.pose_tag_is_active) != null;
            if (isSelected) {
                Timber.d("Disabling the current active button");
                button.setTag(R.string.pose_tag_is_active, null);
                setInactiveStyle(button);
            }
        }
        view.setTag(R.string.pose_tag_is_active, "active");
        setActiveStyle(view);
        String tag = (String)view.getTag();
        filterByAbility(tag);
    }

    /**
     * Exact, case-sensitive match. Poses with a null category are simply left out.
     */
    private void filterByType(String type) {
        Timber.d("Filtering poses by type - %s", type);
        List<ProgramSummary> filterPoses = new ArrayList<>();
        // Starts from the full poses list each time, so a new type does not narrow an earlier
        // result; 10 poses with 3 in the chosen category give the adapter 3.
        for (final ProgramSummary p : poses) {
            if (type.equals(p.getCategory())) {
                filterPoses.add(p);
            }
        }
        // The adapter is told the whole data set changed, so every row is redrawn.
        poseListAdapter.setPoses(filterPoses);
        poseListAdapter.notifyDataSetChanged();
    }

    private void filterByAbility(String ability) {
        Timber.d("Filtering poses by ability - %s", ability);
        List<ProgramSummary> filterPoses = new ArrayList<>();
        for (final ProgramSummary p : poses) {
            // Same exact match as filterByType, on getAbility; poses whose ability is null never
            // match.
            if (ability.equals(p.getAbility())) {
                filterPoses.add(p);
            }
        }
        poseListAdapter.setPoses(filterPoses);
        poseListAdapter.notifyDataSetChanged();
    }

    private void setActiveStyle(final TextView view) {
        // The two styles differ in background drawable and text color: white text on the active
        // drawable, the helper text color on the inactive one.
        ViewCompat.setBackground(view, ContextCompat.getDrawable(getContext(),
                R.drawable.button_active));
        view.setTextColor(Color.WHITE);
    }

    private void setInactiveStyle(final TextView view) {
        ViewCompat.setBackground(view, ContextCompat.getDrawable(getContext(),
                R.drawable.button_inactive));
        view.setTextColor(ContextCompat.getColor(getContext(), R.color.helper_text_color));
    }

    /**
     * The popup is built on the first tap after the view is created and reused. Row order 0 All,
     * 1 Ability, 2 Type must match the positions handled in showFilterMode.
     */
    private void toggleFilterPopup(final View view) {
        if (filterPopup == null) {
            filterPopup = new ListPopupWindow(view.getContext());
            List<HashMap<String, String>> values = new ArrayList<>();
            HashMap<String, String> all = new HashMap<>();
            all.put("name", "All Poses");
            values.add(all);
            HashMap<String, String>abilityData = new HashMap<>();
            abilityData.put("name", "Ability");
            values.add(abilityData);
            HashMap<String, String>typeData = new HashMap<>();
            typeData.put("name", "Type");
            values.add(typeData);
            // Each row is a map with a single name entry, which SimpleAdapter writes into the view
            // with id reminder_action_item.
            String[] from = {"name"};
            int[] to = {R.id.reminder_action_item};
            SimpleAdapter adapter;
            adapter = new SimpleAdapter(view.getContext(),
                    values,
                    R.layout.layout_popup_window_list_item,
                    from,
                    to);
            filterPopup.setAnchorView(view);
            filterPopup.setAdapter(adapter);
            // The width is fixed at 200 dp converted to pixels; the height wraps the three rows.
            int width = DisplayUtils.dpToPx(settings.getContext(), 200.0F);
            filterPopup.setWidth(width);
            filterPopup.setHeight(ListPopupWindow.WRAP_CONTENT);
            filterPopup.setPromptPosition(ListPopupWindow.POSITION_PROMPT_BELOW);
            // Row taps go to this fragment's onItemClick with the row's position.
            filterPopup.setOnItemClickListener(this);
            // A modal popup takes input focus while it is shown.
            filterPopup.setModal(true);
        }
        // Each tap on the filter button flips the popup between shown and dismissed.
        boolean isShowing = filterPopup.isShowing();
        if (isShowing) {
            filterPopup.dismiss();
        } else {
            filterPopup.show();
        }
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position,
                                      long id) {
        Timber.d("Filter Item clicked at position - %d", position);
        // A 10 ms fade-in gives brief feedback on the tapped row before the popup closes.
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), android.R.anim.fade_in);
        animation.setDuration(10);
        view.startAnimation(animation);
        // Position 0 is All Poses, 1 is Ability and 2 is Type; any other value falls through to
        // All.
        showFilterMode(position);
        filterPopup.dismiss();
    }

    private void showFilterMode(int position) {
        // Position 1 shows only the ability row and applies its first button, and position 2 does
        // the same for the type row. Anything else hides both rows and shows all poses.
        if (position == 1) {
            filterButtonsContainer.setVisibility(View.VISIBLE);
            abilityFilterContainer.setVisibility(View.VISIBLE);
            typeFilterContainer.setVisibility(View.GONE);
            titleHelperText.setText(R.string.ability);
            // Cleared first, so a button still marked from an earlier visit filters again.
            abilityFilterButtons.get(0).setTag(R.string.pose_tag_is_active, null);
            // With the marker cleared, the early return is skipped, so the first ability button is
            // marked, styled and used to filter, and every other ability button is unmarked.
            onAbilityFilterSelected(abilityFilterButtons.get(0));
        } else if (position == 2) {
            filterButtonsContainer.setVisibility(View.VISIBLE);
            abilityFilterContainer.setVisibility(View.GONE);
            typeFilterContainer.setVisibility(View.VISIBLE);
            titleHelperText.setText(R.string.type);
            typeFilterButtons.get(0).setTag(R.string.pose_tag_is_active, null);
            // Same steps as the ability case, using the first type button.
            onTypeFilterSelected(typeFilterButtons.get(0));
        } else {
            // Hiding the outer container hides both rows; their active markers stay set until a
            // row is shown again.
            filterButtonsContainer.setVisibility(View.GONE);
            titleHelperText.setText(R.string.all_poses);
            showAllPoses();
        }

    }

}
