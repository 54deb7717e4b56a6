/*
 * Translates an export configuration event into a SnapshotConfiguration that lists which snapshot
 * element types to export and with what filters. create asks one builder per element type; each
 * builder returns null when the event leaves that type out, and only non-null results are added.
 * Function and decision-table builders produce the same six items from their own filter settings,
 * while domains get only a profile filter and the delete flag, and tags get no items at all. Tag
 * names used as filters are resolved to TagDto objects through the tag DAO wrapper, with a marker
 * name standing for untagged elements.
 */
package pl.dormezo.hyperon.studio.adapter.snapshot

import pl.dormezo.hyperon.common.utils.configuration.SingleConfigurationItem
import pl.dormezo.hyperon.studio.adapter.core.common.TagManagementDaoWrapper
import pl.dormezo.hyperon.studio.app.snapshot.out.port.ExportSnapshotEvent.ConfigFilterEvent
import pl.dormezo.hyperon.studio.app.snapshot.out.port.ExportSnapshotEvent.ExportSnapshotConfigEvent as ConfigEvent
import pl.dormezo.mpp.domain.mp.Tag
import pl.dormezo.mpp.mp.api.dto.category.TagDto
import pl.dormezo.mpp.snapshot.SnapshotElement
import pl.dormezo.mpp.snapshot.configuration.exp.ElementConfiguration
import pl.dormezo.mpp.snapshot.configuration.exp.SnapshotConfiguration
import pl.dormezo.mpp.snapshot.configuration.exp.item.CanDeleteElementsConfigurationItem
import pl.dormezo.mpp.snapshot.configuration.exp.item.CanForceDeleteElementConfigurationItem
import pl.dormezo.mpp.snapshot.configuration.exp.item.ContainsTagsFilter
import pl.dormezo.mpp.snapshot.configuration.exp.item.ContextExportConfiguration
import pl.dormezo.mpp.snapshot.configuration.exp.item.FromSessionFilter
import pl.dormezo.mpp.snapshot.configuration.exp.item.ProfileFilter
import pl.dormezo.mpp.snapshot.configuration.exp.item.StartWithCodeFilter
import pl.dormezo.mpp.snapshot.job.exp.ExportParameterizationDataProvider

class ExportSnapshotConfigurationFactory(private val tagManagementDaoWrapper: TagManagementDaoWrapper) {

    fun create(config: ConfigEvent): SnapshotConfiguration {
        val result = SnapshotConfiguration()
        // A null from a builder means the element type is not added at all; for example,
        // domains=false, functions=null and tags=true yields a configuration with only PARAM,
        // PROFILE or TAG entries that the other builders allow.
        createDomainsConfiguration(config)?.let { result.addConfiguration(SnapshotElement.DOMAIN, it) }
        createFunctionsConfiguration(config)?.let { result.addConfiguration(SnapshotElement.FUNCTION, it) }
        createDecisionTablesConfiguration(config)?.let { result.addConfiguration(SnapshotElement.PARAM, it) }
        createProfileConfiguration(config)?.let { result.addConfiguration(SnapshotElement.PROFILE, it) }
        createTagsConfiguration(config)?.let { result.addConfiguration(SnapshotElement.TAG, it) }

        return result
    }

    private fun createProfileConfiguration(config: ConfigEvent): ElementConfiguration? {
        val profileConfiguration = config.profileConfiguration
        // Profiles are exported only when withContext has a value; the source profile codes alone
        // do not enable this element.
        if (profileConfiguration.withContext == null) {
            return null
        }
        val configuration = ElementConfiguration()
        configuration.addConfigurationItem(ProfileFilter(profileConfiguration.sourceProfileCodes))
        configuration.addConfigurationItem(
            ContextExportConfiguration(
                requireNotNull(profileConfiguration.withContext)
            )
        )

        return configuration
    }

    private fun createTagsConfiguration(config: ConfigEvent): ElementConfiguration? {
        // An empty ElementConfiguration is enough to switch tag export on; no filters apply to
        // tags.
        return if (config.tags) ElementConfiguration() else null
    }

    private fun createFunctionsConfiguration(config: ConfigEvent): ElementConfiguration? {
        // A null functions block means functions are skipped entirely, so the filter items below
        // never see a null config.
        val functionConfig = config.functions ?: return null
        val configuration = ElementConfiguration()
        configuration.addApplicableConfigurationItems(functionItems(config, functionConfig), SnapshotElement.FUNCTION)

        return configuration
    }

