/*
 * Defines the inbound use-case boundary for regions. Each operation takes a single query or
 * command object and returns a matching result type; reads use Query types, while all changes,
 * plus export, use Command types. Request classes such as UpdateRegionRequest build these commands
 * with toCommand, and response classes such as UpdateVersionResponse are built from the results,
 * so no HTTP type appears in these signatures.
 */
package pl.dormezo.hyperon.studio.app.region.`in`.port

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

interface RegionPort {

    fun get(query: GetRegionQuery): GetRegionResult

    fun attach(command: AttachToRegionCommand): AttachToRegionResult

    fun detach(command: DetachFromRegionCommand): DetachFromRegionResult

    /**
     * The only operation returning a List; getRegionListing on the REST side likewise returns a
     * List of responses.
     */
    fun getAll(query: GetRegionListQuery): List<GetRegionListResult>

    fun delete(command: DeleteRegionCommand): DeleteRegionResult

    /**
     * The command comes from UpdateRegionRequest.toCommand, holding regionCode, profileCode and an
     * UpdateRegion with the possibly null description.
     */
    fun update(command: UpdateRegionCommand): UpdateRegionResult

    fun create(command: CreateRegionCommand): CreateRegionResult

    /**
     * Export is typed as a command rather than a query, while its REST counterpart exportRegion
     * takes only profileCode and returns a file resource.
     */
    fun export(command: ExportRegionCommand): ExportRegionResult

    fun import(command: ImportRegionCommand): ImportRegionResult

    fun cloneVersion(command: CloneVersionCommand): CloneVersionResult

    fun deleteVersion(command: DeleteVersionCommand): DeleteVersionResult

    /**
     * UpdateVersionCommand carries regionCode, versionNumber and profileCode plus the description;
     * the result's status is what UpdateVersionResponse.from passes back.
     */
    fun updateVersion(command: UpdateVersionCommand): UpdateVersionResult

    fun addTimeline(command: AddTimelineCommand): AddTimelineResult

    fun deleteTimeline(command: DeleteTimelineCommand): DeleteTimelineResult
}
