/*
 * Checks YogaRepository's read queries against the catalogue database: programs with their
 * classes, single classes, poses, blocks and pose summaries. Each test uses a repository made in
 * setUp from a QueryRunner over CalvoRaDbHelper and the application context. The ids helper turns
 * class lists into id lists, and withId makes bare YogaClass keys. Results are compared with known
 * rows of that database, and missing ids are checked to give null or an empty list, as each method
 * does.
 */
package com.calvora.yogadb.dao;

import android.content.Context;
import android.database.Cursor;

import com.calvora.analytics.AnalyticsTracker;
import com.calvora.yogadb.db.CalvoRaDbHelper;
import com.calvora.yogadb.model.PoseItem;
import com.calvora.yogadb.model.ProgramSummary;
import com.calvora.yogadb.model.SessionSettings;
import com.calvora.yogadb.model.YogaClass;
import com.calvora.yogadb.model.YogaProgram;
import com.calvora.yogadb.query.QueryRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** YogaDao queries on the shipped catalogue database. */
@RunWith(RobolectricTestRunner.class)
public class YogaRepositoryTest {

    private Context context;
    private YogaDao dao;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // getInstance is called only for its side effect before the repository is built; the
        // returned tracker is not kept.
        AnalyticsTracker.getInstance(context);
        // The same context goes to the repository, which getClassById below needs to turn an image
        // name into a drawable id.
        dao = new YogaRepository(new QueryRunner(new CalvoRaDbHelper(context)), context);
    }

    /**
     * Maps classes to their ids in list order, so order-sensitive checks can compare plain integer
     * lists.
     */
    private static List<Integer> ids(List<YogaClass> classes) {
        List<Integer> ids = new ArrayList<>();
        for (YogaClass c : classes) {
            ids.add(c.getClassId());
        }
        return ids;
    }

    /**
     * Builds a YogaClass that carries only an id, the form getClassesByList takes as input.
     */
    private static YogaClass withId(int id) {
        YogaClass c = new YogaClass();
        c.setClassId(id);
        return c;
    }

    @Test
    public void getProgram_givesProgramWithClassesInClassOrder() {
        YogaProgram program = dao.getProgram(7);
        assertEquals("Slow and Deep", program.getProgramName());
        assertEquals("Locked", program.getContentType());
        assertEquals(25, program.getKriyaPoints());
        assertEquals("program_bg_4", program.getBgImage());
        // Classes follow the program's own class order, not their ids: 72 comes before 70 and 71.
        assertEquals(Arrays.asList(72, 70, 71), ids(program.getClassList()));
        YogaClass first = program.getClassList().get(0);
        assertEquals("Deep Rest", first.getName());
        assertEquals("Program", first.getType());
        assertEquals("class_bg_2", first.getBackgroundImage());
        assertEquals("class_72.mp4", first.getVideoFileName());
        // Program 3 has no row, and a missing program gives null rather than an empty program.
        assertNull(dao.getProgram(3));
    }

    @Test
    public void getClassById_givesClassWithDescriptionAndImageId() {
        YogaClass c = dao.getClassById(5);
        assertEquals("Balance Basics", c.getName());
        assertEquals("Class", c.getType());
        assertEquals("Steady standing poses and a tree.", c.getClassDescription());
        // Looks up the expected id by name, the way it is resolved at runtime; ruling out 0 (no
        // such drawable) keeps the next check from passing on two failures.
        int bg = context.getResources().getIdentifier("class_bg_2", "drawable", context.getPackageName());
        assertNotEquals(0, bg);
        assertEquals(bg, c.getBackgroundImageId());
        assertNull(dao.getClassById(999));

        // The Bundle form, as the unlock dialog takes it, keeps the image and the creation date.
        c.setCreatedAt(new Date(1500000000000L));
        // Round-trips the class through toBundle and the Bundle constructor; both the resolved
        // image id and the date must survive it.
        YogaClass copy = new YogaClass(c.toBundle());
        assertEquals(bg, copy.getBackgroundImageId());
        assertEquals(new Date(1500000000000L), copy.getCreatedAt());
    }

    @Test
    public void everyQueryClosesItsCursor() {
        QueryRunner runner = new QueryRunner(new CalvoRaDbHelper(context));
        List<Cursor> cursors = new ArrayList<>();
        runner.queryOne("SELECT 1", cursor -> cursors.add(cursor));
        runner.queryInto("SELECT 1", (cursor, result) -> cursors.add(cursor), false);
        assertTrue(cursors.get(0).isClosed());
        assertTrue(cursors.get(1).isClosed());
    }

    @Test
    public void getClassByVideoFileName_findsClassByVideoFile() {
        YogaClass c = dao.getClassByVideoFileName("foundation_poses.mp4");
        assertEquals(10, c.getClassId());
        // A class found by its video file has no description, unlike one from getClassById, so
        // this query does not fill that field.
        assertNull(c.getClassDescription());
        assertNull(dao.getClassByVideoFileName("missing.mp4"));
    }

    @Test
    public void getAllClasses_givesSinglesInScreenOrder() {
        List<YogaClass> singles = dao.getAllClasses();
        // Singles come in screen order (3, 5, 76, 6), not id order, and the last one is Locked.
        assertEquals(Arrays.asList(3, 5, 76, 6), ids(singles));
        assertEquals("Locked", singles.get(3).getContentType());
    }

    @Test
    public void getClassesByList_rereadsDistinctClassesInIdOrder() {
        // The duplicate 76 comes out once, and the output is in id order whatever the input order,
        // so the classes are read again from the database rather than the given objects being
        // returned.
        assertEquals(Arrays.asList(3, 40, 76), ids(dao.getClassesByList(Arrays.asList(withId(76), withId(3), withId(40), withId(76)))));
        // An empty list of keys gives an empty list.
        assertTrue(dao.getClassesByList(Collections.<YogaClass>emptyList()).isEmpty());
    }

    @Test
    public void getAllPrograms_givesProgramsInScreenOrder() {
        List<YogaProgram> programs = dao.getAllPrograms();
        // Four programs come back, 1, 2, 4 and 7; program 3 is absent, which agrees with
        // getProgram(3) giving null.
        assertEquals(4, programs.size());
        int[] expected = {1, 2, 4, 7};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], programs.get(i).getProgramId());
        }
        assertEquals("Morning Flow", programs.get(1).getProgramName());
        assertEquals(2, programs.get(1).getClassCount());
        assertEquals("Locked", programs.get(2).getContentType());
        // The program list fills getClassCount but does not load classes, so getClassList stays
        // null.
        assertNull(programs.get(0).getClassList());
    }

    @Test
    public void getClassPoses_givesPosesAndBlockPosesInOrder() {
        // Class 3 has one plain pose followed by six block poses. Each block pose carries its
        // block's name, id and duration next to its own end pose id.
        List<PoseItem> parts = dao.getClassPoses(3);
        assertEquals(7, parts.size());
        PoseItem pose = parts.get(0);
        assertEquals("Pose", pose.getPartType());
        assertEquals("Mountain Pose", pose.getPoseName());
        assertEquals(5, pose.getPauseTime());
        assertEquals("30", pose.getPoseDuration());
        // A plain pose has no block name.
        assertNull(pose.getBlockName());
        int[] blockPoses = {1, 2, 3, 4, 8, 10};
        for (int i = 0; i < blockPoses.length; i++) {
            PoseItem part = parts.get(i + 1);
            assertEquals("Block", part.getPartType());
            assertEquals(blockPoses[i], part.getEndPoseId());
        }
        assertEquals("Sun Salutation", parts.get(1).getBlockName());
        assertEquals(101, parts.get(1).getBlockId());
        // Here block duration is a string, while getBlockPoses below gives it as an int.
        assertEquals("120", parts.get(1).getBlockDuration());
        assertEquals("Cool Down", parts.get(6).getBlockName());
        assertEquals("103", parts.get(6).getVideoId());
    }

    @Test
    public void getAllPoseSummaries_leavesOutDeletedPosesAndThoseWithoutInstructions() {
        List<ProgramSummary> poses = dao.getAllPoseSummaries();
        // Ten poses remain, from Corpse Pose to Warrior II; ids 11 and 12 are left out.
        assertEquals(10, poses.size());
        assertEquals("Corpse Pose", poses.get(0).getTitle());
        assertEquals("Warrior II", poses.get(9).getTitle());
        HashSet<Integer> poseIds = new HashSet<>();
        for (ProgramSummary p : poses) {
            poseIds.add(p.getId());
        }
        assertTrue(!poseIds.contains(11) && !poseIds.contains(12));
        assertEquals("Resting", poses.get(0).getCategory());
        assertEquals("Beginner", poses.get(0).getAbility());
    }

    @Test
    public void getPoseSummary_givesPoseDetails() {
        ProgramSummary full = dao.getPoseSummary(1);
        assertEquals("Tadasana", full.getSubtitle());
        // The expected texts hold a backslash followed by n, not a newline, so the stored text
        // comes back as it is, without unescaping.
        assertEquals("Stand with your feet together.\\nLengthen your spine and breathe.", full.getInstructions());
        assertEquals("Improves posture.\\nSteadies the breath.", full.getBenefits());
        assertEquals("Stand with your feet hip-width apart.", full.getBeginnerVariation());
        assertEquals("Close your eyes.", full.getAdvancedVariation());
        assertEquals("Keep your knees soft.", full.getPrecaution());
        ProgramSummary bare = dao.getPoseSummary(10);
        assertEquals("Lie on your back and let go.", bare.getInstructions());
        // Pose 10 has no benefits or precaution and gets empty strings for them; only a missing
        // pose gives null.
        assertEquals("", bare.getBenefits());
        assertEquals("", bare.getPrecaution());
        assertNull(dao.getPoseSummary(99));
    }

    @Test
    public void getClassesByProgram_givesTheClassesOfOneProgram() {
        // Compared as sets, because this query fixes which classes come back but not their order.
        assertEquals(new HashSet<>(Arrays.asList(40, 41)), new HashSet<>(ids(dao.getClassesByProgram(4))));
        assertTrue(dao.getClassesByProgram(3).isEmpty());
    }

    @Test
    public void getBlockPoses_givesBlockPosesInBlockOrder() {
        // Every item repeats its block's fields (id 102, name, duration 90, pause 10) next to its
        // own pose, and poses come in block order: 5, 6, 7.
        List<SessionSettings> items = dao.getBlockPoses(102);
        assertEquals(3, items.size());
        int[] poseIds = {5, 6, 7};
        for (int i = 0; i < poseIds.length; i++) {
            assertEquals(poseIds[i], items.get(i).getPoseId());
        }
        SessionSettings first = items.get(0);
        assertEquals(102, first.getBlockId());
        assertEquals("Warrior Flow", first.getBlockName());
        assertEquals(90, first.getBlockDuration());
        assertEquals(10, first.getPauseTime());
        // Pose map id and video duration are strings, while pose id is an int.
        assertEquals("5", first.getPoseMapId());
        assertEquals("40", first.getVideoDuration());
        assertEquals("Warrior I", first.getPoseName());
        assertTrue(dao.getBlockPoses(99).isEmpty());
    }
}
