/*
 * Checks the pose dictionary screen, which poses() opens from the navigation drawer of a freshly
 * launched HomeActivity and then waits until the pose list view exists. One test checks the full
 * list and that a tap starts PoseActivity with the pose id. The other drives the filter popup and
 * the tag buttons, checking the list count after each step against the counts in the class
 * comment. name() reads a row's pose name.
 */
package com.talmevan.yoga.pose;

import static com.talmevan.yoga.Screens.*;
import static com.talmevan.yoga.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talmevan.yoga.R;
import com.talmevan.yoga.activity.HomeActivity;
import com.talmevan.yoga.activity.PoseActivity;
import com.talmevan.yoga.constants.NavigationDrawerItemsEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The pose dictionary: ten poses (two more are deleted or have no instructions). Abilities: six Beginner,
 * three Intermediate, one Advanced (Crow); types: six Standing, two Balance (Crow, Tree), one Seated, one Resting.
 */
@RunWith(RobolectricTestRunner.class)
public class PoseDictionaryTest {

    private static HomeActivity poses() throws Exception {
        HomeActivity home = home(false, s -> { });
        drawer(home, NavigationDrawerItemsEnum.POSE_DICTIONARY_SCREEN.getId());
        // The list is added after the drawer selection, so its view is awaited before use.
        waitFor(() -> home.findViewById(R.id.pose_list) != null);
        return home;
    }

    private static String name(RecyclerView list, int position) throws Exception {
        return text(row(list, position), R.id.pose_item_posename);
    }

    @Test
    public void everyPoseIsListedAndATapOpensIt() throws Exception {
        HomeActivity home = poses();
        RecyclerView list = home.findViewById(R.id.pose_list);
        // Ten poses, as the class comment counts; the two deleted or instruction-less entries are
        // left out.
        assertEquals(10, list.getAdapter().getItemCount());
        View corpse = row(list, 0);
        assertEquals("Corpse Pose", text(corpse, R.id.pose_item_posename));
        assertEquals("Savasana", text(corpse, R.id.pose_item_posename_sanskrit));
        assertEquals("Warrior II", name(list, 9));

        // Row 1 carries pose id 9 in the yogaPoseId extra.
        row(list, 1).performClick();
        Intent next = started(home, PoseActivity.class);
        assertEquals(9, next.getIntExtra("yogaPoseId", 0));
    }

    @Test
    public void thePopupAndTheTagButtonsFilterTheList() throws Exception {
        HomeActivity home = poses();
        RecyclerView list = home.findViewById(R.id.pose_list);
        TextView helper = home.findViewById(R.id.poses_screen_helper_text);
        View filters = home.findViewById(R.id.pose_filter_buttons);
        View filterButton = home.findViewById(R.id.pose_filter_type_button);

        filterButton.performClick();
        // Popup item 1 picks Ability: the list drops to six, the Beginner count, and the ability
        // buttons show.
        clickPopupItem(1);
        assertEquals("Ability", helper.getText().toString());
        assertEquals(View.VISIBLE, filters.getVisibility());
        assertEquals(6, list.getAdapter().getItemCount());
        home.findViewById(R.id.pose_ability_filter_buttons).findViewWithTag("Advanced").performClick();
        // The Advanced tag leaves only Crow Pose.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Crow Pose", name(list, 0));

        filterButton.performClick();
        clickPopupItem(2);
        assertEquals("Type", helper.getText().toString());
        // Item 2 picks Type; six is the Standing count.
        assertEquals(6, list.getAdapter().getItemCount());
        home.findViewById(R.id.pose_type_filter_buttons).findViewWithTag("Balance").performClick();
        assertEquals(2, list.getAdapter().getItemCount());
        // Balance leaves Crow and Tree, with Tree second.
        assertEquals("Tree Pose", name(list, 1));

        filterButton.performClick();
        clickPopupItem(0);
        assertEquals("All Poses", helper.getText().toString());
        assertEquals(View.GONE, filters.getVisibility());
        // Item 0 returns to all ten poses and hides the filter buttons.
        assertEquals(10, list.getAdapter().getItemCount());

        // Ability, All, then Ability again: the first ability button filters again.
        filterButton.performClick();
        clickPopupItem(1);
        filterButton.performClick();
        clickPopupItem(0);
        filterButton.performClick();
        clickPopupItem(1);
        // Six is the Beginner count, not the one pose of the earlier Advanced choice, because the
        // ability filter restarts from its first button.
        assertEquals(6, list.getAdapter().getItemCount());
    }
}
