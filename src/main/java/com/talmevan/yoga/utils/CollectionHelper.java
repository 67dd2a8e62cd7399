/*
 * Generic helper that filters a collection with a platform Predicate into a new list.
 */
package com.talmevan.yoga.utils;

import com.android.internal.util.Predicate;

import java.util.ArrayList;
import java.util.Collection;

public class CollectionHelper {

    /**
     * Returns elements of {@code unfiltered} that satisfy a predicate.
     */
    public static <T> Collection<T> filter(Collection<T> unfiltered, Predicate<T> predicate) {
        // A new ArrayList is always returned, in the input's iteration order; the input is left
        // unchanged, and an empty input gives an empty list.
        Collection<T> result = new ArrayList<>();
        for (T element: unfiltered) {
            if (predicate.apply(element)) {
                result.add(element);
            }
        }
        return result;
    }
}
