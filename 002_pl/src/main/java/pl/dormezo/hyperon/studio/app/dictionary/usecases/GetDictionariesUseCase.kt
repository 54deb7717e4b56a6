/*
 * Builds every dictionary the studio needs in one call. These cover decision-table and
 * user-defined types, function and domain defaults, context types, external sources, function
 * types, profiles, tags, regions and license state. handle calls each outbound port at most once
 * per call, in a fixed order, and passes the results positionally into GetDictionariesResult. The
 * nested factory objects only reshape data already fetched into result DTOs. Only context types
 * and regions depend on the query's profile code, and with a null code both come back empty. The
 * class keeps no state between calls.
 */
package pl.dormezo.hyperon.studio.app.dictionary.usecases

import java.time.LocalDateTime
import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.context.out.port.GetContextTypeListEvent
import pl.dormezo.hyperon.studio.app.context.out.port.GetContextTypeListPort
import pl.dormezo.hyperon.studio.app.dictionary.dto.ContextDictionariesResult
import pl.dormezo.hyperon.studio.app.dictionary.dto.DecisionTableDictionariesResult
import pl.dormezo.hyperon.studio.app.dictionary.dto.DomainDictionariesResult
import pl.dormezo.hyperon.studio.app.dictionary.dto.FunctionDictionariesResult
import pl.dormezo.hyperon.studio.app.dictionary.dto.GetDictionariesResult
import pl.dormezo.hyperon.studio.app.dictionary.dto.GetDictionaryQuery
import pl.dormezo.hyperon.studio.app.dictionary.dto.UserDefinedTypeResult
import pl.dormezo.hyperon.studio.app.dictionary.out.GetUserDefinedTypePort
import pl.dormezo.hyperon.studio.app.externalsource.out.port.GetConfiguredExternalSourceCodeListPort
import pl.dormezo.hyperon.studio.app.function.SupportedFunctionTypeFacade
import pl.dormezo.hyperon.studio.app.license.out.port.GetLicenseListPort
import pl.dormezo.hyperon.studio.app.profile.out.port.GetProfilesPort
import pl.dormezo.hyperon.studio.app.region.out.port.GetRegionListEvent
import pl.dormezo.hyperon.studio.app.region.out.port.GetRegionListPort
import pl.dormezo.hyperon.studio.app.tag.out.port.GetAvailableTagsPort
import pl.dormezo.hyperon.studio.domain.context.ContextType
import pl.dormezo.hyperon.studio.domain.dictionary.Sorting
import pl.dormezo.hyperon.studio.domain.dictionary.SortingLang
import pl.dormezo.hyperon.studio.domain.dictionary.Type
import pl.dormezo.hyperon.studio.domain.dictionary.UserDefinedType

