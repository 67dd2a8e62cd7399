/*
 * Checks BadgeDao against the catalogue database that CalvoRaDbHelper opens, using a fresh
 * BadgeDaoImpl over a QueryRunner built before each test. One test reads the whole badge table in
 * order. The other fills HistoryEntry objects that the caller made and that carry only their ids.
 */
package com.calvora.yogadb.dao;

import com.calvora.yogadb.db.CalvoRaDbHelper;
import com.calvora.yogadb.model.HistoryEntry;
import com.calvora.yogadb.query.QueryRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** BadgeDao queries on the shipped catalogue database. */
@RunWith(RobolectricTestRunner.class)
public class BadgeDaoImplTest {

    private BadgeDao dao;

    @Before
    public void setUp() {
        // Robolectric's application context is all the helper needs to open the database, so the
        // test needs no device and no mock.
        dao = new BadgeDaoImpl(new QueryRunner(new CalvoRaDbHelper(RuntimeEnvironment.getApplication())));
    }

    @Test
    public void getAll_givesFourteenBadgesInIdOrder() {
        List<HistoryEntry> badges = dao.getAll();
        assertEquals(14, badges.size());
        for (int i = 0; i < 14; i++) {
            // Ids and sort order both run from 1 to 14, so index i holds badge i+1, and index 6
            // below is badge 7.
            assertEquals(i + 1, badges.get(i).getId());
            assertEquals(i + 1, badges.get(i).getSortOrder());
        }
        HistoryEntry week = badges.get(6);
        assertEquals("Steady Week", week.getTitle());
        assertEquals("Do Gentle Stretch or Evening Unwind on 7 days in a row.", week.getDescription());
        assertEquals("badge_sun", week.getDrawableImageName());
        assertEquals("You practised a week in a row.", week.getCompletedDescription());
    }

    @Test
    public void getByIds_fillsTheGivenEntriesAndKeepsTheirDates() {
        Date earned = new Date(1000L);
        HistoryEntry first = new HistoryEntry();
        first.setId(2);
        first.setCreatedDate(earned);
        HistoryEntry second = new HistoryEntry();
        second.setId(9);
        List<HistoryEntry> entries = Arrays.asList(first, second);

        // getByIds must give back the very list it was handed, so it fills each entry in place
        // instead of building new ones.
        assertSame(entries, dao.getByIds(entries));
        assertEquals("Five Classes", first.getTitle());
        assertEquals("You finished 5 classes.", first.getCompletedDescription());
        // The date set before the call is still the same object afterwards, so the lookup writes
        // only catalogue fields and an earned date stays attached.
        assertSame(earned, first.getCreatedDate());
        assertEquals("Free Spirit", second.getTitle());
        assertEquals("badge_lotus", second.getDrawableImageName());
        // An empty input gives an empty result, not an exception.
        assertTrue(dao.getByIds(Collections.<HistoryEntry>emptyList()).isEmpty());
    }
}
