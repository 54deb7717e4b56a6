/*
 * Builds the single FunctionFacade bean by creating every function use case from the output ports
 * that Spring injects into this configuration's constructor. The bean method constructs each use
 * case with only the ports it needs and passes them all to DefaultFunctionFacade, so callers reach
 * these operations through that one facade. Every use case receives the same authorizationFacade
 * instance, and several ports are shared: getFunctionHistoryPort serves history listing,
 * historical fetch, historical export and restore. SupportedFunctionTypeFacade arrives as a
 * parameter of the bean method rather than as a constructor field, and it reaches only the create,
 * update and restore use cases.
 */
package pl.dormezo.hyperon.studio.app.function

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration

import pl.dormezo.hyperon.studio.app.decisiontables.out.port.GetCachedFunctionAccessCategoriesPort
import pl.dormezo.hyperon.studio.app.function.out.port.CountFunctionsPort
import pl.dormezo.hyperon.studio.app.function.out.port.CreateFunctionPort
import pl.dormezo.hyperon.studio.app.function.out.port.DeleteFunctionsPort
import pl.dormezo.hyperon.studio.app.function.out.port.ExistFunctionPort
import pl.dormezo.hyperon.studio.app.function.out.port.ExportHistoricalFunctionPort
import pl.dormezo.hyperon.studio.app.function.out.port.ExportManyFunctionPort
import pl.dormezo.hyperon.studio.app.function.out.port.GetFunctionExtractedDataPort
import pl.dormezo.hyperon.studio.app.function.out.port.GetFunctionHistoryPort
import pl.dormezo.hyperon.studio.app.function.out.port.GetFunctionListingPort
import pl.dormezo.hyperon.studio.app.function.out.port.GetFunctionPort
import pl.dormezo.hyperon.studio.app.function.out.port.GetHistoricalFunctionPort
import pl.dormezo.hyperon.studio.app.function.out.port.ImportMultipleFunctionsZipPort
import pl.dormezo.hyperon.studio.app.function.out.port.RenameFunctionPort
import pl.dormezo.hyperon.studio.app.function.out.port.UpdateFunctionPort
import pl.dormezo.hyperon.studio.app.function.out.port.ValidateFunctionPort
import pl.dormezo.hyperon.studio.app.function.usecases.CompareWithExtractFunctionsUseCase
import pl.dormezo.hyperon.studio.app.function.usecases.CreateFunctionUseCase
import pl.dormezo.hyperon.studio.app.function.usecases.DefaultFunctionFacade
import pl.dormezo.hyperon.studio.app.function.usecases.DeleteFunctionsUseCase
import pl.dormezo.hyperon.studio.app.function.usecases.ExportHistoricalFunctionUseCase
import pl.dormezo.hyperon.studio.app.function.usecases.ExportManyFunctionUseCase
import pl.dormezo.hyperon.studio.app.function.usecases.ExtractFunctionsUseCase
import pl.dormezo.hyperon.studio.app.function.usecases.FunctionFacade
import pl.dormezo.hyperon.studio.app.function.usecases.GetFunctionHistoryUseCase
import pl.dormezo.hyperon.studio.app.function.usecases.GetFunctionListingUseCase
import pl.dormezo.hyperon.studio.app.function.usecases.GetFunctionUseCase
import pl.dormezo.hyperon.studio.app.function.usecases.GetHistoricalFunctionUseCase
import pl.dormezo.hyperon.studio.app.function.usecases.ImportZipFunctionUseCase
import pl.dormezo.hyperon.studio.app.function.usecases.RenameFunctionUseCase
import pl.dormezo.hyperon.studio.app.function.usecases.RestoreHistoricalFunctionUseCase
import pl.dormezo.hyperon.studio.app.function.usecases.UpdateFunctionUseCase
import pl.dormezo.hyperon.studio.app.function.usecases.ValidateFunctionUseCase
import pl.dormezo.hyperon.studio.app.profile.out.port.GetProfilesPort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.app.security.port.out.CheckRightPort

