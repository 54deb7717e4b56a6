package org.tordetra.engine.core.prepared;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.tordetra.engine.core.matcher.Matcher;
import org.tordetra.engine.core.parameter.MatchMode;
import org.tordetra.engine.core.parameter.Parameter;
import org.tordetra.engine.core.parameter.ParameterEntry;
import org.tordetra.engine.core.type.Type;
import org.tordetra.engine.core.type.ValueHolder;

/**
 * A parameter ready for evaluation: its levels prepared and, for a cacheable parameter, its rows.
 * <p>
 * Matching: a row matches when each input level's cell matches one of the level's input values
 * (by the level's matcher, or by equality of the decoded values where the level has none; the cell
 * "*" matches any input, a blank cell a blank input). Among the matching rows, a row whose cell on
 * a STANDARD level is "*" drops out where another matching row has a concrete cell there; the
 * levels are weighed in their order. UNION levels keep every matching row.
 */
public class PreparedParameter {

    private static final String ASTERISK = "*";

    private final int id;

    private final String name;

    private final Parameter metadata;

    private final PreparedLevel[] levels;

    private final int inputLevelsCount;

    private final List<ParameterEntry> entries;

    private final boolean cacheable;

    private final boolean nullable;

    private final boolean dictionary;

    private final char arraySeparator;

    public PreparedParameter(Parameter parameter, PreparedLevel[] levels) {
        this.id = parameter.getId();
        this.name = parameter.getName();
        this.metadata = parameter.getMetadata() != null ? parameter.getMetadata() : parameter;
        this.levels = levels;
        this.inputLevelsCount = parameter.getInputLevels();
        this.cacheable = parameter.isCacheable();
        this.nullable = parameter.isNullable();
        this.dictionary = parameter.isDictionary();
        this.arraySeparator = parameter.getArraySeparator();
        this.entries = parameter.isCacheable() && parameter.getEntries() != null
            ? new ArrayList<>(parameter.getEntries()) : new ArrayList<>();
    }

    /**
     * The rows matching the normalized input values (one array a level), in matrix order.
     */
    public List<ParameterEntry> match(String[][] input) {
        return match(entries, input);
    }

    public List<ParameterEntry> match(Collection<ParameterEntry> rows, String[][] input) {
        List<ParameterEntry> matched = new ArrayList<>();
        List<int[]> weights = new ArrayList<>();
        for (ParameterEntry row : rows) {
            if (matches(row, input)) {
                matched.add(row);
                weights.add(weight(row));
            }
        }
        if (matched.size() <= 1) {
            return matched;
        }
        int[] best = null;
        for (int[] w : weights) {
            if (best == null || compare(w, best) > 0) {
                best = w;
            }
        }
        List<ParameterEntry> result = new ArrayList<>();
        for (int i = 0; i < matched.size(); i++) {
            if (compare(weights.get(i), best) == 0) {
                result.add(matched.get(i));
            }
        }
        return result;
    }

    private boolean matches(ParameterEntry row, String[][] input) {
        String[] cells = row.getLevels();
        for (int i = 0; i < inputLevelsCount; i++) {
            String cell = i < cells.length ? cells[i] : null;
            String[] values = i < input.length ? input[i] : null;
            if (!matchesLevel(levels[i], cell, values)) {
                return false;
            }
        }
        return true;
    }

    private boolean matchesLevel(PreparedLevel level, String cell, String[] values) {
        if (values == null || values.length == 0) {
            values = new String[]{null};
        }
        Matcher matcher = level.getMatcher();
        if (matcher == null) {
            for (String v : values) {
                if (equalsMatch(level.getType(), v, cell)) {
                    return true;
                }
            }
            return false;
        }
        for (String v : values) {
            boolean m = matcher.matches(v, cell, level.getType());
            if (m != level.isReverse()) {
                return true;
            }
        }
        return false;
    }

    private static <T extends ValueHolder> boolean equalsMatch(Type<T> type, String value, String cell) {
        if (cell != null && ASTERISK.equals(cell.trim())) {
            return true;
        }
        boolean blankCell = cell == null || cell.trim().isEmpty();
        boolean blankValue = value == null || value.trim().isEmpty();
        if (blankCell || blankValue) {
            return blankCell && blankValue;
        }
        if (cell.equals(value)) {
            return true;
        }
        try {
            return type.decode(cell).compareTo(type.decode(value)) == 0;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * 1 for a concrete cell on a STANDARD level, 0 for "*" or a UNION level.
     */
    private int[] weight(ParameterEntry row) {
        String[] cells = row.getLevels();
        int[] w = new int[inputLevelsCount];
        for (int i = 0; i < inputLevelsCount; i++) {
            String cell = i < cells.length ? cells[i] : null;
            boolean standard = levels[i].getMatchMode() == MatchMode.STANDARD;
            w[i] = standard && !(cell != null && ASTERISK.equals(cell.trim())) ? 1 : 0;
        }
        return w;
    }

    private static int compare(int[] a, int[] b) {
        for (int i = 0; i < a.length; i++) {
            if (a[i] != b[i]) {
                return a[i] - b[i];
            }
        }
        return 0;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * The definition the parameter was prepared from.
     */
    public Parameter getMetadata() {
        return metadata;
    }

    public PreparedLevel[] getLevels() {
        return levels;
    }

    public int getInputLevelsCount() {
        return inputLevelsCount;
    }

    public int getOutputLevelsCount() {
        return levels.length - inputLevelsCount;
    }

    public PreparedLevel getOutputLevel(int ix) {
        return levels[inputLevelsCount + ix];
    }

    public List<ParameterEntry> getEntries() {
        return entries;
    }

    public boolean isCacheable() {
        return cacheable;
    }

    public boolean isNullable() {
        return nullable;
    }

    public boolean isDictionary() {
        return dictionary;
    }

    public char getArraySeparator() {
        return arraySeparator;
    }

    @Override
    public String toString() {
        return "PreparedParameter#" + id + '[' + name + ", levels=" + inputLevelsCount + '/' + getOutputLevelsCount()
            + ", rows=" + entries.size() + ']';
    }
}
