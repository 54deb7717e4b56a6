/*
 * Enumerates the possible outcomes of comparing items against extract data, including items
 * present on one side only.
 */
package pl.dormezo.hyperon.studio.domain.extract

enum class ComparisonStatus {
    EQUAL,
    EQUAL_DIFF_REGION,
    DIFF,
    ONLY_IN_EXTRACT,
    NOT_IN_EXTRACT
}
