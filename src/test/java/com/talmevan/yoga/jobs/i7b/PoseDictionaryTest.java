package com.talmevan.yoga.jobs.i7b;

import static com.talmevan.yoga.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talmevan.yoga.R;
import com.talmevan.yoga.activity.HomeActivity;
import com.talmevan.yoga.activity.PoseActivity;
import com.talmevan.yoga.constants.NavigationDrawerItemsEnum;
import com.talmevan.yoga.firebase.model.UserProgress;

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
        HomeActivity home = HomeUser.startHome(false, UserProgress.createWithDefaults());
        HomeUser.openDrawerItem(home, NavigationDrawerItemsEnum.POSE_DICTIONARY_SCREEN);
        waitFor(() -> home.findViewById(R.id.pose_list) != null);
        return home;
    }

    private static String name(RecyclerView list, int position) throws Exception {
        return ((TextView) HomeUser.row(list, position).findViewById(R.id.pose_item_posename)).getText().toString();
    }

    @Test
    public void everyPoseIsListedAndATapOpensIt() throws Exception {
        HomeActivity home = poses();
        RecyclerView list = (RecyclerView) home.findViewById(R.id.pose_list);
        assertEquals(10, list.getAdapter().getItemCount());
        View corpse = HomeUser.row(list, 0);
        assertEquals("Corpse Pose", ((TextView) corpse.findViewById(R.id.pose_item_posename)).getText().toString());
        assertEquals("Savasana", ((TextView) corpse.findViewById(R.id.pose_item_posename_sanskrit)).getText().toString());
        assertEquals("Warrior II", name(list, 9));

        HomeUser.row(list, 1).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(PoseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(9, next.getIntExtra("yogaPoseId", 0));
    }

    @Test
    public void thePopupAndTheTagButtonsFilterTheList() throws Exception {
        HomeActivity home = poses();
        RecyclerView list = (RecyclerView) home.findViewById(R.id.pose_list);
        TextView helper = (TextView) home.findViewById(R.id.poses_screen_helper_text);
        View filters = home.findViewById(R.id.pose_filter_buttons);
        View filterButton = home.findViewById(R.id.pose_filter_type_button);

        filterButton.performClick();
        HomeUser.clickPopupItem(1);
        assertEquals("Ability", helper.getText().toString());
        assertEquals(View.VISIBLE, filters.getVisibility());
        assertEquals(6, list.getAdapter().getItemCount());
        home.findViewById(R.id.pose_ability_filter_buttons).findViewWithTag("Advanced").performClick();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Crow Pose", name(list, 0));

        filterButton.performClick();
        HomeUser.clickPopupItem(2);
        assertEquals("Type", helper.getText().toString());
        assertEquals(6, list.getAdapter().getItemCount());
        home.findViewById(R.id.pose_type_filter_buttons).findViewWithTag("Balance").performClick();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Tree Pose", name(list, 1));

        filterButton.performClick();
        HomeUser.clickPopupItem(0);
        assertEquals("All Poses", helper.getText().toString());
        assertEquals(View.GONE, filters.getVisibility());
        assertEquals(10, list.getAdapter().getItemCount());
    }
}
