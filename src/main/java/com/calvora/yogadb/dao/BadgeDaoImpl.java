/*
 * Reads badge rows from the yoga_badge table through QueryRunner and maps each row to a
 * HistoryEntry. getAll builds new entries with toBadge. getByIds reuses the caller's entries: it
 * sorts them by id, binds their ids into an IN query, and copies the returned rows back into those
 * same objects. Both queries return rows ordered by id.
 */
package com.calvora.yogadb.dao;

import android.database.Cursor;
import android.text.TextUtils;

import com.calvora.yogadb.model.HistoryEntry;
import com.calvora.yogadb.query.IndexedFiller;
import com.calvora.yogadb.query.IndexedRowReader;
import com.calvora.yogadb.query.QueryRunner;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BadgeDaoImpl implements BadgeDao {

    private QueryRunner database;

    public BadgeDaoImpl(QueryRunner database)
    {
        this.database = database;
    }

    /**
     * The fill mapper in getByIds repeats this mapping, so change both together.
     */
    public HistoryEntry toBadge(Cursor cursor)
    {
        HistoryEntry item = new HistoryEntry();
        item.setId(cursor.getInt(cursor.getColumnIndex("id")));
        // The badgeName column fills the title.
        item.setTitle(cursor.getString(cursor.getColumnIndex("badgeName")));
        item.setBadgeType(cursor.getString(cursor.getColumnIndex("badgeType")));
        item.setDescription(cursor.getString(cursor.getColumnIndex("description")));
        item.setSmallImageUrl(cursor.getString(cursor.getColumnIndex("smallImageUrl")));
        item.setLargeImageUrl(cursor.getString(cursor.getColumnIndex("largeImageUrl")));
        item.setOtherText(cursor.getString(cursor.getColumnIndex("otherText")));
        item.setDrawableImageName(cursor.getString(cursor.getColumnIndex("drawableImageName")));
        item.setCompletedDescription(cursor.getString(cursor.getColumnIndex("completedDescription")));
        // The screenOrder column fills sortOrder.
        item.setSortOrder(cursor.getInt(cursor.getColumnIndex("screenOrder")));

        return item;
    }

    @Override
    public List<HistoryEntry> getAll()
    {
        String query = "select * from yoga_badge  order by id asc";
        IndexedRowReader<HistoryEntry> rowMapper = new IndexedRowReader<HistoryEntry>() {
            @Override
            public HistoryEntry read(Cursor cursor, int rowNumber) {
                // The row number is not needed, because each row maps on its own.
                return toBadge(cursor);
            }
        };

        return database.queryList(query, rowMapper);
    }


    @Override
    public List<HistoryEntry> getByIds(List<HistoryEntry> referralBadges) {
        // The rows come back in id order and fill the entries by position, so the entries are
        // put in id order first: each row then fills the entry of its own id.
        Collections.sort(referralBadges, new Comparator<HistoryEntry>() {
            @Override
            public int compare(HistoryEntry first, HistoryEntry second) {
                // Sorts ascending by id, matching the order by id in the query.
                return first.getId() - second.getId();
            }
        });
        String [] params = new String[referralBadges.size()];

        for (int count = 0; count < referralBadges.size(); count ++)
        {
            // One id per entry, taken in sorted order, so entries with ids 5, 2, 9 give params 2,
            // 5, 9.
            params[count] = String.valueOf(referralBadges.get(count).getId());
        }

        // One placeholder per id, so three ids give "id IN ( ?,?,? )", and the ids are bound
        // rather than joined into the SQL.
        String query = "select * from yoga_badge where id IN ( " +
                TextUtils.join(",", Collections.nCopies(params.length, "?")) + " )  order by id asc";

        IndexedFiller<HistoryEntry> rowMapper = new IndexedFiller<HistoryEntry>() {

            @Override
            public HistoryEntry fill(Cursor cursor, int rowNumber, HistoryEntry item)
            {
                // Every field, id included, is overwritten from the row, and the passed entry
                // itself is returned.
                item.setId(cursor.getInt(cursor.getColumnIndex("id")));
                item.setTitle(cursor.getString(cursor.getColumnIndex("badgeName")));
                item.setBadgeType(cursor.getString(cursor.getColumnIndex("badgeType")));
                item.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                item.setSmallImageUrl(cursor.getString(cursor.getColumnIndex("smallImageUrl")));
                item.setLargeImageUrl(cursor.getString(cursor.getColumnIndex("largeImageUrl")));
                item.setOtherText(cursor.getString(cursor.getColumnIndex("otherText")));
                item.setDrawableImageName(cursor.getString(cursor.getColumnIndex("drawableImageName")));
                item.setCompletedDescription(cursor.getString(cursor.getColumnIndex("completedDescription")));
                item.setSortOrder(cursor.getInt(cursor.getColumnIndex("screenOrder")));

                return item;
            }
        };

        // The sorted entries are passed as the objects to fill, and params are bound to the
        // placeholders in order.
        return database.queryIndexedList(query, rowMapper, referralBadges, params);
    }
}
