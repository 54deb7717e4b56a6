package pl.dormezo.hyperon.runtime.model;

import java.util.Arrays;

import org.tordetra.engine.core.parameter.ParameterEntry;

import pl.dormezo.hyperon.runtime.alias.LevelMapper;

/**
 * A matrix row: the cells of all levels, input levels first.
 */
public class MpParameterEntry implements ParameterEntry {

    private String[] levels;

    public MpParameterEntry(String[] levels) {
        this.levels = levels;
    }

    @Override
    public String[] getLevels() {
        return levels;
    }

    public void setLevel(int ix, String value) {
        levels[ix] = value;
    }

    /**
     * Interns the cells: matrices repeat the same values many times.
     */
    public void intern() {
        for (int i = 0; i < levels.length; i++) {
            if (levels[i] != null) {
                levels[i] = levels[i].intern();
            }
        }
    }

    /**
     * Turns a row read in the master's level order into the slave's order.
     */
    public void applyLevelMapper(LevelMapper mapper) {
        levels = mapper.toSlaveRow(levels);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MpParameterEntry && Arrays.equals(levels, ((MpParameterEntry) o).levels);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(levels);
    }

    @Override
    public String toString() {
        return "Entry" + Arrays.toString(levels);
    }
}
