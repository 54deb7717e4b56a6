/*
 * Sets tags on functions or decision tables chosen by code, optionally in all versions.
 */
package pl.dormezo.hyperon.studio.app.tag.dto

class SetTagsCommand(
    val type: Type,
    val codes: Set<String>,
    val tags: Set<String>,
    val setInAllVersions: Boolean,
    val profileCode: String?
) {

    enum class Type {
        FUNCTION, DECISION_TABLE
    }

}
