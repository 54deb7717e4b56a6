package pl.dormezo.hyperon.studio.app.tag.`in`.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.app.tag.dto.ExportTagListCommand
import pl.dormezo.hyperon.studio.app.tag.dto.ExportTagListResult
import pl.dormezo.hyperon.studio.app.tag.out.port.ExportTagListPort

/**
 * Use case for exporting the list of tags.
 */
class ExportTagListUseCase(
    private val exportTagListPort: ExportTagListPort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<ExportTagListCommand, ExportTagListResult> {

    /**
     * The command is never read and the port takes no arguments. The port's result is returned
     * unchanged after the access check, which can block the export only by throwing.
     */
    override fun handle(input: ExportTagListCommand): ExportTagListResult {
        // Check if user has access to export tags
        authorizationFacade.checkExportTagsAccess()

        // Call the port to export the tags
        return exportTagListPort.handle()
    }
}
