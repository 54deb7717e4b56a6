/*
 * Checks a work session against its region version and reports three lists: changed elements,
 * elements that can be rebased and elements that cannot. handle first asks the region version
 * wrapper whether editing is allowed. It then gets the cohesion result from the facade wrapper and
 * asks the rebase wrapper for a rebase status only when that result lists elements to rebase. The
 * private mappers turn the library DTOs into domain types, converting dates to LocalDateTime and
 * passing element types and operations through the converters. Session status and missing session
 * exceptions from the library are rethrown as studio exceptions carrying the event id.
 */
package pl.dormezo.hyperon.studio.adapter.worksession

import org.jetbrains.annotations.NotNull
import org.springframework.transaction.annotation.Transactional
import pl.dormezo.hyperon.studio.adapter.common.converters.ElementTypeConverter
import pl.dormezo.hyperon.studio.adapter.common.converters.OperationConverter
import pl.dormezo.hyperon.studio.adapter.core.common.MppFacadeWrapper
import pl.dormezo.hyperon.studio.adapter.core.region.RegionVersionServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.worksession.RebaseServiceWrapper
import pl.dormezo.hyperon.studio.app.exception.WorkSessionEditDisabledStudioException
import pl.dormezo.hyperon.studio.app.exception.WorkSessionInvalidStatusStudioException
import pl.dormezo.hyperon.studio.app.exception.WorkSessionNotFoundException
import pl.dormezo.hyperon.studio.app.worksession.out.port.VerifyWorkSessionCohesionEvent
import pl.dormezo.hyperon.studio.app.worksession.out.port.VerifyWorkSessionCohesionPort
import pl.dormezo.hyperon.studio.common.util.date.DateTimeUtils
import pl.dormezo.hyperon.studio.domain.worksession.WorkSessionCohesionStatus
import pl.dormezo.hyperon.studio.domain.worksession.WorkSessionCohesionStatus.ChangedElement
import pl.dormezo.hyperon.studio.domain.worksession.WorkSessionCohesionStatus.ImpossibleToRebaseElement
import pl.dormezo.hyperon.studio.domain.worksession.WorkSessionCohesionStatus.PossibleToRebaseElement
import pl.dormezo.mpp.mp.api.dto.worksession.RebaseStatus
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSessionCohesionVerificationResult
import pl.dormezo.mpp.mp.service.util.FakeProcessProgressListener
import pl.dormezo.mpp.mp.service.worksession.WorkSessionInvalidStatusException
import pl.dormezo.mpp.mp.service.worksession.WorkSessionNoSessionException

open class VerifyWorkSessionCohesionAdapter(
    private val regionVersionServiceWrapper: RegionVersionServiceWrapper,
    private val mppFacadeWrapper: MppFacadeWrapper,
    private val rebaseServiceWrapper: RebaseServiceWrapper,
) : VerifyWorkSessionCohesionPort {

    /**
     * The region check, the cohesion verification and the rebase lookup all run inside this one
     * read-only transaction.
     */
    @Transactional(readOnly = true)
    override fun handle(@NotNull event: VerifyWorkSessionCohesionEvent): WorkSessionCohesionStatus {
        // validate region version
        val versionValidationResult = regionVersionServiceWrapper.isRegionVersionEditionDisabled(event.id)
        // An invalid result stops here, before the cohesion call is made, and the editionDisabled
        // flag from the result goes into the exception.
        if (!versionValidationResult.isValid) {
            throw WorkSessionEditDisabledStudioException(event.id, versionValidationResult.editionDisabled)
        }

        // Only the two library exceptions caught below are translated; any other exception thrown
        // inside this block propagates unchanged.
        try {
            val verificationResult = mppFacadeWrapper.verifyWorkSessionCohesion(event.id)

            val changedElements = mapChangedElements(verificationResult)
            // getRebaseStatus may return null, and both mappers then return empty lists, so a
            // session with nothing to rebase gets empty possible and impossible lists.
            val rebaseStatus = getRebaseStatus(verificationResult, event)
            val possibleToRebaseElements = mapPossibleToRebaseElements(rebaseStatus)
            val impossibleToRebaseElements = mapImpossibleToRebaseElements(rebaseStatus)
            // Each list is copied into a new mutable list before being passed to
            // WorkSessionCohesionStatus.
            return WorkSessionCohesionStatus(changedElements.toMutableList(),
                possibleToRebaseElements.toMutableList(),
                impossibleToRebaseElements.toMutableList(),
            )
        } catch(ex: WorkSessionInvalidStatusException) {
            throw WorkSessionInvalidStatusStudioException(event.id, ex)
        } catch (ex: WorkSessionNoSessionException) {
            throw WorkSessionNotFoundException(event.id, ex)
        }
    }

    /**
     * Produces one ChangedElement per DTO, in the same order; a null operationDate stays null
     * instead of being converted.
     */
    private fun mapChangedElements(verificationResult: WorkSessionCohesionVerificationResult): List<ChangedElement> {
        return verificationResult.changedElements()
            .map {
                ChangedElement(
                    it.code,
                    ElementTypeConverter.from(it.elementType),
                    it.regionVersion,
                    OperationConverter.from(it.operation),
                    it.operationDate?.let { date -> DateTimeUtils.toLocalDateTime(date) },
                    it.modifiedBy,
                )
            }
    }

    /**
     * A null rebaseStatus and a null elementsToRebase are handled the same way, and both give an
     * empty list.
     */
    private fun mapPossibleToRebaseElements(rebaseStatus: RebaseStatus?): List<PossibleToRebaseElement> {
        return if(rebaseStatus?.elementsToRebase == null) {
            emptyList()
        } else {
            return rebaseStatus.elementsToRebase.map {
                // Keeps both the old and the new operation together with the new base element id,
                // so the caller can see what a rebase would change.
                PossibleToRebaseElement(
                    it.code,
                    OperationConverter.from(it.operation),
                    OperationConverter.from(it.newOperation),
                    it.newBaseElementId,
                    it.lastOperationDate?.let { date -> DateTimeUtils.toLocalDateTime(date) },
                    it.lastOperationUser,
                    it.reasonWhyNotPossible,
                )
            }
        }
    }
    /**
     * Uses the same null handling as mapPossibleToRebaseElements, but these elements carry no new
     * operation or new base element id.
     */
    private fun mapImpossibleToRebaseElements(rebaseStatus: RebaseStatus?): List<ImpossibleToRebaseElement> {
        return  if(rebaseStatus?.elementsNotToRebase == null) {
            emptyList()
        } else {
            return rebaseStatus.elementsNotToRebase.map {
                ImpossibleToRebaseElement(
                    it.code,
                    OperationConverter.from(it.operation),
                    it.lastOperationDate?.let { date -> DateTimeUtils.toLocalDateTime(date) },
                    it.lastOperationUser,
                    it.reasonWhyNotPossible,
                )
            }
        }
    }

    /**
     * The rebase service is called only when toRebaseElements is neither null nor empty. For
     * example, an empty list returns null without calling the service, and a fresh
     * FakeProcessProgressListener is created for each call that is made.
     */
    private fun getRebaseStatus(verificationResult: WorkSessionCohesionVerificationResult,
        event: VerifyWorkSessionCohesionEvent): RebaseStatus? {
        return if(verificationResult.toRebaseElements().isNullOrEmpty()) {
            null
        } else {
            rebaseServiceWrapper.findElementsToRebase(
                event.id,
                FakeProcessProgressListener()
            )
        }
    }

}
