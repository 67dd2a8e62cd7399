/*
 * Drops each item whose video id matches, ignoring case, the id of the item kept just before it,
 * so only adjacent repeats are removed.
 */
package com.talmevan.yoga.adapter;

import com.calvora.yogadb.model.PoseItem;

import java.util.ArrayList;
import java.util.List;

public class ClassListDeduplicator {

	public static List<PoseItem> removeConsecutiveDuplicates(List<PoseItem> allItems) {
		List<PoseItem> result = new ArrayList<>();
		for (int i = 0; i < allItems.size(); i++) {
			PoseItem current = allItems.get(i);
			if (i == 0) {
				result.add(current);
			} else {
				PoseItem prev = result.get(result.size() - 1);
				// Example: ids A, a, B, A give A, B, A.
				if (!current.getVideoId().equalsIgnoreCase(prev.getVideoId())) {
					result.add(current);
				}
			}
		}
		return result;
	}
}
