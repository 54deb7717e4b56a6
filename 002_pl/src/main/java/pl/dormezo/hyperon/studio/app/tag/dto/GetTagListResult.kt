/*
 * Maps domain TagWithUsage entries into a flat tag list that keeps their order.
 */
package pl.dormezo.hyperon.studio.app.tag.dto

import pl.dormezo.hyperon.studio.domain.tag.TagWithUsage

data class GetTagListResult(
    val tags: List<Tag>
) {

    /**
     * This is a plain class, so result equality compares Tag instances by identity.
     */
    class Tag(val name: String, val description: String?, val accessControl: Boolean, val used: Boolean)

    companion object {
        fun from(tags: List<TagWithUsage>): GetTagListResult {
            return GetTagListResult(tags.map {
                Tag(it.tag.name, it.tag.description, it.tag.accessControl, it.used)
            })
        }
    }

}
