package pl.dormezo.hyperon.studio.adapter.core.tag

import java.util.function.Predicate
import org.springframework.transaction.annotation.Transactional
import pl.dormezo.hyperon.common.security.SystemRightService
import pl.dormezo.mpp.dao.tag.TagManagementDao
import pl.dormezo.mpp.mp.api.dto.category.TagDto
import pl.dormezo.mpp.mp.service.converter.TagConverter
import pl.dormezo.mpp.mp.service.tag.TagService

/**
 * Tags as the studio manages them. A deleted tag is deactivated, not removed; adding a tag with the
 * name of a deactivated one brings that tag back. A tag's read and write rights follow its name and
 * go with it.
 */
@Transactional
open class TagServiceWrapper(
    private val tagService: TagService,
    private val tagManagementDao: TagManagementDao,
    private val rightService: SystemRightService
) {

    private val tagConverter = TagConverter()

    val activeTags: List<TagDto>
        get() = tagService.allActiveTags

    fun getActiveTags(filter: Predicate<TagDto>): List<TagDto> =
        activeTags.filter { filter.test(it) }

    fun findActiveTagByNameIgnoreCase(name: String): TagDto? =
        tagManagementDao.findByNameAndActiveIsTrueIgnoreCase(name).map { tagConverter.toDto(it) }.orElse(null)

    /**
     * A tag is used while a decision table or a function carries it.
     */
    fun isTagUsed(tagId: Int): Boolean =
        tagManagementDao.findById(tagId).map { it.parameterIds.isNotEmpty() || it.functionIds.isNotEmpty() }.orElse(false)

    fun addTag(tag: TagDto) {
        val inactive = tagManagementDao.findByNameIgnoreCase(tag.name).filter { !it.isActive }
        if (inactive.isPresent) {
            inactive.get().apply {
                description = tag.description
                isAccessControl = tag.isAccessControl
                isActive = true
            }.let { tagManagementDao.save(it) }
            rightService.addTagAccessRights(inactive.get().name)
        } else {
            tagService.add(tag)
        }
    }

    /**
     * Stores the name, description and access control of the tag with the tag's id; false when no
     * such tag exists.
     */
    fun updateTag(tag: TagDto): Boolean =
        tagManagementDao.findById(tag.id).map { stored ->
            if (stored.name != tag.name) rightService.changeTagAccessRights(stored.name, tag.name)
            stored.name = tag.name
            stored.description = tag.description
            stored.isAccessControl = tag.isAccessControl
            tagManagementDao.save(stored)
            true
        }.orElse(false)

    fun deleteTag(tagId: Int) {
        tagManagementDao.findById(tagId).ifPresent {
            it.isActive = false
            tagManagementDao.save(it)
            rightService.deleteTagAccessRights(it.name)
        }
    }
}
