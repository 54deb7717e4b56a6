/*
 * Converts a domain element and its tags between the API DTO form and the application-layer
 * DomainElementBasic form, in both directions. Each public map overload calls its matching private
 * mapTag overload once per tag, and the boolean flags are renamed on the way: isHead becomes head,
 * isActive becomes active and isAccessControl becomes accessControl.
 */
package pl.dormezo.hyperon.studio.adapter.domainconfiguration.mapper

import pl.dormezo.hyperon.studio.app.domainconfiguration.dto.GetDomainConfigurationElement
import pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.adapter.mvc.DomainElementTag
import pl.dormezo.mpp.mp.api.dto.category.TagDto
import pl.dormezo.mpp.mp.api.dto.domain.DomainElementBasicDto

object DomainElementMapper {
  fun map(element: DomainElementBasicDto?): GetDomainConfigurationElement.DomainElementBasic? {
    // A null element short-circuits to null, so callers of either overload must handle a null
    // result.
    return element?.let {
      GetDomainConfigurationElement.DomainElementBasic(
        it.id,
        it.code,
        it.name,
        it.description,
        it.isHead,
        it.collectionId,
        it.parentId,
        it.collectionCode,
        it.regionVersionId,
        it.regionCode,
        it.tags.mapNotNull { tag -> mapTag(tag) },
      )
    }
  }

  private fun mapTag(tag: TagDto): DomainElementTag {
    return DomainElementTag(
      tag.id,
      tag.name,
      tag.description,
      tag.isActive,
      tag.isAccessControl,
    )
  }

  fun map(element: GetDomainConfigurationElement.DomainElementBasic?): DomainElementBasicDto? {
    return element?.let {
      // The DTO is built with its no-argument constructor and filled through setters, so any DTO
      // field not assigned here keeps its default value.
      DomainElementBasicDto().apply {
        id = it.id
        code = it.code
        name = it.name
        description = it.description
        isHead = it.head
        collectionId = it.collectionId
        parentId = it.parentId
        collectionCode = it.collectionCode
        regionVersionId = it.regionVersionId
        regionCode = it.regionCode
        // The DTO gets a new list with one TagDto per tag, in the same order as the source list.
        tags = it.tags.map { tag -> mapTag(tag) }
      }
    }
  }

  private fun mapTag(tag: DomainElementTag): TagDto {
    return TagDto().apply {
      id = tag.id
      name = tag.name
      description = tag.description
      isActive = tag.active
      isAccessControl = tag.accessControl
    }
  }
}
