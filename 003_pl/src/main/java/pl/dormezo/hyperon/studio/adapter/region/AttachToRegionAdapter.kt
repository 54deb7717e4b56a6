/*
 * Attaches decision tables, functions or domain configuration elements to chosen versions of a
 * region, choosing the path from the event's element type. Each path loads the elements for the
 * profile and runs its checks, any of which throws and stops the whole batch. Only after that does
 * it resolve the region versions and hand the assignment to a wrapper. All three paths share the
 * same version lookup, which throws when the region is absent or when some requested version
 * numbers are not returned. Domain elements also require that no work session is active and that
 * no descendant in their tree already has a region.
 */
package pl.dormezo.hyperon.studio.adapter.region

import pl.dormezo.hyperon.studio.adapter.core.common.MppFacadeWrapper
import pl.dormezo.hyperon.studio.adapter.core.decisiontables.ParameterManagerWrapper
import pl.dormezo.hyperon.studio.adapter.core.domainconfiguration.DomainCacheServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.function.PerspectiveProviderWrapper
import pl.dormezo.hyperon.studio.adapter.core.region.RegionServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.region.RegionVersionServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.worksession.WorkSessionServiceWrapper
import pl.dormezo.hyperon.studio.adapter.decisiontables.DecisionTableAliasRegionVersionChangeNotAllowedException
import pl.dormezo.hyperon.studio.adapter.region.exception.AlreadyAssignedToRegionException
import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.exception.NoDedicatedStudioException
import pl.dormezo.hyperon.studio.app.exception.RegionCannotBeAttachToDictionariesStudioException
import pl.dormezo.hyperon.studio.app.exception.RegionNotFoundException
import pl.dormezo.hyperon.studio.app.exception.RegionVersionsNotFoundException
import pl.dormezo.hyperon.studio.app.region.out.port.AttachToRegionEvent
import pl.dormezo.hyperon.studio.app.region.out.port.AttachToRegionPort
import pl.dormezo.hyperon.studio.domain.commons.ElementType
import pl.dormezo.mpp.domain.objects.TypeNature
import pl.dormezo.mpp.exception.parameter.AliasRegionVersionChangeNotAllowedException
import pl.dormezo.mpp.mp.api.dto.ParameterDto
import pl.dormezo.mpp.mp.api.dto.Parameterisable
import pl.dormezo.mpp.mp.api.dto.domain.DomainElementDto
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionDto
import pl.dormezo.mpp.mp.api.dto.worksession.MpElementType

