/*
 * Gathers the region operations of RegionPort into one interface: reading one region or all of
 * them, attaching and detaching, creating and deleting, export and import, and changes to versions
 * and timelines. Each member is an override with the same signature as in RegionPort, so an
 * implementation of this interface can be used wherever the port is expected. Every operation
 * takes a single query or command object and returns a result object.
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
import pl.dormezo.hyperon.studio.app.region.dto.UpdateVersionCommand
import pl.dormezo.hyperon.studio.app.region.dto.UpdateVersionResult
import pl.dormezo.hyperon.studio.app.region.`in`.port.RegionPort

interface RegionFacade : RegionPort {

    override fun get(query: GetRegionQuery): GetRegionResult

    /**
     * The return type is a non-null List, so callers get a list, possibly empty, and need no null
     * check.
     */
    override fun getAll(query: GetRegionListQuery): List<GetRegionListResult>

    override fun attach(command: AttachToRegionCommand): AttachToRegionResult

    override fun detach(command: DetachFromRegionCommand): DetachFromRegionResult

    override fun create(command: CreateRegionCommand): CreateRegionResult

    override fun delete(command: DeleteRegionCommand): DeleteRegionResult

    override fun export(command: ExportRegionCommand): ExportRegionResult

    /**
     * import is only a soft keyword in Kotlin, so it can name a method here without backticks.
     */
    override fun import(command: ImportRegionCommand): ImportRegionResult

    override fun cloneVersion(command: CloneVersionCommand): CloneVersionResult

    override fun deleteVersion(command: DeleteVersionCommand): DeleteVersionResult

    /**
     * UpdateVersionUseCase in this package works on the same UpdateVersionCommand and
     * UpdateVersionResult types.
     */
    override fun updateVersion(command: UpdateVersionCommand): UpdateVersionResult

    override fun addTimeline(command: AddTimelineCommand): AddTimelineResult

    override fun deleteTimeline(command: DeleteTimelineCommand): DeleteTimelineResult

}
