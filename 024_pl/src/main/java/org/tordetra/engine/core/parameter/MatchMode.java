package org.tordetra.engine.core.parameter;

/**
 * How rows compete on a level. STANDARD: where rows match the input exactly, rows that match only
 * through the default pattern ("*") drop out. UNION: every matching row stays.
 */
public enum MatchMode {
    STANDARD,
    UNION
}
