package com.qualarix.xscript;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Counters of one StatsMap key and its most recent values.
 */
final class StatsEntry implements Serializable {
	long amount;
	long total;
	long count;
	List<String> recentValues = new ArrayList<String>();
}
