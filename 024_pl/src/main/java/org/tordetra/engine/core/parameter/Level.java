package org.tordetra.engine.core.parameter;

import org.tordetra.engine.core.decoder.ValueDecoder;

/**
 * A level (column) of a parameter's matrix.
 */
public interface Level {

    /**
     * The level's code; output levels are read by it.
     */
    String getName();

    /**
     * The code of the level's type: string, integer, number, date, datetime, boolean...
     */
    String getType();

    /**
     * The code of the matcher of an input level; null for the default (equality) matching.
     */
    String getMatcher();

    boolean isReverseMatcher();

    /**
     * The name of the function that gives the input value from the context, e.g. "prop:policy.age".
     */
    String getLevelCreator();

    MatchMode getMatchMode();

    /**
     * Whether a cell holds a list of values, split by the parameter's array separator.
     */
    boolean isArray();

    /**
     * The decoder of the output cells, or null for the standard decoding.
     */
    ValueDecoder getValueDecoder();
}
