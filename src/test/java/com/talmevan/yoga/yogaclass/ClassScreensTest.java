/*
 * Checks the screens for a single class, a block and a pose with a new guest's catalogue. The
 * class test taps through from the Singles tab and follows each started activity: the class card
 * and length come first, then one row per pose, with a block's poses folded into a single block
 * row. The block and pose tests start their activities directly from an id. The pose test swaps
 * Glide's String loader for one that records the requested URL and always fails, so the image
 * request can be checked without a network and the placeholder stays.
 */
package com.talmevan.yoga.yogaclass;

import static com.talmevan.yoga.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.talmevan.yoga.R;
import com.talmevan.yoga.TestSupport;
import com.talmevan.yoga.activity.BlockActivity;
import com.talmevan.yoga.activity.ClassActivity;
import com.talmevan.yoga.activity.HomeActivity;
import com.talmevan.yoga.activity.PoseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The class screen from Singles, its pose and block rows, the block screen and the pose screen. */
@RunWith(RobolectricTestRunner.class)
public class ClassScreensTest {

    @Before
    public void guest() throws Exception {
        // Every test starts from a new guest so the catalogue and stats are the same for each.
        Video.newGuest();
    }

    @Test
    public void singlesClassShowsCardLengthAndRowsThatOpenPoseAndBlock() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestSupport.waitFor(() -> home.findViewById(R.id.homeScreenTabLayout) != null);
        RecyclerView singles = tab(home, 1, R.id.freestyleClassesView);
        // The test waits for more than one child because the class it checks is at position 1 of
        // the Singles list.
        TestSupport.waitFor(() -> singles.getChildCount() > 1);
        View balanceBasics = singles.getChildAt(1);
        assertEquals("Balance Basics", text(balanceBasics, R.id.freestyleClassName));
        balanceBasics.performClick();

        ClassActivity classScreen = follow(home, ClassActivity.class);
        RecyclerView rows = list(classScreen, R.id.classDetailsRecyclerView);
        // The class list puts the card at position 0 and the length at position 1, and the pose
        // rows start at position 2.
        View card = rows.getChildAt(0);
        assertEquals("Balance Basics", text(card, R.id.class_name));
        assertEquals("Beginner", text(card, R.id.class_level));
        assertEquals("Steady standing poses and a tree.", text(card, R.id.class_description));
        assertEquals("20 mins", text(rows.getChildAt(1), R.id.class_time));
        // The block's three pose rows in the catalogue show as one block row.
        List<String> shown = new ArrayList<>();
        // Each row becomes "name time", with " block" added when the block icon shows, so order,
        // durations and block folding are checked in one list compare.
        for (int i = 2; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            shown.add(text(row, R.id.pose_item_posename) + " " + text(row, R.id.pose_item_time)
                    + (row.findViewById(R.id.block_icon).getVisibility() == View.VISIBLE ? " block" : ""));
        }
        assertEquals(Arrays.asList("Mountain Pose 0:35", "Tree Pose 0:35", "Warrior Flow 1:30 block", "Corpse Pose 1:30"), shown);

        // Position 3 is the second pose row, Tree Pose, and position 4 is the Warrior Flow block
        // row, which opens the block screen.
        rows.getChildAt(3).performClick();
        assertEquals("Tree Pose", text(follow(classScreen, PoseActivity.class), R.id.pose_name));
        rows.getChildAt(4).performClick();
        BlockActivity block = follow(classScreen, BlockActivity.class);
        assertEquals("Warrior Flow", text(list(block, R.id.block_details_rv).getChildAt(0), R.id.block_name));
    }

    @Test
    public void blockShowsHeaderAndPoseRowsThatOpenThePose() {
        // Block 101 is opened directly through the companion's intent builder, without going
        // through a class.
        BlockActivity block = Robolectric.buildActivity(BlockActivity.class,
                BlockActivity.Companion.createIntent(101, app())).setup().get();
        RecyclerView rows = list(block, R.id.block_details_rv);
        assertEquals("Block Details", text(block, R.id.navigation_title));
        assertEquals("Sun Salutation", text(rows.getChildAt(0), R.id.block_name));
        assertEquals("2:00 | 4 poses", text(rows.getChildAt(0), R.id.block_time));
        // Five rows: the block header followed by its four poses, matching the header's "4 poses".
        // The third row is Upward Salute at 0:25 and the fifth, Downward-Facing Dog, is the one
        // tapped.
        assertEquals(5, rows.getChildCount());
        assertEquals("Upward Salute", text(rows.getChildAt(2), R.id.pose_item_posename));
        assertEquals("0:25", text(rows.getChildAt(2), R.id.pose_item_time));

        rows.getChildAt(4).performClick();
        PoseActivity pose = follow(block, PoseActivity.class);
        assertEquals("Downward-Facing Dog", text(pose, R.id.pose_name));
    }

    @Test
    public void poseShowsItsSectionsHidesEmptyOnesAndRequestsItsImage() {
        final List<String> requested = new ArrayList<>();
        // The registered factory replaces the loader for String models. It records each URL it is
        // given, and its fetcher always throws an IOException, so no network is used and the image
        // never loads.
        Glide.get(app()).register(String.class, InputStream.class, new ModelLoaderFactory<String, InputStream>() {
            @Override public ModelLoader<String, InputStream> build(Context context, GenericLoaderFactory factories) {
                return (url, width, height) -> {
                    requested.add(url);
                    return new DataFetcher<InputStream>() {
                        @Override public InputStream loadData(Priority priority) throws IOException {
                            throw new IOException("offline");
                        }

                        @Override public void cleanup() {
                        }

                        @Override public String getId() {
                            return url;
                        }

                        @Override public void cancel() {
                        }
                    };
                };
            }

            @Override public void teardown() {
            }
        });

        PoseActivity pose = Robolectric.buildActivity(PoseActivity.class, PoseActivity.newIntent(6, app())).setup().get();
        View screen = pose.getWindow().getDecorView();
        assertEquals("Warrior II", text(screen, R.id.pose_name));
        assertEquals("Virabhadrasana II", text(screen, R.id.pose_name_sanskrit));
        assertEquals("Open your hips to the side.\nReach your arms apart.", text(screen, R.id.pose_instructions));
        assertEquals("Builds stamina.", text(screen, R.id.pose_benefits));
        assertEquals("Bend deeper into the front knee.", text(screen, R.id.pose_advanced_variations));
        // Modifications and precautions are empty for pose 6, so their titles are hidden along
        // with them, while the advanced variations section, which has text, stays visible.
        for (int id : new int[] {R.id.pose_modifications_title, R.id.pose_modifications, R.id.pose_precautions_title, R.id.pose_precautions}) {
            assertEquals(View.GONE, screen.findViewById(id).getVisibility());
        }
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pose_advanced_variations_title).getVisibility());

        // Exactly one image was requested, the hdpi URL built from pose id 6.
        assertEquals(Arrays.asList("http://pose-cdn.example/pose-images/hdpi/pose_6.png"), requested);
        ImageView image = screen.findViewById(R.id.pose_image);
        assertTrue(image.getDrawable() != null);
        // The load failed, so the image view still holds the loading_text placeholder drawable.
        assertEquals(R.drawable.loading_text, shadowOf(image.getDrawable()).getCreatedFromResId());
    }
}