@Configuration(proxyBeanMethods = false)
class FunctionAppConfiguration(
	private val getFunctionPort: GetFunctionPort,
	private val createFunctionPort: CreateFunctionPort,
	private val renameFunctionPort: RenameFunctionPort,
	private val updateFunctionPort: UpdateFunctionPort,
	private val importMultipleFunctionsZipPort: ImportMultipleFunctionsZipPort,
	private val deleteFunctionsPort: DeleteFunctionsPort,
	private val getFunctionHistoryPort: GetFunctionHistoryPort,
	private val getHistoricalFunctionPort: GetHistoricalFunctionPort,
	private val compareExtractedFunctionsPort: GetFunctionExtractedDataPort,
	private val exportManyFunctionPort: ExportManyFunctionPort,
	private val exportHistoricalFunctionPort: ExportHistoricalFunctionPort,
	private val getFunctionListingPort: GetFunctionListingPort,
	private val countFunctionsPort: CountFunctionsPort,
	private val validateFunctionPort: ValidateFunctionPort,
	private val authorizationFacade: AuthorizationFacade,
	private val getProfilesPort: GetProfilesPort,
	private val existFunctionPort: ExistFunctionPort,
	private val getCachedFunctionAccessCategoriesPort: GetCachedFunctionAccessCategoriesPort,
	private val checkRightPort: CheckRightPort
) {
	/**
	 * The use cases are created inline and are not registered as beans, so they exist only inside
	 * the returned facade and cannot be injected anywhere else. ValidateFunctionUseCase is the
	 * only one built with positional arguments, so reordering its constructor parameters would
	 * silently swap validateFunctionPort and authorizationFacade if their types ever matched.
	 * RestoreHistoricalFunctionUseCase gets the widest set: it takes the current-function, history
	 * and historical-version read ports together with updateFunctionPort and the supported types.
	 * Create and rename both take getCachedFunctionAccessCategoriesPort, checkRightPort and
	 * existFunctionPort. The listing use case receives countFunctionsPort alongside
	 * getFunctionListingPort, while the extract use case reuses getFunctionListingPort without the
	 * count port. The history, historical and historical-export use cases all share
	 * getFunctionHistoryPort.
	 */
	@Bean
	internal fun functionFacade(
		supportedFunctionTypeFacade: SupportedFunctionTypeFacade
	): FunctionFacade = DefaultFunctionFacade(
		getFunctionUseCase = GetFunctionUseCase(
			getFunctionPort = getFunctionPort,
			authorizationFacade = authorizationFacade
		),
		getFunctionListingUseCase = GetFunctionListingUseCase(
			getFunctionListingPort = getFunctionListingPort,
			countFunctionsPort = countFunctionsPort,
			authorizationFacade = authorizationFacade
		),
		createFunctionUseCase = CreateFunctionUseCase(
			createFunctionPort = createFunctionPort,
			authorizationFacade = authorizationFacade,
			getProfilesPort = getProfilesPort,
			getCachedFunctionAccessCategoriesPort = getCachedFunctionAccessCategoriesPort,
			checkRightPort = checkRightPort,
			supportedFunctionTypeFacade = supportedFunctionTypeFacade,
			existFunctionPort = existFunctionPort
		),
		updateFunctionUseCase = UpdateFunctionUseCase(
			updateFunctionPort = updateFunctionPort,
			authorizationFacade = authorizationFacade,
			supportedFunctionTypeFacade = supportedFunctionTypeFacade
		),
		renameFunctionUseCase = RenameFunctionUseCase(
			renameFunctionPort = renameFunctionPort,
			authorizationFacade = authorizationFacade,
			getCachedFunctionAccessCategoriesPort = getCachedFunctionAccessCategoriesPort,
			checkRightPort = checkRightPort,
			existFunctionPort = existFunctionPort
		),
		deleteFunctionsUseCase = DeleteFunctionsUseCase(
			deleteFunctionsPort = deleteFunctionsPort,
			authorizationFacade = authorizationFacade
		),
		extractFunctionsUseCase = ExtractFunctionsUseCase(
			getFunctionListingPort = getFunctionListingPort,
			authorizationFacade = authorizationFacade
		),
		compareWithExtractFunctionsUseCase = CompareWithExtractFunctionsUseCase(
			getFunctionExtractedDataPort = compareExtractedFunctionsPort,
			authorizationFacade = authorizationFacade
		),
		importFunctionZipUseCase = ImportZipFunctionUseCase(
			importMultipleFunctionsZipPort = importMultipleFunctionsZipPort,
			authorizationFacade = authorizationFacade
		),
		exportManyFunctionUseCase = ExportManyFunctionUseCase(
			exportManyFunctionPort = exportManyFunctionPort,
			authorizationFacade = authorizationFacade
		),
		getFunctionHistoryUseCase = GetFunctionHistoryUseCase(
			getFunctionHistoryPort = getFunctionHistoryPort,
			authorizationFacade = authorizationFacade
		),
		getHistoricalFunctionUseCase = GetHistoricalFunctionUseCase(
			getFunctionHistoryPort = getFunctionHistoryPort,
			getHistoricalFunctionPort = getHistoricalFunctionPort,
			authorizationFacade = authorizationFacade
		),
		exportHistoricalFunctionUseCase = ExportHistoricalFunctionUseCase(
			getFunctionHistoryPort = getFunctionHistoryPort,
			exportHistoricalFunctionPort = exportHistoricalFunctionPort,
			authorizationFacade = authorizationFacade
		),
		validationFunctionUseCase = ValidateFunctionUseCase(
			validateFunctionPort,
			authorizationFacade
		),
		restoreHistoricalFunctionUseCase = RestoreHistoricalFunctionUseCase(
			getFunctionPort = getFunctionPort,
			getFunctionHistoryPort = getFunctionHistoryPort,
			getHistoricalFunctionPort = getHistoricalFunctionPort,
			updateFunctionPort = updateFunctionPort,
			authorizationFacade = authorizationFacade,
			supportedFunctionTypeFacade = supportedFunctionTypeFacade
		)
	)
}
