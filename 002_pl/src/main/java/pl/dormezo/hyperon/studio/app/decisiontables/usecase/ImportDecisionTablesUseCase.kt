/*
 * Imports decision tables from an uploaded file, choosing the importer by the file's declared
 * content type. handle checks access, then routes ZIP uploads to ImportZipDecisionTablesPort and
 * XLSX uploads to ImportXlsxDecisionTablePort, each through an event built from the command. The
 * chosen port's value is returned as the result.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.usecase

import pl.dormezo.hyperon.studio.app.common.FileTypeMime
import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.decisiontables.dto.ImportDecisionTablesCommand
import pl.dormezo.hyperon.studio.app.decisiontables.dto.ImportDecisionTablesResult
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.ImportXlsxDecisionTableEvent
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.ImportXlsxDecisionTablePort
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.ImportZipDecisionTablesEvent
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.ImportZipDecisionTablesPort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

/**
 * Takes the two importer ports and the facade that guards access to the import.
 */
class ImportDecisionTablesUseCase(
    private val importZipDecisionTablesPort: ImportZipDecisionTablesPort,
    private val importXlsxDecisionTablePort: ImportXlsxDecisionTablePort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<ImportDecisionTablesCommand, ImportDecisionTablesResult> {
    /**
     * with makes the facade the receiver, so the access check is called unqualified, and
     * return@with leaves the lambda with the value of the when.
     */
    override fun handle(input: ImportDecisionTablesCommand) = with(authorizationFacade) {
        checkImportDecisionTablesAccess()
        val contentType = input.multipartFile.contentType

        // ZIP is tested before XLSX, and only the declared content type is inspected, never the
        // file bytes. Any other type throws UnsupportedOperationException with that type in its
        // message.
        return@with when {
            FileTypeMime.ZIP.mime.contains(contentType) -> importDecisionTablesFromZip(input)
            FileTypeMime.XLSX.mime.contains(contentType) -> importDecisionTableFromXlsx(input)
            else -> throw UnsupportedOperationException("Unsupported contentType $contentType")
        }
    }

    /**
     * Both importers must return ImportDecisionTablesResult, because the value of the when is what
     * handle returns.
     */
    private fun importDecisionTableFromXlsx(input: ImportDecisionTablesCommand) =
        ImportXlsxDecisionTableEvent.from(input)
            .let { importXlsxDecisionTablePort.handle(it) }


    private fun importDecisionTablesFromZip(input: ImportDecisionTablesCommand) =
        ImportZipDecisionTablesEvent.from(input)
            .let { importZipDecisionTablesPort.handle(it) }
}
