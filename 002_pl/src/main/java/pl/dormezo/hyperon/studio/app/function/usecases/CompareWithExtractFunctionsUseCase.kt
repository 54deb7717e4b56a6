/*
 * Compares the rows in an uploaded Excel extract with the function data stored for a profile and
 * returns the comparator's list of statuses. The steps run in a fixed order: first the access
 * check, then reading the file by its name and content, then loading the stored rows by profile
 * code, and last the comparison of the two row sets.
 */
package pl.dormezo.hyperon.studio.app.function.usecases

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.common.extract.ExtractComparisonStatusResult
import pl.dormezo.hyperon.studio.app.common.extract.ExtractExcelReader
import pl.dormezo.hyperon.studio.app.common.extract.ExtractedDataComparator
import pl.dormezo.hyperon.studio.app.function.dto.CompareWithExtractFunctionsCommand
import pl.dormezo.hyperon.studio.app.function.out.port.GetFunctionExtractedDataPort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

class CompareWithExtractFunctionsUseCase(
    private val getFunctionExtractedDataPort: GetFunctionExtractedDataPort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<CompareWithExtractFunctionsCommand, List<ExtractComparisonStatusResult>> {

    override fun handle(input: CompareWithExtractFunctionsCommand): List<ExtractComparisonStatusResult> {
        authorizationFacade.checkCompareWithExtractFunctionsAccess()

        val rowsFromFile = ExtractExcelReader.read(
            input.fileName,
            input.file
        )
        // The stored rows are loaded only after the file has been read, so a read that throws ends
        // the call before the port is asked for anything.
        val rowsFromDb = getFunctionExtractedDataPort.handle(input.profileCode)

        return ExtractedDataComparator.compare(rowsFromFile, rowsFromDb)
    }
}
