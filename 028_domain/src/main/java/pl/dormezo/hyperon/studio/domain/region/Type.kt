package pl.dormezo.hyperon.studio.domain.region

/**
 * Represents Region of a oblevik ruleset
 */

enum class Type {
    /**
     * Declaration order fixes each constant's ordinal, so reordering changes ordinal() and
     * compareTo.
     */
    DECISION_TABLE,
    FUNCTION,
    DOMAIN,
}
