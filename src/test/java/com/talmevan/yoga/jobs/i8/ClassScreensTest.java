package com.talmevan.yoga.jobs.i8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.design.widget.TabLayout;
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
        I8.newGuest();
    }

    @Test
    public void singlesClassShowsCardLengthAndRowsThatOpenPoseAndBlock() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestSupport.waitFor(() -> home.findViewById(R.id.homeScreenTabLayout) != null);
        ((TabLayout) home.findViewById(R.id.homeScreenTabLayout)).getTabAt(1).select();
        TestSupport.waitFor(() -> {
            RecyclerView singles = home.findViewById(R.id.freestyleClassesView);
            return singles != null && singles.getChildCount() > 1;
        });
        RecyclerView singles = home.findViewById(R.id.freestyleClassesView);
        View balanceBasics = singles.getChildAt(1);
        assertEquals("Balance Basics", I8.text(balanceBasics, R.id.freestyleClassName));
        balanceBasics.performClick();

        ClassActivity classScreen = I8.follow(home, ClassActivity.class);
        RecyclerView rows = I8.list(classScreen, R.id.classDetailsRecyclerView);
        View card = rows.getChildAt(0);
        assertEquals("Balance Basics", I8.text(card, R.id.class_name));
        assertEquals("Beginner", I8.text(card, R.id.class_level));
        assertEquals("Steady standing poses and a tree.", I8.text(card, R.id.class_description));
        assertEquals("20 mins", I8.text(rows.getChildAt(1), R.id.class_time));
        // The block's three pose rows in the catalogue show as one block row.
        List<String> shown = new ArrayList<>();
        for (int i = 2; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            shown.add(I8.text(row, R.id.pose_item_posename) + " " + I8.text(row, R.id.pose_item_time)
                    + (row.findViewById(R.id.block_icon).getVisibility() == View.VISIBLE ? " block" : ""));
        }
        assertEquals(Arrays.asList("Mountain Pose 0:35", "Tree Pose 0:35", "Warrior Flow 1:30 block", "Corpse Pose 1:30"), shown);

        rows.getChildAt(3).performClick();
        assertEquals("Tree Pose", I8.text(I8.follow(classScreen, PoseActivity.class).getWindow().getDecorView(), R.id.pose_name));
        rows.getChildAt(4).performClick();
        BlockActivity block = I8.follow(classScreen, BlockActivity.class);
        assertEquals("Warrior Flow", I8.text(I8.list(block, R.id.block_details_rv).getChildAt(0), R.id.block_name));
    }

    @Test
    public void blockShowsHeaderAndPoseRowsThatOpenThePose() {
        BlockActivity block = Robolectric.buildActivity(BlockActivity.class,
                BlockActivity.Companion.createIntent(101, I8.app())).setup().get();
        RecyclerView rows = I8.list(block, R.id.block_details_rv);
        assertEquals("Block Details", I8.text(block.getWindow().getDecorView(), R.id.navigation_title));
        assertEquals("Sun Salutation", I8.text(rows.getChildAt(0), R.id.block_name));
        assertEquals("2:00 | 4 poses", I8.text(rows.getChildAt(0), R.id.block_time));
        assertEquals(5, rows.getChildCount());
        assertEquals("Upward Salute", I8.text(rows.getChildAt(2), R.id.pose_item_posename));
        assertEquals("0:25", I8.text(rows.getChildAt(2), R.id.pose_item_time));

        rows.getChildAt(4).performClick();
        PoseActivity pose = I8.follow(block, PoseActivity.class);
        assertEquals("Downward-Facing Dog", I8.text(pose.getWindow().getDecorView(), R.id.pose_name));
    }

    @Test
    public void poseShowsItsSectionsHidesEmptyOnesAndRequestsItsImage() {
        final List<String> requested = new ArrayList<>();
        Glide.get(I8.app()).register(String.class, InputStream.class, new ModelLoaderFactory<String, InputStream>() {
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

        PoseActivity pose = Robolectric.buildActivity(PoseActivity.class, PoseActivity.newIntent(6, I8.app())).setup().get();
        View screen = pose.getWindow().getDecorView();
        assertEquals("Warrior II", I8.text(screen, R.id.pose_name));
        assertEquals("Virabhadrasana II", I8.text(screen, R.id.pose_name_sanskrit));
        assertEquals("Open your hips to the side.\nReach your arms apart.", I8.text(screen, R.id.pose_instructions));
        assertEquals("Builds stamina.", I8.text(screen, R.id.pose_benefits));
        assertEquals("Bend deeper into the front knee.", I8.text(screen, R.id.pose_advanced_variations));
        for (int id : new int[] {R.id.pose_modifications_title, R.id.pose_modifications, R.id.pose_precautions_title, R.id.pose_precautions}) {
            assertEquals(View.GONE, screen.findViewById(id).getVisibility());
        }
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pose_advanced_variations_title).getVisibility());

        assertEquals(Arrays.asList("http://pose-cdn.example/pose-images/hdpi/pose_6.png"), requested);
        ImageView image = screen.findViewById(R.id.pose_image);
        assertTrue(image.getDrawable() != null);
        assertEquals(R.drawable.loading_text, shadowOf(image.getDrawable()).getCreatedFromResId());
    }
}
