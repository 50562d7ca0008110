/*
 * Splits on '!' into a mutable ArrayList; for example "a!b!!" gives [a, b], because String.split
 * drops trailing empty strings.
 */
package com.qualarix.xscript;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class StringListUtil {
	public static List<String> split(String str) {
		return new ArrayList<String>(Arrays.asList(str.split("!")));
	}
}
