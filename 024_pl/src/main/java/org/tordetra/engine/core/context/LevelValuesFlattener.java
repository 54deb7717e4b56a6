package org.tordetra.engine.core.context;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the values of the input levels (one array a level, several values for a multi-value
 * level) into one array, level by level; a level without values gives one null.
 */
public final class LevelValuesFlattener {

    private LevelValuesFlattener() {
    }

    public static String[] flatten(String[][] levels) {
        List<String> all = new ArrayList<>();
        if (levels != null) {
            for (String[] level : levels) {
                if (level == null || level.length == 0) {
                    all.add(null);
                } else {
                    for (String v : level) {
                        all.add(v);
                    }
                }
            }
        }
        return all.toArray(new String[0]);
    }
}