class GetDictionariesUseCase(
    private val getUserDefinedTypePort: GetUserDefinedTypePort,
    private val getConfiguredExternalSourceCodeListPort: GetConfiguredExternalSourceCodeListPort,
    private val getContextTypeListPort: GetContextTypeListPort,
    private val getProfilesPort: GetProfilesPort,
    private val getAvailableTagsPort: GetAvailableTagsPort,
    private val getRegionListPort: GetRegionListPort,
    private val getLicenseListPort: GetLicenseListPort,
    private val supportedFunctionTypeFacade: SupportedFunctionTypeFacade,
) : UseCase<GetDictionaryQuery, GetDictionariesResult> {

    /**
     * GetDictionariesResult is filled positionally, so the argument order must follow its
     * constructor. Reordering two arguments of the same type would still compile and would put
     * data in the wrong field.
     */
    override fun handle(input: GetDictionaryQuery): GetDictionariesResult {
        val userDefinedTypes = getUserDefinedTypePort.handle()
        val decisionTableDictionary =
            DecisionTableDictionariesResultFactory.create(userDefinedTypes.userDefinedTypes)
        val functionDictionary = FunctionDictionariesResultFactory.create()
        val domainDefaultValueActionDictionary = DomainDefaultValueActionDictionariesResultFactory.create()
        val contextTypeList = getContextTypes(input.profileCode)
        val contextDictionary = ContextDictionariesResultFactory.create(contextTypeList)
        // The event carries no data, so the external sources returned do not depend on the profile
        // code.
        val externalSources =
            getConfiguredExternalSourceCodeListPort.handle(GetConfiguredExternalSourceCodeListEvent())
        val supportedTags = getTags()
        val supportedRegions = getRegions(input)
        val supportedFunctionTypes = supportedFunctionTypeFacade.supportedTypes()
        val profiles = getProfiles()
        val activeLicense = hasActiveLicense()
        return GetDictionariesResult(
            decisionTableDictionary,
            functionDictionary,
            domainDefaultValueActionDictionary,
            contextDictionary,
            externalSources,
            supportedFunctionTypes,
            profiles,
            supportedTags,
            supportedRegions,
            activeLicense
        )
    }

    /**
     * True when at least one license has no end date or ends after the current moment. An empty
     * license list gives false. A license whose validTo equals now counts as expired, because
     * isBefore is strict. now() is read again for each license checked.
     */
    private fun hasActiveLicense() = getLicenseListPort.handle()
        .any { it.validTo == null || LocalDateTime.now().isBefore(it.validTo) }

    /**
     * Keeps only each profile's code, in the order the port returns them, without sorting or
     * removing duplicates.
     */
    private fun getProfiles() = getProfilesPort.handle()
        .map { it.profile.code }

    /**
     * A null profile code skips the port and yields an empty list. Otherwise root context types
     * are filtered out, so only non-root types reach the context dictionary.
     */
    private fun getContextTypes(profileCode: String?): List<ContextType> =
        profileCode?.let {
            getContextTypeListPort.handle(GetContextTypeListEvent(it))
                .filter { contextType -> !contextType.root }
        } ?: emptyList()

    /**
     * Combines the fixed Type, Sorting and SortingLang sets with the given user-defined types.
     * Each user-defined type is reduced to its code and values.
     */
    object DecisionTableDictionariesResultFactory {
        fun create(
            userDefinedTypes: List<UserDefinedType>
        ) = DecisionTableDictionariesResult(
            types = Type.ALL,
            matchers = Type.MATCHERS,
            sorting = Sorting.ALL,
            sortingLangs = SortingLang.ALL,
            userDefinedTypes = userDefinedTypes.map { UserDefinedTypeResult(it.code, it.values) }
        )
    }

    /**
     * This factory and the domain one below take no input and return results built from default
     * constructor values, so their output never varies between calls.
     */
    object FunctionDictionariesResultFactory {
        fun create() = FunctionDictionariesResult()
    }

    object DomainDefaultValueActionDictionariesResultFactory {
        fun create() = DomainDictionariesResult()
    }

    /**
     * Starts from all Type entries and appends the name of each non-root context type after them.
     */
    object ContextDictionariesResultFactory {
        fun create(
            contextTypeList: List<ContextType>
        ) = ContextDictionariesResult(
            types = Type.ALL + contextTypeList.map { it.name }
        )
    }

    /**
     * Sorted into natural ascending order, so the result does not depend on the order the port
     * returns.
     */
    private fun getTags(): List<String> {
        return getAvailableTagsPort.handle().sorted()
    }

    /**
     * Maps each region code to its version numbers, kept in port order, and toSortedMap then
     * orders the keys ascending. For example, regions B with versions "2","1" and A with "1" give
     * {A=["1"], B=["2","1"]}. If two regions share a code, associate keeps the last one. A null
     * profile code gives an empty map without calling the port.
     */
    private fun getRegions(input: GetDictionaryQuery): Map<String, List<String>> {
        return if (input.profileCode != null) {
            getRegionListPort.handle(GetRegionListEvent(input.profileCode))
                .associate { it.code to it.versions.map { version -> version.number } }
                .toSortedMap()
        } else {
            mapOf()
        }
    }
}
