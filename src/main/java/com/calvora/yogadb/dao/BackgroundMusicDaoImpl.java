/*
 * Loads rows from the yoga_bg_music table through QueryRunner and turns each into a
 * PlaybackSegment with the shared rowMapper. The mapper also resolves the sound file name to a raw
 * resource id using the stored Context.
 */
package com.calvora.yogadb.dao;

import android.content.Context;
import android.database.Cursor;
import android.util.SparseArray;

import com.talmevan.yoga.utils.StringUtils;
import com.calvora.yogadb.model.PlaybackSegment;
import com.calvora.yogadb.query.IndexedRowReader;
import com.calvora.yogadb.query.QueryRunner;
import com.calvora.yogadb.resource.ResourceIds;

import java.util.List;

public class BackgroundMusicDaoImpl implements BackgroundMusicDao {
    private QueryRunner database;
    private Context context;

    /**
     * Each column goes to the field of its name; rawResourceId is looked up from fileName.
     */
    private IndexedRowReader<PlaybackSegment> rowMapper = new IndexedRowReader<PlaybackSegment>() {
        @Override
        public PlaybackSegment read(Cursor cursor, int rowNumber) {

            PlaybackSegment item = new PlaybackSegment();
            item.setId(cursor.getInt(cursor.getColumnIndex("id")));
            // The name column fills the title.
            item.setTitle(cursor.getString(cursor.getColumnIndex("name")));
            item.setScreenOrder(cursor.getInt(cursor.getColumnIndex("screenOrder")));
            item.setFileName(cursor.getString(cursor.getColumnIndex("fileName")));

            //Lookup the resource id for the sound file
            if (StringUtils.isNotEmpty(item.getFileName()))
                item.setRawResourceId(ResourceIds.getRawResourceId(item.getFileName(), context));

            return item;
        }
    };

    /**
     * The context is read later, whenever rowMapper resolves a file name.
     */
    public BackgroundMusicDaoImpl(QueryRunner database, Context context)
    {
        this.database = database;
        this.context = context;
    }

    @Override
    public SparseArray<PlaybackSegment> getAll() {
        // Loads any and all background songs

        String query = "select * from yoga_bg_music order by screenOrder asc";
        List<PlaybackSegment> bgSounds = database.queryList(query, rowMapper);
        SparseArray<PlaybackSegment> backgroundMix = new SparseArray<>();

        for(PlaybackSegment item : bgSounds) {
            // SparseArray keeps its keys sorted, so the rows arrive by screenOrder but the result
            // iterates by id. A repeated id keeps only its last row.
            backgroundMix.append(item.getId() ,item);
        }

        return backgroundMix;
    }

    @Override
    public PlaybackSegment getById(int id) {
        // Loads a specific background song

        String query = "select * from yoga_bg_music where id = ?";
        // The id is bound as a string parameter, so 7 becomes "7".
        PlaybackSegment song = database.queryFirst(query, rowMapper, "" + id);

        return song;
    }
}
