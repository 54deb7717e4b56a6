/*
 * Exposes the studio's function operations through the FunctionFacade interface by handing each
 * request to one dedicated use case. Every override passes its query or command object unchanged
 * to that use case's handle method and returns whatever it produces. Authorization, validation and
 * persistence therefore all happen inside the use cases and their ports. The class holds no state
 * beyond its fifteen injected use cases, and no method depends on another having been called
 * first.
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
import pl.dormezo.hyperon.studio.domain.function.StudioFunctionHistoryEvent

/**
 * Each constructor parameter serves exactly one override below. Adding an operation means adding
 * both a use case parameter and a matching override here.
 */
internal class DefaultFunctionFacade(
    private val getFunctionUseCase: GetFunctionUseCase,
    private val getFunctionListingUseCase: GetFunctionListingUseCase,
    private val createFunctionUseCase: CreateFunctionUseCase,
    private val updateFunctionUseCase: UpdateFunctionUseCase,
    private val renameFunctionUseCase: RenameFunctionUseCase,
    private val deleteFunctionsUseCase: DeleteFunctionsUseCase,
    private val extractFunctionsUseCase: ExtractFunctionsUseCase,
    private val compareWithExtractFunctionsUseCase: CompareWithExtractFunctionsUseCase,
    private val importFunctionZipUseCase: ImportZipFunctionUseCase,
    private val exportManyFunctionUseCase: ExportManyFunctionUseCase,
    private val getFunctionHistoryUseCase: GetFunctionHistoryUseCase,
    private val getHistoricalFunctionUseCase: GetHistoricalFunctionUseCase,
    private val exportHistoricalFunctionUseCase: ExportHistoricalFunctionUseCase,
    private val validationFunctionUseCase: ValidateFunctionUseCase,
    private val restoreHistoricalFunctionUseCase: RestoreHistoricalFunctionUseCase
) : FunctionFacade {

    /**
     * Nothing in this class catches exceptions, so any failure raised by a use case while loading
     * or changing data reaches the caller directly.
     */
    override fun getFunction(query: GetFunctionQuery): GetFunctionResult {
        return getFunctionUseCase.handle(query)
    }

    override fun createFunction(command: CreateFunctionCommand): CreateFunctionResult {
        return createFunctionUseCase.handle(command)
    }

    /**
     * The parameter is named query but is a RenameFunctionCommand, forwarded as is to the rename
     * use case.
     */
    override fun renameFunction(query: RenameFunctionCommand): RenameFunctionResult {
        return renameFunctionUseCase.handle(query)
    }

    override fun updateFunction(command: UpdateFunctionCommand): UpdateFunctionResult {
        return updateFunctionUseCase.handle(command)
    }

    /**
     * The zip import is served by the field typed ImportZipFunctionUseCase. The command goes
     * through without any inspection here.
     */
    override fun importMultipleFunctionsZip(command: ImportMultipleFunctionsZipCommand): ImportMultipleFunctionsZipResult {
        return importFunctionZipUseCase.handle(command)
    }

    override fun deleteFunctions(command: DeleteFunctionsCommand): DeleteFunctionsResult {
        return deleteFunctionsUseCase.handle(command)
    }

    /**
     * Unlike the other reads, history comes back as a plain list of domain
     * StudioFunctionHistoryEvent entries rather than a dedicated result object.
     */
    override fun getFunctionHistory(query: GetFunctionHistoryQuery): List<StudioFunctionHistoryEvent> {
        return getFunctionHistoryUseCase.handle(query)
    }

    override fun getHistoricalFunction(query: GetHistoricalFunctionQuery): GetHistoricalFunctionResult {
        return getHistoricalFunctionUseCase.handle(query)
    }

    override fun extractFunctions(command: ExtractFunctionsCommand): ExtractFunctionsResult {
        return extractFunctionsUseCase.handle(command)
    }

    /**
     * The comparison statuses are returned as a bare list, with no wrapping result object.
     */
    override fun compareWithExtract(command: CompareWithExtractFunctionsCommand): List<ExtractComparisonStatusResult> {
        return compareWithExtractFunctionsUseCase.handle(command)
    }

    override fun exportManyFunction(command: ExportManyFunctionCommand): ExportManyFunction {
        return exportManyFunctionUseCase.handle(command)
    }

    override fun exportHistoricalFunction(command: ExportHistoricalFunctionCommand): ExportHistoricalFunctionResult {
        return exportHistoricalFunctionUseCase.handle(command)
    }

    override fun getFunctionListing(query: GetFunctionListingQuery): GetFunctionListingResult {
        return getFunctionListingUseCase.handle(query)
    }

    override fun validate(command: ValidateFunctionCommand): ValidateFunctionResult {
        return validationFunctionUseCase.handle(command)
    }

    /**
     * The plural RestoreHistoricalFunctionsCommand produces a single
     * RestoreHistoricalFunctionResult, taken directly from the use case.
     */
    override fun restoreHistoricalFunction(command: RestoreHistoricalFunctionsCommand): RestoreHistoricalFunctionResult {
        return restoreHistoricalFunctionUseCase.handle(command)
    }
}
