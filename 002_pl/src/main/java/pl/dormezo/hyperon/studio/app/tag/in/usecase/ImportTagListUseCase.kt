/*
 * Turns an uploaded spreadsheet into per-tag import results. After the access check, the stream is
 * parsed into a workbook and its first sheet is read into tags by TagExcelReader. Each tag is then
 * either rejected locally by the name check or handed to ImportTagPort, whose result is kept.
 * Results come back in the same order as the sheet rows.
 */
package pl.dormezo.hyperon.studio.app.tag.`in`.usecase

import org.apache.poi.ss.usermodel.WorkbookFactory
import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.common.label.LabelMessageFactory
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.app.tag.dto.ImportTagListCommand
import pl.dormezo.hyperon.studio.app.tag.dto.ImportTagListResult
import pl.dormezo.hyperon.studio.app.tag.out.port.ImportTagEvent
import pl.dormezo.hyperon.studio.app.tag.out.port.ImportTagPort
import pl.dormezo.hyperon.studio.domain.tag.TagImportResult

class ImportTagListUseCase(
    private val importTagPort: ImportTagPort,
    private val labelMessageFactory: LabelMessageFactory,
    private val authorizationFacade: AuthorizationFacade,
) : UseCase<ImportTagListCommand, ImportTagListResult> {

    override fun handle(input: ImportTagListCommand): ImportTagListResult {
        authorizationFacade.checkImportTagsAccess()

        // The stream is closed as soon as the workbook is built, and the workbook is closed
        // separately once its tags are read.
        val workbook = input.inputStream.use { stream ->
            WorkbookFactory.create(stream)
        }
        val tags = workbook.use { TagExcelReader.read(it) }

        // Tags failing validation are reported as errors and not passed to the port
        val list = tags
            .map(::ImportTagEvent)
            .map { validate(it) ?: importTagPort.handle(it) }

        return ImportTagListResult(list)
    }

    private fun validate(event: ImportTagEvent): TagImportResult? {
        if (!event.tag.name.matches(TAG_NAME_REGEX)) {
            return TagImportResult(
                tagName = event.tag.name,
                message = labelMessageFactory.create("code-contains-illegal-characters"),
                status = TagImportResult.Status.ERROR,
            )
        }

        return null
    }

    private companion object {

        /**
         * Only uppercase letters, digits, underscore and hyphen are allowed, with at least one
         * character: "TAG_1" passes, but "tag1" and "A B" fail.
         */
        val TAG_NAME_REGEX = "^[0-9A-Z_-]+$".toRegex()
    }
}
