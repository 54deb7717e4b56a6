/*
 * Reports the result of checking a work session against changes made outside it since it started.
 * The from factory copies the three lists of the domain cohesion status into matching response
 * types, keeping their order and length.
 */
package pl.dormezo.hyperon.studio.app.worksession.`in`.adapter.mvc

import java.time.LocalDateTime
import pl.dormezo.hyperon.studio.domain.commons.ElementType
import pl.dormezo.hyperon.studio.domain.commons.Operation
import pl.dormezo.hyperon.studio.domain.worksession.WorkSessionCohesionStatus

/**
 * Elements changed outside the work session since it started, split into those changed in the
 * session too, those the session can be rebased onto and those it cannot.
 */
data class VerifyWorkSessionCohesionResponse(
    val changedElements: List<ChangedElement>,
    val possibleToRebaseElements: List<PossibleToRebaseElement>,
    val impossibleToRebaseElements: List<ImpossibleToRebaseElement>
) {
    /**
     * An element changed outside the session, with its type, region version, operation and who
     * changed it when.
     */
    data class ChangedElement(
        val code: String,
        val elementType: ElementType,
        val regionVersion: String?,
        val operation: Operation,
        val modificationDate: LocalDateTime?,
        val modifiedBy: String?
    )

    /**
     * An element the session can be rebased onto: newOperation and newBaseId are what the element
     * gets after the rebase.
     */
    data class PossibleToRebaseElement(
        val code: String,
        val operation: Operation,
        val newOperation: Operation,
        val newBaseId: Int,
        val modificationDate: LocalDateTime?,
        val modifiedBy: String?,
        val rebaseDescription: String?
    )

    /**
     * An element the session cannot be rebased onto, with the reason text in rebaseDescription
     * when there is one.
     */
    data class ImpossibleToRebaseElement(
        val code: String,
        val operation: Operation,
        val modificationDate: LocalDateTime?,
        val modifiedBy: String?,
        val rebaseDescription: String?
    )

    companion object {
        /**
         * Each list maps on its own, so an empty list in the status gives an empty list in the
         * reply.
         */
        fun from(status: WorkSessionCohesionStatus) = VerifyWorkSessionCohesionResponse(
            status.changedElements.map {
                ChangedElement(it.code, it.elementType, it.regionVersion, it.operation, it.modificationDate, it.modifiedBy)
            },
            status.possibleToRebaseElements.map {
                // Arguments are positional; operation and newOperation share a type, so swapping
                // them would still compile.
                PossibleToRebaseElement(
                    it.code, it.operation, it.newOperation, it.newBaseId, it.modificationDate, it.modifiedBy, it.rebaseDescription
                )
            },
            status.impossibleToRebaseElements.map {
                ImpossibleToRebaseElement(it.code, it.operation, it.modificationDate, it.modifiedBy, it.rebaseDescription)
            }
        )
    }
}
