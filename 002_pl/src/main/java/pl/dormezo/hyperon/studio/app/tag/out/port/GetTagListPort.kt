package pl.dormezo.hyperon.studio.app.tag.out.port

import pl.dormezo.hyperon.studio.domain.tag.TagWithUsage

/**
 * Port for fetch tag list domain objects
 *
 */
interface GetTagListPort {

    /**
     * Returns list of tags with tag usage crossing
     *
     * @return list
     */
    fun handle(): List<TagWithUsage>
}
