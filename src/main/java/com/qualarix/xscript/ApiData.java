/*
 * Holds the parsed API catalog: each API by title, APIs grouped by category, and the order of
 * categories for display.
 */
package com.qualarix.xscript;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ApiData {
    public List<String> categoryOrder = new ArrayList<>();
    public Map<String, List<ApiInfo>> apisByCategory = new HashMap<>();
    public Map<String, ApiInfo> apisByName = new HashMap<>();
}