    private fun createDecisionTablesConfiguration(config: ConfigEvent): ElementConfiguration? {
        val decisionTableConfig = config.decisionTables ?: return null

        val configuration = ElementConfiguration()
        configuration.addApplicableConfigurationItems(
            decisionTablesItems(config, decisionTableConfig),
            SnapshotElement.PARAM
        )

        return configuration
    }

    private fun createDomainsConfiguration(config: ConfigEvent): ElementConfiguration? {
        // Domains are switched by a plain flag and have no filter block of their own.
        if (!config.domains) {
            return null
        }

        val configuration = ElementConfiguration()
        configuration.addApplicableConfigurationItems(domainItems(config), SnapshotElement.DOMAIN)

        return configuration
    }

    private fun functionItems(
        exportConfig: ConfigEvent,
        functionConfig: ConfigFilterEvent
    ): List<SingleConfigurationItem<SnapshotElement>> {
        // The profile filter comes from the shared profile section, while the name prefix, session
        // and tag filters come from the function-specific block.
        return listOf(
            ProfileFilter(exportConfig.profileConfiguration.sourceProfileCodes),
            StartWithCodeFilter(functionConfig.nameStartsWith),
            FromSessionFilter(functionConfig.onlyFromActiveSession),
            CanDeleteElementsConfigurationItem(REMOVE_ELEMENTS_NOT_IN_SNAPSHOT),
            CanForceDeleteElementConfigurationItem(FORCE_DELETE),
            ContainsTagsFilter(mapTags(functionConfig.filterByTags))
        )
    }

    private fun decisionTablesItems(
        exportConfig: ConfigEvent,
        decisionTableConfig: ConfigFilterEvent
    ): List<SingleConfigurationItem<SnapshotElement>> {
        return listOf(
            ProfileFilter(exportConfig.profileConfiguration.sourceProfileCodes),
            StartWithCodeFilter(decisionTableConfig.nameStartsWith),
            FromSessionFilter(decisionTableConfig.onlyFromActiveSession),
            CanDeleteElementsConfigurationItem(REMOVE_ELEMENTS_NOT_IN_SNAPSHOT),
            CanForceDeleteElementConfigurationItem(FORCE_DELETE),
            ContainsTagsFilter(mapTags(decisionTableConfig.filterByTags))
        )
    }

    private fun domainItems(exportConfig: ConfigEvent): List<SingleConfigurationItem<SnapshotElement>> {
        // Domains get neither name, session nor tag filters, and no force-delete item.
        return listOf(
            ProfileFilter(exportConfig.profileConfiguration.sourceProfileCodes),
            CanDeleteElementsConfigurationItem(REMOVE_ELEMENTS_NOT_IN_SNAPSHOT))
    }

    /**
     * Each name maps to a TagDto or to null, and nulls are dropped; for example,
     * {"<without-tags>", "pricing", "unknown"} gives the marker DTO, the DTO of the active tag
     * found for "pricing", and nothing for "unknown" if the lookup finds no tag.
     */
    private fun mapTags(filterByTags: Set<String>): Set<TagDto> {
        return filterByTags
            .asSequence()
            .map { tag -> if (tag == WITHOUT_TAGS) withoutTag() else existedTag(tag) }
            .filterNotNull()
            .toSet()
    }

    private fun withoutTag(): TagDto? {
        val dto = TagDto()
        // The id comes from ExportParameterizationDataProvider so the export job can recognise
        // this DTO as the untagged marker rather than a stored tag.
        dto.id = ExportParameterizationDataProvider.WITHOUT_TAGS_ID
        dto.name = WITHOUT_TAGS
        return dto
    }

    /**
     * Returns null when the DAO finds no matching active tag, which mapTags then filters out.
     */
    private fun existedTag(tag: String): TagDto? = tagManagementDaoWrapper
        .findByNameAndActiveIsTrueIgnoreCase(tag)
        ?.toTagDto()

    companion object {
        // Both flags are false, so every function, decision-table and domain configuration built
        // here carries false for deletion and forced deletion.
        private const val REMOVE_ELEMENTS_NOT_IN_SNAPSHOT = false
        private const val FORCE_DELETE = false
        // Public so callers can send this marker name in filterByTags to select elements without
        // tags.
        const val WITHOUT_TAGS = "<without-tags>"
    }
}

/**
 * Copies id, name, description and the access-control flag into a new TagDto; being private at top
 * level, it is visible only within this file.
 */
private fun Tag.toTagDto(): TagDto {
    val dto = TagDto()
    dto.id = id
    dto.name = name
    dto.description = description
    dto.isAccessControl = isAccessControl
    return dto
}
