/*
 * Declares the inbound port for function use cases. Callers hand each method one command or query
 * object and get back a result object, so adapters depend only on these DTOs and never on the
 * class that implements the port. The interface holds no state and imposes no call order, so any
 * sequencing between operations is left to callers and implementers.
 */
package pl.dormezo.hyperon.studio.app.function.`in`.port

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
import pl.dormezo.hyperon.studio.domain.function.StudioFunctionHistoryEvent

/**
 * The fifteen operations cover reading, creating, renaming and updating single functions, zip
 * import, deleting several functions, history browsing and restoring, extract comparison and
 * extraction, export, listing and validation.
 */
interface FunctionPort {

    fun getFunction(query: GetFunctionQuery): GetFunctionResult

    fun createFunction(command: CreateFunctionCommand): CreateFunctionResult

    fun renameFunction(query: RenameFunctionCommand): RenameFunctionResult

    fun updateFunction(command: UpdateFunctionCommand): UpdateFunctionResult

    fun importMultipleFunctionsZip(command: ImportMultipleFunctionsZipCommand): ImportMultipleFunctionsZipResult

    fun deleteFunctions(command: DeleteFunctionsCommand): DeleteFunctionsResult

    /**
     * Unlike the other reads, this returns domain history events directly rather than a result
     * DTO, so callers work with the domain type itself.
     */
    fun getFunctionHistory(query: GetFunctionHistoryQuery): List<StudioFunctionHistoryEvent>

    fun getHistoricalFunction(query: GetHistoricalFunctionQuery): GetHistoricalFunctionResult

    /**
     * Returns a list of ExtractComparisonStatusResult, a type from the common extract package
     * rather than a function-specific DTO.
     */
    fun compareWithExtract(command: CompareWithExtractFunctionsCommand): List<ExtractComparisonStatusResult>

    /**
     * Returns ExportManyFunction itself rather than a type with a Result suffix, unlike
     * exportHistoricalFunction.
     */
    fun exportManyFunction(command: ExportManyFunctionCommand): ExportManyFunction

    fun exportHistoricalFunction(command: ExportHistoricalFunctionCommand): ExportHistoricalFunctionResult

    fun extractFunctions(command: ExtractFunctionsCommand): ExtractFunctionsResult

    fun getFunctionListing(query: GetFunctionListingQuery): GetFunctionListingResult

    fun validate(command: ValidateFunctionCommand): ValidateFunctionResult

    /**
     * Takes a command named for several historical functions but returns a single result object.
     */
    fun restoreHistoricalFunction(command: RestoreHistoricalFunctionsCommand): RestoreHistoricalFunctionResult
}
