/*
 * Returns the tag names from AvailableTagsProvider as they are, with no further filtering.
 */
package pl.dormezo.hyperon.studio.adapter.tag

import pl.dormezo.hyperon.studio.app.tag.out.port.GetAvailableTagsPort

internal class GetAvailableTagsAdapter(
    private val availableTagsProvider: AvailableTagsProvider
) : GetAvailableTagsPort {

    override fun handle(): Set<String> = availableTagsProvider.get()

}
