/*
 * Response body that maps each tag of a tag-list result to a nested Tag in the same order. Each
 * Tag keeps its name, description, access-control flag and used flag.
 */
package pl.dormezo.hyperon.studio.app.tag.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.tag.dto.GetTagListResult

data class GetTagListResponse(val tags: List<Tag>) {
    companion object {
        fun from(result: GetTagListResult) = GetTagListResponse(
                result.tags.map { Tag(it.name, it.description, it.accessControl, it.used) }
        )
    }

    data class Tag(val name: String, val description: String?, val accessControl: Boolean, val used: Boolean)
}
