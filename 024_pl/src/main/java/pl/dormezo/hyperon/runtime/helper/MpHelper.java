/*
 * Builds parameter entry rows from string cells, where the trailing levels may be packed into one
 * semicolon-separated last cell, and turns blank cells into null. createEntry and normalize unpack
 * such a cell, while toDatabaseColumns does the reverse by folding levels past a column limit into
 * one joined cell. copyDefinition clones a parameter's settings and levels without its entries.
 * createInListPattern builds placeholder lists for SQL IN clauses.
 */
package pl.dormezo.hyperon.runtime.helper;

import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;
import org.tordetra.engine.util.EngineUtil;

import pl.dormezo.hyperon.runtime.alias.LevelMapper;
import pl.dormezo.hyperon.runtime.exception.InvalidInputLevelsSizeRuntimeException;
import pl.dormezo.hyperon.runtime.model.MpParameterEntry;
import pl.dormezo.hyperon.runtime.model.Parameter;
import pl.dormezo.hyperon.runtime.model.ParameterLevel;

/**
 *
 * Helper class for creating parameter entries.
 *
 *
 */
public class MpHelper {

    /**
     * Default column limit for toDatabaseColumns; the levels from the eighth onward are folded
     * into the eighth column.
     */
    public static final int MAX_LEVELS = 8;

    public MpParameterEntry createEntry(Parameter parameter, String... columns) {
        return createEntry(parameter.getLevelCount(), columns);
    }

    /**
     * Create {@link MpParameterEntry} from array of Strings.
     * Last column can be possibly use as multivalue column.
     *
     *
     * @param levelCnt  count of levels
     * @param columns column values
     * @return new instance of Parameter entry
     */
    public MpParameterEntry createEntry(int levelCnt, String... columns) {
        // When no unpacking is needed, levels is the caller's own array, so the unify loop below
        // rewrites that array in place.
        String[] levels = columns;
        int colCnt = columns.length;

        // Fewer columns than levels means the last column carries the remaining levels. At least
        // one column is required, since the last index is read.
        if (levelCnt > colCnt) {
            levels = new String[levelCnt];

            System.arraycopy(columns, 0, levels, 0, colCnt - 1);

            String varCell = columns[colCnt - 1];
            if (varCell != null) {
                String[] varLevel = EngineUtil.split(varCell, ';');
                // Split parts beyond levelCnt are dropped, and missing ones stay null. With
                // levelCnt 4 and columns {"a","b;c"}, levels becomes [a, b, c, null].
                for (int i = colCnt - 1, j = 0; i < levelCnt && j < varLevel.length; i++, j++) {
                    levels[i] = varLevel[j];
                }
            }
        }

        // Blank cells, including null padding, end up as null.
        for (int i = 0; i < levels.length; i++) {
            levels[i] = unify(levels[i]);
        }

        return new MpParameterEntry(levels);
    }

    public MpParameterEntry createEntry(LevelMapper mapper, String... columns) {
        int sourceLevelCnt = mapper.getMasterLevelCnt();
        // The entry is built with the master's level count before the mapper reshapes it.
        MpParameterEntry entry = createEntry(sourceLevelCnt, columns);

        entry.applyLevelMapper(mapper);

        return entry;
    }

    public MpParameterEntry createEntry(String... cells) {
        return new MpParameterEntry(normalize(cells));
    }

    /**
     * Split last cell and flatten array.
     *
     */
    public String[] normalize(String... cells) {
        int cnt = cells.length;
        String lastCell = cells[cnt - 1];

        // Unpacking happens only when the last cell contains ';', and blanks are not turned into
        // null here. For example, {"a","b;c"} becomes {"a","b","c"}.
        if (lastCell != null && lastCell.contains(";")) {
            String[] varLevel = EngineUtil.split(lastCell, ';');
            String[] all = new String[cnt - 1 + varLevel.length];

            System.arraycopy(cells, 0, all, 0, cnt - 1);
            System.arraycopy(varLevel, 0, all, cnt - 1, varLevel.length);

            return all;
        }

        return cells;
    }

