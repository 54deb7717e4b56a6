/*
 * Reads decision table data from an uploaded Excel extract and compares it with the data the port
 * returns for a profile, after an access check.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.common.extract.ExtractComparisonStatusResult
import pl.dormezo.hyperon.studio.app.common.extract.ExtractExcelReader
import pl.dormezo.hyperon.studio.app.common.extract.ExtractedDataComparator
import pl.dormezo.hyperon.studio.app.decisiontables.dto.CompareWithExtractDecisionTableCommand
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.GetDecisionTableExtractedDataPort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

class CompareWithExtractDecisionTableUseCase(
    private val getDecisionTableExtractedDataPort: GetDecisionTableExtractedDataPort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<CompareWithExtractDecisionTableCommand, List<ExtractComparisonStatusResult>> {

    /**
     * The access check runs before the file is parsed or the store is read, so a caller without
     * the right fails before either is done. The file data goes to the comparator first and the
     * stored data second, and the comparator's list is returned unchanged.
     */
    override fun handle(input: CompareWithExtractDecisionTableCommand): List<ExtractComparisonStatusResult> {
        authorizationFacade.checkCompareWithExtractDecisionTablesAccess()
        val fromFile = ExtractExcelReader.read(input.fileName, input.file)
        val fromDB = getDecisionTableExtractedDataPort.handle(input.profileCode)
        return ExtractedDataComparator.compare(fromFile, fromDB)
    }
}
