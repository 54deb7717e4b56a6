/*
 * Implements RegionFacade as a pure dispatcher. Each of its fourteen operations hands its query or
 * command unchanged to one injected use case and returns that use case's result as is. The facade
 * holds no state, does no validation or access checks and catches nothing. Exceptions thrown by a
 * use case, such as the work-session conflicts raised by the delete use cases, therefore reach the
 * caller directly. Authorization and step order live in the use cases, so changing behaviour means
 * changing a use case. Adding an operation means adding a constructor parameter and a one-line
 * delegate here.
 */
package pl.dormezo.hyperon.studio.app.region.usecase

import pl.dormezo.hyperon.studio.app.region.dto.AddTimelineCommand
import pl.dormezo.hyperon.studio.app.region.dto.AddTimelineResult
import pl.dormezo.hyperon.studio.app.region.dto.AttachToRegionCommand
import pl.dormezo.hyperon.studio.app.region.dto.AttachToRegionResult
import pl.dormezo.hyperon.studio.app.region.dto.CloneVersionCommand
import pl.dormezo.hyperon.studio.app.region.dto.CloneVersionResult
import pl.dormezo.hyperon.studio.app.region.dto.CreateRegionCommand
import pl.dormezo.hyperon.studio.app.region.dto.CreateRegionResult
import pl.dormezo.hyperon.studio.app.region.dto.DeleteRegionCommand
import pl.dormezo.hyperon.studio.app.region.dto.DeleteRegionResult
import pl.dormezo.hyperon.studio.app.region.dto.DeleteTimelineCommand
import pl.dormezo.hyperon.studio.app.region.dto.DeleteTimelineResult
import pl.dormezo.hyperon.studio.app.region.dto.DeleteVersionCommand
import pl.dormezo.hyperon.studio.app.region.dto.DeleteVersionResult
import pl.dormezo.hyperon.studio.app.region.dto.DetachFromRegionCommand
import pl.dormezo.hyperon.studio.app.region.dto.DetachFromRegionResult
import pl.dormezo.hyperon.studio.app.region.dto.ExportRegionCommand
import pl.dormezo.hyperon.studio.app.region.dto.ExportRegionResult
import pl.dormezo.hyperon.studio.app.region.dto.GetRegionListQuery
import pl.dormezo.hyperon.studio.app.region.dto.GetRegionListResult
import pl.dormezo.hyperon.studio.app.region.dto.GetRegionQuery
import pl.dormezo.hyperon.studio.app.region.dto.GetRegionResult
import pl.dormezo.hyperon.studio.app.region.dto.ImportRegionCommand
import pl.dormezo.hyperon.studio.app.region.dto.ImportRegionResult
import pl.dormezo.hyperon.studio.app.region.dto.UpdateRegionCommand
import pl.dormezo.hyperon.studio.app.region.dto.UpdateRegionResult
import pl.dormezo.hyperon.studio.app.region.dto.UpdateVersionCommand
import pl.dormezo.hyperon.studio.app.region.dto.UpdateVersionResult

/**
 * Every constructor parameter has a distinct use-case type, so the compiler rejects wiring one
 * handler into another's slot, and the wiring must supply all fourteen.
 */
class DefaultRegionFacade(
    private val getRegionUseCase: GetRegionUseCase,
    private val getRegionListUseCase: GetRegionListUseCase,
    private val attachToRegionVersionsUseCase: AttachToRegionUseCase,
    private val detachFromRegionUseCase: DetachFromRegionUseCase,
    private val createRegionUseCase: CreateRegionUseCase,
    private val deleteRegionUseCase: DeleteRegionUseCase,
    private val updateRegionUseCase: UpdateRegionUseCase,
    private val exportRegionUseCase: ExportRegionUseCase,
    private val importRegionUseCase: ImportRegionUseCase,
    private val cloneVersionUseCase: CloneVersionUseCase,
    private val deleteVersionUseCase: DeleteVersionUseCase,
    private val updateVersionUseCase: UpdateVersionUseCase,
    private val addTimelineUseCase: AddTimelineUseCase,
    private val deleteTimelineUseCase: DeleteTimelineUseCase
) : RegionFacade {

    /**
     * Read operations: get returns a single result object, and getAll passes through whatever list
     * the list use case builds, empty or not, with no filtering or sorting here.
     */
    override fun get(query: GetRegionQuery): GetRegionResult = getRegionUseCase.handle(query)

    override fun getAll(query: GetRegionListQuery): List<GetRegionListResult> = getRegionListUseCase.handle(query)

    /**
     * attach goes to the field named attachToRegionVersionsUseCase, whose type is
     * AttachToRegionUseCase; detach uses its own handler.
     */
    override fun attach(command: AttachToRegionCommand): AttachToRegionResult = attachToRegionVersionsUseCase.handle(command)

    override fun detach(command: DetachFromRegionCommand): DetachFromRegionResult = detachFromRegionUseCase.handle(command)

    /**
     * delete, deleteVersion and deleteTimeline run their access checks inside their use cases, and
     * the first two also refuse while a work session is active, so these calls can throw.
     */
    override fun delete(command: DeleteRegionCommand): DeleteRegionResult = deleteRegionUseCase.handle(command)

    override fun create(command: CreateRegionCommand): CreateRegionResult = createRegionUseCase.handle(command)

    override fun update(command: UpdateRegionCommand): UpdateRegionResult = updateRegionUseCase.handle(command)

    override fun export(command: ExportRegionCommand): ExportRegionResult = exportRegionUseCase.handle(command)

    override fun import(command: ImportRegionCommand): ImportRegionResult = importRegionUseCase.handle(command)

    override fun cloneVersion(command: CloneVersionCommand): CloneVersionResult = cloneVersionUseCase.handle(command)

    override fun deleteVersion(command: DeleteVersionCommand): DeleteVersionResult = deleteVersionUseCase.handle(command)

    override fun updateVersion(command: UpdateVersionCommand): UpdateVersionResult = updateVersionUseCase.handle(command)

    /**
     * The timeline pair is asymmetric: deletion identifies the timeline only by region and profile
     * code.
     */
    override fun addTimeline(command: AddTimelineCommand): AddTimelineResult = addTimelineUseCase.handle(command)

    override fun deleteTimeline(command: DeleteTimelineCommand): DeleteTimelineResult = deleteTimelineUseCase.handle(command)
}
