package com.qualarix.xscript;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StatsMap implements Serializable {
	/**
	 * Keys are lists compared by content, so a key must not be changed after it is inserted.
	 */
	Map<List<String>, StatsEntry> entries;
	private long counter;

	public StatsMap() {
		counter = 0;
		entries = new HashMap<List<String>, StatsEntry>();
	}

	// Adds the counters of entry to mEntry and appends its values, keeping at most the last 8
	static void merge(final StatsEntry entry, final StatsEntry mEntry) {
		// Only mEntry changes. The counters and values of entry are left as they are.
		mEntry.amount += entry.amount;
		mEntry.total += entry.total;
		mEntry.count += entry.count;

		for(int i=0; i<entry.recentValues.size(); i++) {
			String s = entry.recentValues.get(i);

			try {
				// When the list is full, the oldest value is removed first, so values stay ordered
				// from oldest to newest.
				if(mEntry.recentValues.size() < 8) {
					mEntry.recentValues.add(s);
				} else {
					mEntry.recentValues.remove(0);
					mEntry.recentValues.add(s);
				}

				if(mEntry.recentValues.size() > 8) {
					for(int b = 0; b < mEntry.recentValues.size() - 8; b++) {
						mEntry.recentValues.remove(0);
					}
				}
			} catch(Exception e1) {
				e1.printStackTrace();
			}
		}
	}
}
