/*
 * Names the function or decision-table codes whose tags are set, plus their version scope.
 */
package pl.dormezo.hyperon.studio.app.tag.out.port

class SetTagsEvent(
    val type: Type,
    val codes: Set<String>,
    val tags: Set<String>,
    val setInAllVersions: Boolean,
    val profileCode: String?,
) {
    enum class Type {
        FUNCTION, DECISION_TABLE
    }
}
