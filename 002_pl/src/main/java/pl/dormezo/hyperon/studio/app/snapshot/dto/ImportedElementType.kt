/*
 * Kinds of snapshot element, used as keys of the maps of counts and details in snapshot import
 * results.
 */
package pl.dormezo.hyperon.studio.app.snapshot.dto

enum class ImportedElementType {
    DOMAIN,
    CONTEXT,
    FUNCTION,
    DECISION_TABLE,
    PROFILE,
    TAG
}
