package org.tordetra.engine.core.parameter;

/**
 * One row of a matrix: the raw cells of all levels, input levels first.
 */
public interface ParameterEntry {

    String[] getLevels();

    default String getLevel(int ix) {
        String[] levels = getLevels();
        return ix < levels.length ? levels[ix] : null;
    }
}
