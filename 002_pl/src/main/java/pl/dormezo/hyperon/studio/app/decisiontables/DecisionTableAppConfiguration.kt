/*
 * Builds the decision-table application layer by wiring outbound ports and cross-module facades
 * into use cases and exposing them together as one DecisionTableFacade bean. Spring supplies every
 * dependency through the constructor of DecisionTableAppConfiguration, and decisionTableFacade()
 * hands them to the use cases. Several use cases receive the same port instances, so they share
 * whatever state those ports hold. Each use case also receives authorizationFacade, the only
 * dependency passed to every one of them. Callers reach the use cases only through the returned
 * facade, not as separate beans.
 */
package pl.dormezo.hyperon.studio.app.decisiontables

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.CountDecisionTablesPort
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.CreateDecisionTablePort
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.DeleteDecisionTablePort
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.DuplicateDecisionTablePort
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.ExistDecisionTablePort
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.ExportDecisionTableListPort
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.ExportDecisionTableToXlsxPort
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.ExportHistoricalDecisionTablePort
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.ExtractDecisionTablePort
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.GetCachedDecisionTableAccessCategoriesPort
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.GetDecisionTableExtractedDataPort
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.GetDecisionTableHistoryPort
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.GetDecisionTableListPort
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.GetDecisionTablePort
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.GetHistoricalDecisionTablePort
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.ImportXlsxDecisionTablePort
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.ImportZipDecisionTablesPort
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.OpenDecisionTablePort
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.RenameDecisionTablePort
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.RestoreHistoricalDecisionTablePort
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.UpdateDecisionTablePort
import pl.dormezo.hyperon.studio.app.decisiontables.usecase.CompareWithExtractDecisionTableUseCase
import pl.dormezo.hyperon.studio.app.decisiontables.usecase.CreateDecisionTableUseCase
import pl.dormezo.hyperon.studio.app.decisiontables.usecase.DecisionTableFacade
import pl.dormezo.hyperon.studio.app.decisiontables.usecase.DefaultDecisionTableFacade
import pl.dormezo.hyperon.studio.app.decisiontables.usecase.DeleteDecisionTablesUseCase
import pl.dormezo.hyperon.studio.app.decisiontables.usecase.DuplicateDecisionTableUseCase
import pl.dormezo.hyperon.studio.app.decisiontables.usecase.ExportDecisionTableListUseCase
import pl.dormezo.hyperon.studio.app.decisiontables.usecase.ExportDecisionTableToXlsxUseCase
import pl.dormezo.hyperon.studio.app.decisiontables.usecase.ExportHistoricalDecisionTableUseCase
import pl.dormezo.hyperon.studio.app.decisiontables.usecase.ExtractDecisionTableUseCase
import pl.dormezo.hyperon.studio.app.decisiontables.usecase.GetDecisionTableHistoryUseCase
import pl.dormezo.hyperon.studio.app.decisiontables.usecase.GetDecisionTableListUseCase
import pl.dormezo.hyperon.studio.app.decisiontables.usecase.GetDecisionTableUseCase
import pl.dormezo.hyperon.studio.app.decisiontables.usecase.GetHistoricalDecisionTableUseCase
import pl.dormezo.hyperon.studio.app.decisiontables.usecase.ImportDecisionTablesUseCase
import pl.dormezo.hyperon.studio.app.decisiontables.usecase.OpenDecisionTableUseCase
import pl.dormezo.hyperon.studio.app.decisiontables.usecase.RenameDecisionTableUseCase
import pl.dormezo.hyperon.studio.app.decisiontables.usecase.RestoreHistoricalDecisionTableUseCase
import pl.dormezo.hyperon.studio.app.decisiontables.usecase.UpdateDecisionTableUseCase
import pl.dormezo.hyperon.studio.app.dictionary.DictionaryFacade
import pl.dormezo.hyperon.studio.app.externalsource.out.port.GetExternalSourcePort
import pl.dormezo.hyperon.studio.app.externalsource.out.port.UpdateExternalSourcePort
import pl.dormezo.hyperon.studio.app.profile.out.port.GetProfilesPort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.app.security.port.out.CheckRightPort

/**
 * With proxyBeanMethods = false, Spring does not subclass this class, so calling
 * decisionTableFacade() directly from Kotlin code would build a new facade rather than return the
 * container's singleton; only the container should invoke it. Spring resolves each constructor
 * parameter by its type, not its property name, which is why compareWithExtractDecisionTablePort
 * can hold a GetDecisionTableExtractedDataPort. All parameters are non-null Kotlin types, so the
 * application context fails to start if any of these beans is missing or ambiguous. Adding a new
 * use case means adding its ports here first, then passing them on in decisionTableFacade().
 */
