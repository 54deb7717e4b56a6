/*
 * Deletes an active tag found by case-insensitive name, but only when no decision table, function
 * or profile's domain default still refers to it. handle looks up the tag and throws
 * TagNotFoundException if it is missing. It then runs the usage checks and calls deleteTag with
 * the tag's id only if none of them throws. Each check throws TagCannotBeDeletedException listing
 * what refers to the tag. The event's optional profile code is turned into a Profile and passed to
 * each lookup.
 */
package pl.dormezo.hyperon.studio.adapter.tag

import pl.dormezo.hyperon.studio.adapter.core.common.MpServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.domainprofile.DomainProfileServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.profile.Profile
import pl.dormezo.hyperon.studio.adapter.core.tag.TagServiceWrapper
import pl.dormezo.hyperon.studio.app.common.PAGE_REQUEST_MAX
import pl.dormezo.hyperon.studio.app.exception.TagCannotBeDeletedException
import pl.dormezo.hyperon.studio.app.exception.TagNotFoundException
import pl.dormezo.hyperon.studio.app.tag.out.port.DeleteTagEvent
import pl.dormezo.hyperon.studio.app.tag.out.port.DeleteTagPort
import pl.dormezo.mpp.mp.api.dto.Parameterisable
import pl.dormezo.mpp.mp.api.dto.category.TagDto
import pl.dormezo.mpp.mp.dao.filter.FunctionFilter
import pl.dormezo.mpp.mp.dao.filter.ParamFilter

internal class DeleteTagAdapter(
    private val tagServiceWrapper: TagServiceWrapper,
    private val mpServiceWrapper: MpServiceWrapper,
    private val domainProfileServiceWrapper: DomainProfileServiceWrapper,
) : DeleteTagPort {

    override fun handle(event: DeleteTagEvent) {
        val tag: TagDto = getTagDtoOrThrow(event)
        checkTagUsage(event, tag)
        tagServiceWrapper.deleteTag(tag.id)
    }

    private fun getTagDtoOrThrow(event: DeleteTagEvent) =
        tagServiceWrapper.findActiveTagByNameIgnoreCase(event.name) ?: throw TagNotFoundException(event.name)

    /**
     * The checks run in this order: decision tables, then functions, then profile configuration.
     * Only the first check that finds a use is reported in the exception.
     */
    private fun checkTagUsage(event: DeleteTagEvent, tag: TagDto) {
        checkIfIsUsedByDecisionTables(event, tag)
        checkIfIsUsedByFunctions(event, tag)
        checkIfIsUsedInProfileConfiguration(event, tag)
    }

    /**
     * With no profile code on the event this check returns at once and passes.
     */
    private fun checkIfIsUsedInProfileConfiguration(event: DeleteTagEvent, tag: TagDto) {
        val profile = event.profileCode?.let { Profile(it) }

        if (profile == null) {
            return
        }

        val domainConfigurationDetails = domainProfileServiceWrapper.findConfigurationDetailsFor(profile)

        // takeIf keeps the configuration details only when the domain's defaultTag equals the
        // stored tag name exactly. Despite its name, domainNames holds the details object, and its
        // code is put into the message.
        val domainNames = domainConfigurationDetails?.let { details ->
            details.takeIf { details.defaultTag == tag.name }
        }

        if (domainNames != null) {
            throw TagCannotBeDeletedException(event.name, "domain: " + domainNames.code)
        }
    }

    private fun checkIfIsUsedByDecisionTables(event: DeleteTagEvent, tag: TagDto) {
        // The service query filters by the name as given in the event. The returned items are then
        // checked again against the stored tag.name in findParameterisablesWithTag.
        val knowledgeBaseFilter = ParamFilter().withCategories(event.name)
        knowledgeBaseFilter.isStrictTagNameMode = true
        val profile = event.profileCode?.let { Profile(it) }

        val tableCodesWithSpecifiedTag = findParameterisablesWithTag(
            mpServiceWrapper.findParameters(profile, knowledgeBaseFilter),
            tag
        )

        if (tableCodesWithSpecifiedTag.isNotEmpty()) {
            // The message lists every matching table code, for example "decision tables: T1, T2".
            throw TagCannotBeDeletedException(event.name, tableCodesWithSpecifiedTag.joinToString(prefix = "decision tables: "))
        }
    }

    private fun checkIfIsUsedByFunctions(event: DeleteTagEvent, tag: TagDto) {
        val functionFilter = FunctionFilter().withTags(event.name)
        functionFilter.isStrictTagNameMode = true
        val profile = event.profileCode?.let { Profile(it) }

        val functionCodesWithSpecifiedTag = findParameterisablesWithTag(
            mpServiceWrapper.findFunctions(profile, functionFilter, PAGE_REQUEST_MAX),
            tag
        )

        if (functionCodesWithSpecifiedTag.isNotEmpty()) {
            throw TagCannotBeDeletedException(event.name, functionCodesWithSpecifiedTag.joinToString(prefix = "functions: "))
        }
    }

    /**
     * Keeps the items whose categoriesNames contain tag.name with an exact, case-sensitive match,
     * and returns their codes. The result is an empty list when there are none.
     */
    private fun <T: Parameterisable> findParameterisablesWithTag(
        parameterisables: List<T>,
        tag: TagDto
    ): List<String> = parameterisables
        .filter { it.categoriesNames.any{t -> t == tag.name} }
        .map { it.code }
}
