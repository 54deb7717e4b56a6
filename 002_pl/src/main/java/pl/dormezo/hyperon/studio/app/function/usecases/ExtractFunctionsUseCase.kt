/*
 * Exports chosen functions of a profile as xlsx bytes. handle runs the access check first and
 * fetches the profile's function listing in one request with no filters. It keeps only functions
 * whose code is among the requested codes, then builds the workbook and returns its serialized
 * bytes.
 */
package pl.dormezo.hyperon.studio.app.function.usecases

import java.io.ByteArrayOutputStream

import org.apache.poi.ss.usermodel.Workbook

import pl.dormezo.hyperon.studio.app.common.PAGE_REQUEST_MAX
import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.function.dto.ExtractFunctionsCommand
import pl.dormezo.hyperon.studio.app.function.dto.ExtractFunctionsResult
import pl.dormezo.hyperon.studio.app.function.out.port.GetFunctionListingEvent
import pl.dormezo.hyperon.studio.app.function.out.port.GetFunctionListingPort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.domain.function.StudioFunction

class ExtractFunctionsUseCase(
    private val getFunctionListingPort: GetFunctionListingPort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<ExtractFunctionsCommand, ExtractFunctionsResult> {

    override fun handle(input: ExtractFunctionsCommand): ExtractFunctionsResult {
        authorizationFacade.checkExtractFunctionsAccess()
        val event = GetFunctionListingEvent(
            profileCode = input.profileCode,
            pageable = PAGE_REQUEST_MAX,
            filters = GetFunctionListingEvent.Filters.EMPTY
        )
        // Rows follow listing order, not input order. A requested code missing from the listing
        // gives no row, and an empty code set yields only the header row.
        return getFunctionListingPort.handle(event)
            .filter { existingInInputList(it, input) }
            .let { ExtractExcelCreator.create(it) }
            .let { buildByteArray(it) }
            .let { ExtractFunctionsResult(it) }
    }

    private fun buildByteArray(workbook: Workbook): ByteArray {
        val stream = ByteArrayOutputStream()
        // The workbook is written before it is closed, and the bytes are copied out of the stream
        // afterwards.
        workbook.write(stream)
        workbook.close()
        return stream.toByteArray()
    }

    private fun existingInInputList(
        function: StudioFunction,
        input: ExtractFunctionsCommand
    ) = function.code.code in input.codes
}
