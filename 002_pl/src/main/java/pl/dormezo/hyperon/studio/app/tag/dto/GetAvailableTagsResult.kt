/*
 * Holds available tag names as a Set, so each name appears once.
 */
package pl.dormezo.hyperon.studio.app.tag.dto

data class GetAvailableTagsResult(
    val tags: Set<String>
)
