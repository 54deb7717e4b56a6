package org.tordetra.engine.matchers;

import org.tordetra.engine.core.type.Type;
import org.tordetra.engine.core.type.ValueHolder;

/**
 * Splits a range cell ("10 - 20", "10;20", "10..20", "2020-01-01 - 2020-12-31", "-5 - 5") into its
 * bounds. An empty bound means an open end. Separators are tried in order; with a type given, a
 * split counts only where both non-empty bounds decode by that type, so a '-' inside a date or
 * before a negative number is not taken for the separator.
 */
public class BetweenMatcherTokenSeparator {

    private static final String[] SEPARATORS = {";", " - ", "..", "-"};

    public RangeToken separate(String cell) {
        return separate(cell, null);
    }

    public RangeToken separate(String cell, Type<? extends ValueHolder> type) {
        if (cell == null) {
            throw new IllegalArgumentException("range cell is null");
        }
        String text = cell.trim();
        for (String sep : SEPARATORS) {
            int from = 0;
            int ix;
            while ((ix = text.indexOf(sep, from)) >= 0) {
                String lower = text.substring(0, ix).trim();
                String upper = text.substring(ix + sep.length()).trim();
                if (decodes(lower, type) && decodes(upper, type)) {
                    return new RangeToken(lower, upper, sep);
                }
                from = ix + 1;
            }
        }
        throw new IllegalArgumentException("not a range: '" + cell + "'");
    }

    private boolean decodes(String bound, Type<? extends ValueHolder> type) {
        if (bound.isEmpty()) {
            return true;
        }
        if (type == null) {
            return !bound.endsWith("-");
        }
        try {
            type.decode(bound);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
