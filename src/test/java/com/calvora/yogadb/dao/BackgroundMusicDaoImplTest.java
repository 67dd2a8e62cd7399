package com.calvora.yogadb.dao;

import android.content.Context;
import android.util.SparseArray;

import com.calvora.analytics.AnalyticsTracker;
import com.calvora.yogadb.db.CalvoRaDbHelper;
import com.calvora.yogadb.model.PlaybackSegment;
import com.calvora.yogadb.query.QueryRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

/** BackgroundMusicDao queries on the shipped catalogue database. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundMusicDaoImplTest {

    private Context context;
    private BackgroundMusicDao dao;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AnalyticsTracker.getInstance(context);
        dao = new BackgroundMusicDaoImpl(new QueryRunner(new CalvoRaDbHelper(context)), context);
    }

    private int rawId(String name) {
        return context.getResources().getIdentifier(name, "raw", context.getPackageName());
    }

    @Test
    public void getAll_keysSongsByIdWithTheirRawIds() {
        SparseArray<PlaybackSegment> songs = dao.getAll();
        assertEquals(3, songs.size());
        String[] titles = {"Morning Rain", "Calm Waters", "Forest Wind"};
        for (int i = 0; i < 3; i++) {
            PlaybackSegment song = songs.valueAt(i);
            assertEquals(i + 1, songs.keyAt(i));
            assertEquals(titles[i], song.getTitle());
            assertEquals("music_" + (i + 1), song.getFileName());
            assertNotEquals(0, song.getRawResourceId());
            assertEquals(rawId("music_" + (i + 1)), song.getRawResourceId());
        }
    }

    @Test
    public void getById_givesOneSongOrNull() {
        PlaybackSegment song = dao.getById(2);
        assertEquals("Calm Waters", song.getTitle());
        assertEquals(rawId("music_2"), song.getRawResourceId());
        assertNull(dao.getById(9));
    }
}
