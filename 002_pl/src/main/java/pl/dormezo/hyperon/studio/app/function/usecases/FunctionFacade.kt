/*
 * Declares the function operations of the application: reading, creating, renaming, updating,
 * deleting, importing, exporting, validating and extracting functions, plus history lookup,
 * historical restore and comparison against an extract. Each of its fifteen members overrides a
 * FunctionPort member without a body. An implementing class must therefore supply every one of
 * them, even any that FunctionPort itself might give a default body. Every operation takes a
 * single command or query object and returns a single result type.
 */
package pl.dormezo.hyperon.studio.app.function.usecases

import pl.dormezo.hyperon.studio.app.common.extract.ExtractComparisonStatusResult
import pl.dormezo.hyperon.studio.app.function.dto.CompareWithExtractFunctionsCommand
import pl.dormezo.hyperon.studio.app.function.dto.CreateFunctionCommand
import pl.dormezo.hyperon.studio.app.function.dto.CreateFunctionResult
import pl.dormezo.hyperon.studio.app.function.dto.DeleteFunctionsCommand
import pl.dormezo.hyperon.studio.app.function.dto.DeleteFunctionsResult
import pl.dormezo.hyperon.studio.app.function.dto.ExportHistoricalFunctionCommand
import pl.dormezo.hyperon.studio.app.function.dto.ExportHistoricalFunctionResult
import pl.dormezo.hyperon.studio.app.function.dto.ExportManyFunction
import pl.dormezo.hyperon.studio.app.function.dto.ExportManyFunctionCommand
import pl.dormezo.hyperon.studio.app.function.dto.ExtractFunctionsCommand
import pl.dormezo.hyperon.studio.app.function.dto.ExtractFunctionsResult
import pl.dormezo.hyperon.studio.app.function.dto.GetFunctionHistoryQuery
import pl.dormezo.hyperon.studio.app.function.dto.GetFunctionListingQuery
import pl.dormezo.hyperon.studio.app.function.dto.GetFunctionListingResult
import pl.dormezo.hyperon.studio.app.function.dto.GetFunctionQuery
import pl.dormezo.hyperon.studio.app.function.dto.GetFunctionResult
import pl.dormezo.hyperon.studio.app.function.dto.GetHistoricalFunctionQuery
import pl.dormezo.hyperon.studio.app.function.dto.GetHistoricalFunctionResult
import pl.dormezo.hyperon.studio.app.function.dto.ImportMultipleFunctionsZipCommand
import pl.dormezo.hyperon.studio.app.function.dto.ImportMultipleFunctionsZipResult
import pl.dormezo.hyperon.studio.app.function.dto.RenameFunctionCommand
import pl.dormezo.hyperon.studio.app.function.dto.RenameFunctionResult
import pl.dormezo.hyperon.studio.app.function.dto.RestoreHistoricalFunctionResult
import pl.dormezo.hyperon.studio.app.function.dto.RestoreHistoricalFunctionsCommand
import pl.dormezo.hyperon.studio.app.function.dto.UpdateFunctionCommand
import pl.dormezo.hyperon.studio.app.function.dto.UpdateFunctionResult
import pl.dormezo.hyperon.studio.app.function.dto.ValidateFunctionCommand
import pl.dormezo.hyperon.studio.app.function.dto.ValidateFunctionResult
import pl.dormezo.hyperon.studio.app.function.`in`.port.FunctionPort
import pl.dormezo.hyperon.studio.domain.function.StudioFunctionHistoryEvent

interface FunctionFacade : FunctionPort {

    override fun getFunction(query: GetFunctionQuery): GetFunctionResult

    override fun createFunction(command: CreateFunctionCommand): CreateFunctionResult

    override fun renameFunction(query: RenameFunctionCommand): RenameFunctionResult

    override fun updateFunction(command: UpdateFunctionCommand): UpdateFunctionResult

    override fun importMultipleFunctionsZip(command: ImportMultipleFunctionsZipCommand): ImportMultipleFunctionsZipResult

    override fun deleteFunctions(command: DeleteFunctionsCommand): DeleteFunctionsResult

    /**
     * Returns the domain history events as a plain list rather than a result wrapper, the same
     * type GetFunctionHistoryUseCase produces.
     */
    override fun getFunctionHistory(query: GetFunctionHistoryQuery): List<StudioFunctionHistoryEvent>

    override fun getHistoricalFunction(query: GetHistoricalFunctionQuery): GetHistoricalFunctionResult

    /**
     * Returns a list of ExtractComparisonStatusResult, a type from the shared common.extract
     * package rather than the function DTO package.
     */
    override fun compareWithExtract(command: CompareWithExtractFunctionsCommand): List<ExtractComparisonStatusResult>

    override fun exportManyFunction(command: ExportManyFunctionCommand): ExportManyFunction

    override fun exportHistoricalFunction(command: ExportHistoricalFunctionCommand): ExportHistoricalFunctionResult

    /**
     * Has the same command and result types as ExtractFunctionsUseCase, whose result carries the
     * serialized xlsx workbook bytes.
     */
    override fun extractFunctions(command: ExtractFunctionsCommand): ExtractFunctionsResult

    /**
     * Has the same query and result types as GetFunctionListingUseCase, whose result pairs the
     * listing returned by the port with a separately counted total.
     */
    override fun getFunctionListing(query: GetFunctionListingQuery): GetFunctionListingResult

    override fun validate(command: ValidateFunctionCommand): ValidateFunctionResult

    override fun restoreHistoricalFunction(command: RestoreHistoricalFunctionsCommand): RestoreHistoricalFunctionResult
}
