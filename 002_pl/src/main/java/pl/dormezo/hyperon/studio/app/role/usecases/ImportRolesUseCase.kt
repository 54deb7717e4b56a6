/*
 * Imports roles from a spreadsheet in two stages. It first parses the command's input stream with
 * Apache POI's WorkbookFactory and validates the workbook. Only when validation reports no error
 * does it pass the file name and raw bytes to the import port and return that port's result as is.
 * Access is checked before anything is read.
 */
package pl.dormezo.hyperon.studio.app.role.usecases

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.common.label.LabelMessageFactory
import pl.dormezo.hyperon.studio.app.role.`in`.adapter.dto.ImportRolesCommand
import pl.dormezo.hyperon.studio.app.role.`in`.adapter.dto.ImportRolesResult
import pl.dormezo.hyperon.studio.app.role.out.port.ImportRolesEvent
import pl.dormezo.hyperon.studio.app.role.out.port.ImportRolesPort
import pl.dormezo.hyperon.studio.app.role.usecases.validation.ImportRolesValidator
import pl.dormezo.hyperon.studio.app.role.usecases.validation.RoleBusinessValidationException
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import org.apache.poi.ss.usermodel.Workbook
import org.apache.poi.ss.usermodel.WorkbookFactory

class ImportRolesUseCase : UseCase<ImportRolesCommand, ImportRolesResult> {

    constructor(
        importRolesPort: ImportRolesPort,
        authorizationFacade: AuthorizationFacade,
        labelMessageFactory: LabelMessageFactory
    ) : super() {
        this.importRolesPort = importRolesPort
        this.authorizationFacade = authorizationFacade
        this.labelMessageFactory = labelMessageFactory
    }

    private val importRolesPort: ImportRolesPort
    private val authorizationFacade: AuthorizationFacade
    private val labelMessageFactory: LabelMessageFactory
    override fun handle(input: ImportRolesCommand): ImportRolesResult {
        authorizationFacade.checkImportRolesAccess()
        val workbook: Workbook = WorkbookFactory.create(input.inputStream)
        // use closes the workbook even when validate throws, so the parsed workbook is released
        // before the port is called or before the exception propagates.
        workbook.use { validate(it) }
        val adapterEvent =
            ImportRolesEvent(input.fileName, input.bytes)
        return importRolesPort.handle(adapterEvent)
    }

    private fun validate(workbook: Workbook) {
        // A new validator is built for each call over this workbook. An error result becomes a
        // RoleBusinessValidationException carrying the whole result, which stops handle before the
        // port sees the file.
        val validationResult = ImportRolesValidator(workbook, labelMessageFactory).validate()
        if (validationResult.isError()) {
            throw RoleBusinessValidationException(validationResult)
        }
    }
}
