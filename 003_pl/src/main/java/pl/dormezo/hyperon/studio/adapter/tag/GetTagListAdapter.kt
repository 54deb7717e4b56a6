/*
 * Lists the active tags as domain Tag values, each paired with a flag that tells whether the tag
 * is in use.
 */
package pl.dormezo.hyperon.studio.adapter.tag

import pl.dormezo.hyperon.studio.adapter.core.tag.TagServiceWrapper
import pl.dormezo.hyperon.studio.app.tag.out.port.GetTagListPort
import pl.dormezo.hyperon.studio.domain.tag.Tag
import pl.dormezo.hyperon.studio.domain.tag.TagWithUsage

class GetTagListAdapter(
    private val tegServiceCoreAdapter: TagServiceWrapper,
) : GetTagListPort {

    override fun handle(): List<TagWithUsage> {
        // isTagUsed is called once per active tag, so a list of N tags makes N extra service
        // calls.
        return tegServiceCoreAdapter.activeTags.map {
            TagWithUsage(
                tag = Tag(name = it.name, description = it.description, accessControl = it.isAccessControl),
                used = tegServiceCoreAdapter.isTagUsed(it.id)
            )
        }
    }
}
