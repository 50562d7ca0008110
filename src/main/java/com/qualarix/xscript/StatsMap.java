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

	// Adds the counters of entry to target and appends its values, keeping at most the last 8
	static void merge(final StatsEntry entry, final StatsEntry target) {
		// Only target changes. The counters and values of entry are left as they are.
		target.amount += entry.amount;
		target.total += entry.total;
		target.count += entry.count;

		for(int i=0; i<entry.recentValues.size(); i++) {
			String value = entry.recentValues.get(i);

			try {
				// When the list is full, the oldest value is removed first, so values stay ordered
				// from oldest to newest.
				if(target.recentValues.size() < 8) {
					target.recentValues.add(value);
				} else {
					target.recentValues.remove(0);
					target.recentValues.add(value);
				}

				if(target.recentValues.size() > 8) {
					for(int j = 0; j < target.recentValues.size() - 8; j++) {
						target.recentValues.remove(0);
					}
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
}
