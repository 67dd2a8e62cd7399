package com.talmevan.yoga.badge;

import com.android.internal.util.Predicate;
import com.calvora.yogadb.model.YogaClass;

/**
 * Matches a class whose getClassId equals any of the given ids; no ids, or a null array, matches
 * nothing.
 */
public class IntMatchPredicate implements Predicate<YogaClass> {

    private int[] levels;

    public IntMatchPredicate(int... levels) {
        this.levels = levels;
    }

    @Override
    public boolean apply(YogaClass obj) {
        boolean addToList = false;

        if (levels != null && levels.length > 0) {

            for (int classId : levels) {
                if (classId == obj.getClassId()) {
                    addToList = true;
                }
            }
        }
        return addToList;
    }
}
