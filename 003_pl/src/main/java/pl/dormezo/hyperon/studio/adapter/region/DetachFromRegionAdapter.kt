/*
 * Detaches elements of one type from their region, choosing the path by the event's element type.
 * Decision tables and functions are looked up by code and filtered to those that have a region.
 * Their ids are then handed over as one list to a type-specific detacher. Domain configuration
 * elements first pass two guards, no active work session and no ancestor bound to a region
 * version, and are then detached one at a time. Event types other than these three are ignored
 * without error.
 */
package pl.dormezo.hyperon.studio.adapter.region

import pl.dormezo.hyperon.studio.adapter.core.common.MppFacadeWrapper
import pl.dormezo.hyperon.studio.adapter.core.decisiontables.ParameterManagerWrapper
import pl.dormezo.hyperon.studio.adapter.core.domainconfiguration.DomainCacheServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.domainconfiguration.DomainElementServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.domainconfiguration.DomainPath
import pl.dormezo.hyperon.studio.adapter.core.function.FunctionRegionDetacherWrapper
import pl.dormezo.hyperon.studio.adapter.core.function.PerspectiveProviderWrapper
import pl.dormezo.hyperon.studio.adapter.core.worksession.WorkSessionServiceWrapper
import pl.dormezo.hyperon.studio.adapter.region.exception.AlreadyAssignedToRegionException
import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.exception.NoDedicatedStudioException
import pl.dormezo.hyperon.studio.app.region.out.port.DetachFromRegionEvent
import pl.dormezo.hyperon.studio.app.region.out.port.DetachFromRegionPort
import pl.dormezo.hyperon.studio.domain.commons.ElementType
import pl.dormezo.mpp.mp.api.dto.domain.DomainElementDto

class DetachFromRegionAdapter(
    private val mppFacadeWrapper: MppFacadeWrapper,
    private val parameterManagerWrapper: ParameterManagerWrapper,
    private val perspectiveProviderWrapper: PerspectiveProviderWrapper,
    private val functionRegionDetacherWrapper: FunctionRegionDetacherWrapper,
    private val domainElementServiceWrapper: DomainElementServiceWrapper,
    private val domainCacheServiceWrapper: DomainCacheServiceWrapper,
    private val workSessionServiceWrapper: WorkSessionServiceWrapper
) : DetachFromRegionPort {

    /**
     * The else branch makes any unsupported element type a silent no-op instead of an error.
     */
    override fun handle(event: DetachFromRegionEvent) {
        when (event.type) {
            ElementType.DECISION_TABLE -> detachParameterFromRegion(event.codes, event.profileCode)
            ElementType.FUNCTION -> detachFunctionsFromRegion(event.codes, event.profileCode)
            ElementType.DOMAIN -> detachDomainConfigurationElementFromRegion(event.codes, event.profileCode)
            else -> {}
        }
    }

    /**
     * Elements without a region are dropped. The remaining ids go to the facade in a single call,
     * even when the list is empty.
     */
    private fun detachParameterFromRegion(codes: Set<String>, profileCode: String) {
        codes
            .map { parameterManagerWrapper[it, profileCode] }
            .filter { it.region != null }
            .map { it.id }
            .let { mppFacadeWrapper.detachRegionFromParametersConsideringAliases(it, profileCode) }
    }

    /**
     * Follows the same shape as the decision-table path, but the ids go to the function region
     * detacher.
     */
    private fun detachFunctionsFromRegion(codes: Set<String>, profileCode: String) {
        codes
            .map { perspectiveProviderWrapper.getFunction(it, profileCode) }
            .filter { it.region != null }
            .map { it.id }
            .let { functionRegionDetacherWrapper.detachRegion(it) }
    }

    /**
     * Both guards run over the whole code set before any element is fetched or detached, so a
     * failing guard leaves every element attached. Elements are kept only when regionNumber is
     * set, and each kept id gets its own detach call.
     */
    private fun detachDomainConfigurationElementFromRegion(codes: Set<String>, profileCode: String) {
        checkIfWorkSessionIsAlreadyActive()
        validateIfParentElementHasAssignedRegion(codes, profileCode)
        codes
            .map { getDomainConfigurationElementOrThrow(it, profileCode) }
            .filter { it.regionNumber != null }
            .map { it.id }
            .forEach { domainElementServiceWrapper.detachRegion(it, profileCode) }
    }

    /**
     * Throws DOMAIN_CONFIGURATION_ELEMENT_NOT_FOUND when the cache has no element at the path.
     * Because map is eager, a missing path throws before forEach detaches anything.
     */
    private fun getDomainConfigurationElementOrThrow(path: String, profileCode: String): DomainElementDto =
        domainCacheServiceWrapper
            .getDomainElement(path, profileCode)
            ?: throw NoDedicatedStudioException(
                "Domain configuration element '${path}' does not exist",
                MessageCode.DOMAIN_CONFIGURATION_ELEMENT_NOT_FOUND
            )

    private fun validateIfParentElementHasAssignedRegion(codes: Set<String>, profileCode: String) =
        codes.forEach { validateAllAncestorsDoNotHaveRegion(it, profileCode) }

    /**
     * Walks from the element's parent up toward the root, looking up each ancestor in the domain
     * cache. An ancestor missing from the cache is skipped by the safe call. An ancestor with a
     * regionVersionId aborts with AlreadyAssignedToRegionException naming that ancestor's path.
     * Only the ancestors are checked here, not the element itself.
     */
    private fun validateAllAncestorsDoNotHaveRegion(elementPath: String, profileCode: String) {
        var currentPath = getParentPathOrNull(elementPath)
        while (currentPath != null) {
            val parentElement = domainCacheServiceWrapper.getDomainElement(currentPath, profileCode)
            if (parentElement?.regionVersionId != null) {
                throw AlreadyAssignedToRegionException.ofDomainParentElement(currentPath)
            }
            currentPath = getParentPathOrNull(currentPath)
        }
    }

    /**
     * Trims the path before taking its parent and maps the root to null, which is what ends the
     * loop above. As a result, the root element itself is never checked.
     */
    private fun getParentPathOrNull(path: String): String? =
        DomainPath.getParentPath(DomainPath.trim(path))
            .takeUnless(DomainPath::isRootPath)

    /**
     * Refuses the whole domain detach while a work session is active, before any validation or
     * lookup runs.
     */
    private fun checkIfWorkSessionIsAlreadyActive() {
        if (workSessionServiceWrapper.isWorkSessionActive()) {
            throw NoDedicatedStudioException(
                "Cannot detach element from region if work session is active",
                MessageCode.CANNOT_DETACH_FROM_REGION_IF_WORK_SESSION_IS_ACTIVE
            )
        }
    }

}
