package org.tordetra.engine.core.parameter;

import java.util.Collection;
import java.util.List;

/**
 * The definition of a parameter (decision table): its levels, input levels first, and, for a
 * cacheable parameter, its whole matrix.
 */
public interface Parameter {

    int getId();

    String getName();

    List<Level> getLevels();

    Collection<ParameterEntry> getEntries();

    /**
     * How many of the levels are input levels.
     */
    int getInputLevels();

    boolean isNullable();

    /**
     * Whether the whole matrix is loaded at once; otherwise matching rows are looked up for each
     * read.
     */
    boolean isCacheable();

    char getArraySeparator();

    int getRegionVersionId();

    /**
     * The definition alone (without the matrix), or null.
     */
    Parameter getMetadata();

    default String getDigest() {
        return null;
    }

    /**
     * Whether the parameter defines a user type, its rows listing the type's values.
     */
    default boolean isDictionary() {
        return false;
    }
}
