package org.tordetra.engine.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.tordetra.engine.core.output.MultiValue;

public final class MultiValueUtil {

    private MultiValueUtil() {
    }

    /**
     * The output level names of a row in their order; empty for a literal row.
     */
    public static List<String> getKeys(MultiValue mv) {
        String[] keys = mv.getKeys();
        return keys != null ? new ArrayList<>(Arrays.asList(keys)) : new ArrayList<>();
    }
}
