/*
 * Spring configuration that builds the single matrix facade bean from outbound ports and the
 * authorization facade. Spring injects the ports through the constructor. matrixFacade creates
 * every use case inline with the ports it needs, so none of the use cases is a Spring bean or is
 * shared with other code. The same authorization facade instance is given to each use case.
 */
package pl.dormezo.hyperon.studio.app.matrix

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.GetDecisionTableHistoryPort
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.GetDecisionTablePort
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.GetHistoricalDecisionTablePort
import pl.dormezo.hyperon.studio.app.matrix.out.port.CountMatrixPort
import pl.dormezo.hyperon.studio.app.matrix.out.port.ImportCsvMatrixPort
import pl.dormezo.hyperon.studio.app.matrix.out.port.SearchMatrixPort
import pl.dormezo.hyperon.studio.app.matrix.out.port.UpdateMatrixPort
import pl.dormezo.hyperon.studio.app.matrix.usecase.ExportHistoricalMatrixToCsvUseCase
import pl.dormezo.hyperon.studio.app.matrix.usecase.ExportMatrixUseCase
import pl.dormezo.hyperon.studio.app.matrix.usecase.ImportCsvMatrixUseCase
import pl.dormezo.hyperon.studio.app.matrix.usecase.SearchHistoricalMatrixUseCase
import pl.dormezo.hyperon.studio.app.matrix.usecase.SearchMatrixUseCase
import pl.dormezo.hyperon.studio.app.matrix.usecase.UpdateMatrixUseCase
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

/**
 * With proxyBeanMethods off, bean methods are not intercepted, so calling matrixFacade() directly
 * builds a new facade and new use cases instead of returning the managed one.
 */
@Configuration(proxyBeanMethods = false)
class MatrixAppConfiguration(
    private val searchMatrixPort: SearchMatrixPort,
    private val countMatrixPort: CountMatrixPort,
    private val getDecisionTablePort: GetDecisionTablePort,
    private val importCsvMatrixPort: ImportCsvMatrixPort,
    private val updateMatrixPort: UpdateMatrixPort,
    private val getHistoricalDecisionTablePort: GetHistoricalDecisionTablePort,
    private val getDecisionTableHistoryPort: GetDecisionTableHistoryPort,
    private val authorizationFacade: AuthorizationFacade
) {

    @Bean
    internal fun matrixFacade(): MatrixFacade {
        return DefaultMatrixFacade(
            searchMatrixUseCase = SearchMatrixUseCase(
                searchMatrixPort,
                countMatrixPort,
                getDecisionTablePort,
                authorizationFacade
            ),
            updateMatrixUseCase = UpdateMatrixUseCase(
                getDecisionTablePort,
                updateMatrixPort,
                authorizationFacade
            ),
            importCsvMatrixUseCase = ImportCsvMatrixUseCase(
                importCsvMatrixPort,
                authorizationFacade
            ),
            exportMatrixUseCase = ExportMatrixUseCase(
                searchMatrixPort,
                getDecisionTablePort,
                authorizationFacade
            ),
            exportHistoricalMatrixToCsvUseCase = ExportHistoricalMatrixToCsvUseCase(
                getDecisionTableHistoryPort,
                getHistoricalDecisionTablePort,
                searchMatrixPort,
                authorizationFacade
            ),
            searchHistoricalMatrixUseCase = SearchHistoricalMatrixUseCase(
                getDecisionTableHistoryPort,
                getHistoricalDecisionTablePort,
                searchMatrixPort,
                countMatrixPort,
                authorizationFacade
            )
        )
    }

}