@Configuration(proxyBeanMethods = false)
internal class DecisionTableAppConfiguration(
    private val getDecisionTablePort: GetDecisionTablePort,
    private val getDecisionTableListPort: GetDecisionTableListPort,
    private val getExternalSourcePort: GetExternalSourcePort,
    private val updateExternalSourcePort: UpdateExternalSourcePort,
    private val countDecisionTablesPort: CountDecisionTablesPort,
    private val createDecisionTablePort: CreateDecisionTablePort,
    private val openDecisionTablePort: OpenDecisionTablePort,
    private val updateDecisionTablePort: UpdateDecisionTablePort,
    private val renameDecisionTablePort: RenameDecisionTablePort,
    private val deleteDecisionTablePort: DeleteDecisionTablePort,
    private val extractDecisionTablePort: ExtractDecisionTablePort,
    private val compareWithExtractDecisionTablePort: GetDecisionTableExtractedDataPort,
    private val importXlsxDecisionTablePort: ImportXlsxDecisionTablePort,
    private val importZipDecisionTablesPort: ImportZipDecisionTablesPort,
    private val exportDecisionTableToXlsxPort: ExportDecisionTableToXlsxPort,
    private val exportDecisionTableListPort: ExportDecisionTableListPort,
    private val getDecisionTableHistoryPort: GetDecisionTableHistoryPort,
    private val getHistoricalDecisionTablePort: GetHistoricalDecisionTablePort,
    private val exportHistoricalDecisionTablePort: ExportHistoricalDecisionTablePort,
    private val authorizationFacade: AuthorizationFacade,
    private val getProfilesPort: GetProfilesPort,
    private val restoreHistoricalDecisionTablePort: RestoreHistoricalDecisionTablePort,
    private val duplicateDecisionTablePort: DuplicateDecisionTablePort,
    private val existDecisionTablePort: ExistDecisionTablePort,
    private val dictionaryFacade: DictionaryFacade,
    private val getCachedDecisionTableAccessCategoriesPort: GetCachedDecisionTableAccessCategoriesPort,
    private val checkRightPort: CheckRightPort,
) {

    // All arguments are passed by position, so each list must follow the parameter order of the
    // constructor it targets. RestoreHistoricalDecisionTableUseCase, for example, takes
    // authorizationFacade first, while the others take it later. Because the use case types differ
    // from one another, a misplaced use case fails to compile, but swapping two arguments of the
    // same type inside one use case would not. The sharing is intentional to track when changing a
    // port. getDecisionTablePort feeds the get, create, open and history use cases, and
    // getDecisionTableHistoryPort feeds all three history-related ones. existDecisionTablePort,
    // getCachedDecisionTableAccessCategoriesPort and checkRightPort are each given to create,
    // rename and duplicate, the use cases that produce or change a table's name.
    // getDecisionTableListPort serves both listing and extraction. A behaviour change in any of
    // these ports therefore affects every use case listed with it.
    @Bean
    internal fun decisionTableFacade(): DecisionTableFacade =
        DefaultDecisionTableFacade(
            GetDecisionTableUseCase(
                getDecisionTablePort,
                authorizationFacade,
            ),
            GetDecisionTableListUseCase(
                getDecisionTableListPort,
                countDecisionTablesPort,
                authorizationFacade,
            ),
            CreateDecisionTableUseCase(
                createDecisionTablePort,
                authorizationFacade,
                getProfilesPort,
                existDecisionTablePort,
                getCachedDecisionTableAccessCategoriesPort,
                checkRightPort,
                getDecisionTablePort,
                dictionaryFacade,
            ),
            OpenDecisionTableUseCase(
                openDecisionTablePort,
                getDecisionTablePort,
                authorizationFacade,
            ),
            UpdateDecisionTableUseCase(
                updateDecisionTablePort,
                authorizationFacade,
                getExternalSourcePort,
                updateExternalSourcePort,
            ),
            RenameDecisionTableUseCase(
                renameDecisionTablePort,
                authorizationFacade,
                getCachedDecisionTableAccessCategoriesPort,
                checkRightPort,
                existDecisionTablePort,
            ),
            DeleteDecisionTablesUseCase(deleteDecisionTablePort, authorizationFacade),
            ExtractDecisionTableUseCase(
                getDecisionTableListPort,
                extractDecisionTablePort,
                authorizationFacade,
            ),
            CompareWithExtractDecisionTableUseCase(
                compareWithExtractDecisionTablePort,
                authorizationFacade,
            ),
            ImportDecisionTablesUseCase(
                importZipDecisionTablesPort,
                importXlsxDecisionTablePort,
                authorizationFacade,
            ),
            ExportDecisionTableToXlsxUseCase(
                exportDecisionTableToXlsxPort,
                authorizationFacade,
            ),
            ExportDecisionTableListUseCase(
                exportDecisionTableListPort,
                authorizationFacade,
            ),
            GetDecisionTableHistoryUseCase(
                getDecisionTablePort,
                getDecisionTableHistoryPort,
                authorizationFacade,
            ),
            GetHistoricalDecisionTableUseCase(
                getDecisionTableHistoryPort,
                getHistoricalDecisionTablePort,
                authorizationFacade,
            ),
            ExportHistoricalDecisionTableUseCase(
                getDecisionTableHistoryPort,
                exportHistoricalDecisionTablePort,
                authorizationFacade,
            ),
            RestoreHistoricalDecisionTableUseCase(
                authorizationFacade,
                restoreHistoricalDecisionTablePort,
            ),
            DuplicateDecisionTableUseCase(
                duplicateDecisionTablePort,
                authorizationFacade,
                getCachedDecisionTableAccessCategoriesPort,
                checkRightPort,
                existDecisionTablePort,
            ),
        )
}