class AttachToRegionAdapter(

    private val mppFacadeWrapper: MppFacadeWrapper,
    private val parameterManagerWrapper: ParameterManagerWrapper,
    private val perspectiveProviderWrapper: PerspectiveProviderWrapper,
    private val regionServiceWrapper: RegionServiceWrapper,
    private val regionVersionServiceWrapper: RegionVersionServiceWrapper,
    private val domainCacheServiceWrapper: DomainCacheServiceWrapper,
    private val workSessionServiceWrapper: WorkSessionServiceWrapper,

) : AttachToRegionPort {
    /**
     * Element types other than these three reach the empty else branch, so the event is ignored
     * without an error.
     */
    override fun handle(event: AttachToRegionEvent) {
        when (event.type) {
            ElementType.DOMAIN -> attachDomainConfigurationElementToRegion(
                event.codes,
                event.regionCode,
                event.versionsNumbers,
                event.profileCode
            )

            ElementType.DECISION_TABLE -> attachParameterToRegion(
                event.codes,
                event.regionCode,
                event.versionsNumbers,
                event.profileCode
            )

            ElementType.FUNCTION -> attachFunctionsToRegion(
                event.codes,
                event.regionCode,
                event.versionsNumbers,
                event.profileCode
            )

            else -> {
            }


        }
    }


    /**
     * The dictionary check runs before the region check, so a dictionary that is also assigned to
     * a region fails with the dictionary error. Both checks finish before any version is looked up
     * or assigned.
     */
    private fun attachParameterToRegion(
        codes: Set<String>,
        regionCode: String,
        versionNumbers: Set<String>,
        profileCode: String
    ) {
        val parameterDtos = codes.map { parameterManagerWrapper[it, profileCode] }

        validateForDictionaries(parameterDtos)
        validateIfAssignedToRegion(parameterDtos) { throwDecisionTablesAssignedException(it) }
        val ids = parameterDtos.map { it.id }

        // Only the alias exception from the facade is translated, wrapping the original as its
        // cause; any other exception passes through unchanged.
        try {
            attachParametersToRegionVersions(ids, regionCode, versionNumbers, profileCode)
        } catch (exception: AliasRegionVersionChangeNotAllowedException) {
            throw DecisionTableAliasRegionVersionChangeNotAllowedException(
                exception
            )
        }
    }

    /**
     * Collects every dictionary code instead of stopping at the first, so a single exception names
     * all of them.
     */
    private fun validateForDictionaries(parameterDtos: List<ParameterDto>) {
        val dictionaries = parameterDtos
            .filter { it.isDictionary }
            .map { it.code }

        if (dictionaries.isNotEmpty()) {
            throw RegionCannotBeAttachToDictionariesStudioException(dictionaries)
        }
    }

    /**
     * Unlike decision tables, functions get no dictionary check, and no exception from the facade
     * is translated here.
     */
    private fun attachFunctionsToRegion(
        codes: Set<String>,
        regionCode: String,
        versionNumbers: Set<String>,
        profileCode: String
    ) {
        val list = codes.map { perspectiveProviderWrapper.getFunction(it, profileCode) }

        validateIfAssignedToRegion(list) { throwFunctionsAssignedException(it) }
        val ids = list.map { it.id }
        attachFunctionsToRegionVersions(ids, regionCode, versionNumbers, profileCode)
    }

    private fun attachDomainConfigurationElementToRegion(
        codes: Set<String>,
        regionCode: String,
        versionNumbers: Set<String>,
        profileCode: String
    ) {

        // This runs before any element is loaded, so an active work session fails the request even
        // when the codes do not exist.
        checkIfWorkSessionIsAlreadyActive()

        // Codes are used as element paths. The first missing path throws, and later codes are not
        // looked up.
        val domainConfigurationElements = codes.map { getDomainConfigurationElementOrThrow(it, profileCode) }

        validateIfAnyElementIsNotProduct(domainConfigurationElements)

        validateIfAnyAlreadyAssignedToRegion(domainConfigurationElements)

        // This check reads the domain tree through a different cache call and starts again from
        // the raw codes, not from the elements loaded above.
        validateIfAnyChildElementsHaveAssignedRegion(codes, profileCode)

        val domainConfigurationElementIds = domainConfigurationElements.map { it.id }

        // These are the ids of the resolved region versions. They are looked up only after every
        // domain check has passed.
        val elementIds = findVersionsForRegion(regionCode, profileCode, versionNumbers).map { it.id }

        attachElementsToVersions(domainConfigurationElementIds, elementIds, profileCode)
    }

    /**
     * The first list holds the domain element ids and the second holds the region version ids;
     * both are tagged as DOMAIN_OBJECT for the wrapper.
     */
    private fun attachElementsToVersions(
        domainConfigurationElementIds: List<Int>,
        elementIds: List<Int>,
        profileCode: String,
    ) {
        regionVersionServiceWrapper.attachElementsToVersions(
            MpElementType.DOMAIN_OBJECT,
            domainConfigurationElementIds,
            elementIds,
            profileCode,
        )
    }

    /**
     * Only elements whose type nature is PRODUCT pass. For example, with A as PRODUCT and B as
     * anything else, the exception lists only [B].
     */
    private fun validateIfAnyElementIsNotProduct(domainConfigurationElements: List<DomainElementDto>) {
        val notProductElements = domainConfigurationElements
            .filter { it.typeNature != TypeNature.PRODUCT }
            .map { it.code }
        if (notProductElements.isNotEmpty()) {
            throw NoDedicatedStudioException(
                "Versioning is not available for domain configuration elements: '${notProductElements}'",
                MessageCode.VERSIONING_IS_NOT_AVAILABLE,
                notProductElements
            )
        }
    }

    /**
     * A non-null regionVersionId counts as assigned. All such codes are reported together.
     */
    private fun validateIfAnyAlreadyAssignedToRegion(domainConfigurationElements: List<DomainElementDto>) {
        val elementsWithAssignedRegion = domainConfigurationElements
            .filter { it.regionVersionId != null }
            .map { it.code }
        if (elementsWithAssignedRegion.isNotEmpty()) {
            throw NoDedicatedStudioException(
                "Domain configuration elements: '${elementsWithAssignedRegion}' have already assigned region.",
                MessageCode.DOMAIN_CONFIGURATION_ELEMENTS_ALREADY_ASSIGNED_TO_REGION,
                elementsWithAssignedRegion
            )
        }
    }

    private fun validateIfAnyChildElementsHaveAssignedRegion(codes: Set<String>, profileCode: String) {
        codes.forEach { validateAllDescendantsDoNotHaveRegion(it, profileCode) }
    }

    // Walks the whole subtree recursively; any descendant with a region code fails the validation.
    private fun validateAllDescendantsDoNotHaveRegion(elementPath: String, profileCode: String) {
        // A null domain object means there are no children to inspect, so that path passes
        // silently.
        val domainObject = domainCacheServiceWrapper.getDomainWithAllVersions(elementPath, profileCode)

        domainObject?.children?.forEach { child ->
            if (child.region?.regionCode.isNullOrEmpty().not()) {
                // The walk is depth-first and throws on the first child found with a region, so
                // the exception names only that one path even if others also have a region.
                throw AlreadyAssignedToRegionException.ofDomainChildElements(listOf(child.path))
            }
            // Children with a null path cannot be looked up, so their subtrees are skipped.
            child.path?.let { childPath -> validateAllDescendantsDoNotHaveRegion(childPath, profileCode) }
        }
    }

    /**
     * The supplier returns Nothing, so control never comes back from it. Each caller passes its
     * own throwing function to get a type-specific message and code.
     */
    private fun validateIfAssignedToRegion(
        parametrizedList: List<Parameterisable>,
        exceptionSupplier: (List<String>) -> Nothing
    ) {
        val parametrizedListWithAssignedRegion = parametrizedList
            .filter { isAssignedToRegion(it) }
            .map { it.code }

        if (parametrizedListWithAssignedRegion.isNotEmpty()) {
            exceptionSupplier.invoke(parametrizedListWithAssignedRegion)
        }
    }

    /**
     * Only nullness of regionCode is tested, so an empty code still counts as assigned.
     */
    private fun isAssignedToRegion(parameterized: Parameterisable): Boolean {
        return parameterized.regionCode != null
    }


    /**
     * The element is read through the domain cache wrapper. A null result becomes a not-found
     * error carrying only the message and code, with no list of elements.
     */
    private fun getDomainConfigurationElementOrThrow(path: String, profileCode: String): DomainElementDto {
        return domainCacheServiceWrapper.getDomainElement(path, profileCode)
            ?: throw NoDedicatedStudioException(
                "Domain configuration element '${path}' does not exist",
                MessageCode.DOMAIN_CONFIGURATION_ELEMENT_NOT_FOUND
            )
    }

    /**
     * This reads global work session state, not anything tied to the given codes or profile.
     */
    private fun checkIfWorkSessionIsAlreadyActive() {
        if (workSessionServiceWrapper.isWorkSessionActive()) {
            throw NoDedicatedStudioException(
                "Cannot attach element to region if work session is active",
                MessageCode.CANNOT_ATTACH_TO_REGION_IF_WORK_SESSION_IS_ACTIVE
            )
        }
    }

    /**
     * This carries the offending codes as message arguments and tells the user to detach the
     * region first.
     */
    private fun throwDecisionTablesAssignedException(elements: List<String>): Nothing {
        throw NoDedicatedStudioException(
            "Decision tables: '${elements}' have already assigned region. Detach region first.",
            MessageCode.DECISION_TABLE_ALREADY_ASSIGNED_TO_REGION_ERROR,
            elements
        )
    }

    /**
     * This mirrors the decision table variant but uses the function message code.
     */
    private fun throwFunctionsAssignedException(elements: List<String>): Nothing {
        throw NoDedicatedStudioException(
            "Functions: '${elements}' have already assigned region. Detach region first.",
            MessageCode.FUNCTION_ALREADY_ASSIGNED_TO_REGION_ERROR,
            elements
        )
    }

    /**
     * The versions are resolved and validated first, so an unknown region or version aborts before
     * the facade is called and nothing is assigned.
     */
    private fun attachParametersToRegionVersions(
        parameterIds: List<Int>,
        regionCode: String,
        versionNumbers: Set<String>,
        profile: String
    ) {
        val versions = findVersionsForRegion(regionCode, profile, versionNumbers)
        mppFacadeWrapper
            .assignRegionVersionsToParametersConsideringAliases(
                parameterIds,
                versions,
                profile
            )
    }

    /**
     * This has the same order as for parameters, but the facade call takes no alias handling, and
     * this path catches no exceptions.
     */
    private fun attachFunctionsToRegionVersions(
        functionIds: List<Int>,
        regionCode: String,
        versionNumbers: Set<String>,
        profile: String
    ) {
        val versions = findVersionsForRegion(regionCode, profile, versionNumbers)
        mppFacadeWrapper
            .assignRegionVersionsToFunctions(
                functionIds,
                versions,
                profile
            )
    }

    /**
     * A null result from the wrapper means the region does not exist in the profile. A non-null
     * list is checked for completeness and then returned unchanged.
     */
    private fun findVersionsForRegion(
        regionCode: String,
        profile: String,
        versionNumbers: Set<String>
    ): List<RegionVersionDto> {
        return regionServiceWrapper.findVersionsForRegion(
            regionCode,
            profile,
            versionNumbers
        )?.let {
            validateIfEveryVersionWereFound(regionCode, profile, it, versionNumbers)
            it
        } ?: throw RegionNotFoundException(regionCode, profile)
    }

    private fun validateIfEveryVersionWereFound(
        regionCode: String,
        profile: String,
        foundVersions: List<RegionVersionDto>,
        versionNumbers: Set<String>
    ) {
        // This compares counts of distinct numbers. If {"1","2","3"} is requested and versions
        // numbered "1" and "3" are found, the sizes are 2 and 3, so the exception reports the
        // difference {"2"}. Duplicate found numbers collapse in the set before the comparison.
        val foundVersionsNumbers = foundVersions.map { it.number }.toSet()
        if (foundVersionsNumbers.size != versionNumbers.size) {
            throw RegionVersionsNotFoundException(
                regionCode,
                profile,
                versionNumbers.subtract(foundVersionsNumbers)
            )
        }
    }
}
