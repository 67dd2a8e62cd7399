/*
 * Picks the head of a list; a null first element looks the same as an empty list, and a null list
 * throws NullPointerException.
 */
package com.calvora.yogadb.query;

import java.util.List;

public class ListUtils {

    /**
     * The first element, or null for an empty list.
     */
    public static <T> T first(List<T> list) {
        return list.isEmpty() ? null : list.get(0);
    }
}