    public String[][] toDatabaseColumns(String[][] logicalCells, int max) {
        // Shorter input is returned as the same array. Input with exactly max levels still goes
        // through packing, so its last level becomes "x;%".
        if (logicalCells.length < max) {
            return logicalCells;
        }

        String[][] cols = new String[max][];

        // The first max-1 levels are copied one by one, and each may hold several values.
        for (int i = 0; i < max - 1; i++) {
            cols[i] = new String[logicalCells[i].length];
            System.arraycopy(logicalCells[i], 0, cols[i], 0, logicalCells[i].length);
        }

        String[] extraLevels = new String[logicalCells.length - max + 1];
        for (int i = max - 1; i < logicalCells.length; i++) {
            // Each folded level must hold exactly one value, because the joined cell has one slot
            // per level.
            if (logicalCells[i].length != 1) {
                throw new InvalidInputLevelsSizeRuntimeException(i + "th level must contain only 1 value");
            }

            extraLevels[i - (max - 1)] = logicalCells[i][0];
        }

        // Example with max 3 and cells {{a},{b},{c},{d}}: the result is {{a},{b},{"c;d;%"}}.
        String strings = StringUtils.join(Arrays.copyOfRange(extraLevels, 0, extraLevels.length), ';') + ";%";
        cols[max - 1] = new String[]{strings};

        return cols;
    }

    public String[][] toDatabaseColumns(String[][] logicalCells) {
        return toDatabaseColumns(logicalCells, MAX_LEVELS);
    }

    /**
     * Pads with nulls up to length. A row that is already long enough is returned as is and never
     * truncated.
     */
    public String[] ensureLength(String[] row, int length) {
        if (row.length < length) {
            String[] r = new String[length];
            System.arraycopy(row, 0, r, 0, row.length);
            return r;
        }
        return row;
    }

    /**
     * Copy Parameter definition, without entries.
     */
    public Parameter copyDefinition(Parameter src) {
        Parameter definition = new Parameter();

        definition.setId(src.getId());
        definition.setName(src.getName());
        definition.setInputLevels(src.getInputLevels());
        definition.setNullable(src.isNullable());
        definition.setCacheable(src.isCacheable());
        definition.setArraySeparator(src.getArraySeparator());
        definition.setSort(src.getSort());
        definition.setLastUpdate(src.getLastUpdate());

        // Levels are copied through ParameterLevel.copy rather than shared. Entries are not
        // copied, and only their count is kept.
        for (int i = 0; i < src.getLevelCount(); i++) {

            ParameterLevel level = src.getLevel(i);

            definition.addLevel(level.copy());
        }

        definition.setEntriesCount(src.getEntries().size());

        definition.setMid(src.getMid());
        definition.setSlave(src.isSlave());
        definition.setMasterName(src.getMasterName());
        definition.setDistinct(src.isDistinct());

        definition.setExternalSource(src.isExternalSource());
        definition.setExternalInMemQuery(src.getExternalInMemQuery());
        definition.setExternalNonMemQuery(src.getExternalNonMemQuery());
        definition.setExternalDataSource(src.getExternalDataSource());

        definition.setAutoRefresh(src.isAutoRefresh());
        definition.setAutoRefreshPeriod(src.getAutoRefreshPeriod());
        definition.setLoadedAt(src.getLoadedAt());

        // Runs after every field is set, so that postprocess sees the complete definition.
        definition.postprocess();

        return definition;
    }

    /**
     * Creates a list with n elements. E.g. "?,?,?,?".
     *
     * @param n elements number
     * @return pattern
     */
    public String createInListPattern(int n) {
        // n of 3 gives "?,?,?", and n of 0 gives an empty string.
        return StringUtils.repeat("?", ",", n);
    }

    /**
     * Transforms blank string to null
     *
     * @param value string to unify
     * @return string representing the same value; blank value is transformed to null
     */
    public String unify(String value) {
        // Whitespace-only strings also become null.
        return StringUtils.isBlank(value) ? null : value;
    }
}
