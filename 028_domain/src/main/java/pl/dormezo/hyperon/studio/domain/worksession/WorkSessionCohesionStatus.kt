/*
 * Sorts a work session's elements into three mutable lists: changed elements, elements that can be
 * rebased and elements that cannot. Each nested class keeps the element code, its operation, and
 * an optional modification time and author.
 */
package pl.dormezo.hyperon.studio.domain.worksession

import java.time.LocalDateTime
import pl.dormezo.hyperon.studio.domain.commons.ElementType
import pl.dormezo.hyperon.studio.domain.commons.Operation

class WorkSessionCohesionStatus(
    val changedElements: MutableList<ChangedElement>,
    val possibleToRebaseElements: MutableList<PossibleToRebaseElement>,
    val impossibleToRebaseElements: MutableList<ImpossibleToRebaseElement>
) {
    class ChangedElement(
        val code: String,
        val elementType: ElementType,
        val regionVersion: String?,
        val operation: Operation,
        val modificationDate: LocalDateTime?,
        val modifiedBy: String?
    )

    /**
     * Adds the new operation and new base id the element would take after a rebase, plus an
     * optional description.
     */
    class PossibleToRebaseElement(
        val code: String,
        val operation: Operation,
        val newOperation: Operation,
        val newBaseId: Int,
        val modificationDate: LocalDateTime?,
        val modifiedBy: String?,
        val rebaseDescription: String?
    )

    /**
     * Like the rebasable case, but with no new operation or base id.
     */
    class ImpossibleToRebaseElement(
        val code: String,
        val operation: Operation,
        val modificationDate: LocalDateTime?,
        val modifiedBy: String?,
        val rebaseDescription: String?
    )
}
