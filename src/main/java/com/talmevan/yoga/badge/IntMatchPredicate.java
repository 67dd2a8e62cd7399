/*
 * Accepts a YogaClass whose id equals any id given to the constructor. With a null or empty id
 * array it rejects every class. BadgeCalculator uses it to keep classes 76 and 3.
 */
package com.talmevan.yoga.badge;

import com.android.internal.util.Predicate;
import com.calvora.yogadb.model.YogaClass;

public class IntMatchPredicate implements Predicate<YogaClass> {

    private int[] classIds;

    public IntMatchPredicate(int... classIds) {
        this.classIds = classIds;
    }

    @Override
    public boolean apply(YogaClass obj) {
        boolean addToList = false;

        if (classIds != null && classIds.length > 0) {

            for (int classId : classIds) {
                if (classId == obj.getClassId()) {
                    addToList = true;
                }
            }
        }
        return addToList;
    }
}
