/*
 * Spring configuration that builds the test-case facade from injected out-ports. Each of the nine
 * ports is paired with the shared AuthorizationFacade to build one use case. All nine use cases
 * are then handed to DefaultTestCaseFacade, which is exposed as the single TestCaseFacade bean.
 * Ports arrive through the constructor, so every port bean and an AuthorizationFacade must exist
 * in the context before the facade can be built.
 */
package pl.dormezo.hyperon.studio.app.test

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.app.test.out.port.CreateTestCasePort
import pl.dormezo.hyperon.studio.app.test.out.port.DeleteTestCasePort
import pl.dormezo.hyperon.studio.app.test.out.port.ExportTestCasePort
import pl.dormezo.hyperon.studio.app.test.out.port.GetTestCaseListPort
import pl.dormezo.hyperon.studio.app.test.out.port.GetTestCasePort
import pl.dormezo.hyperon.studio.app.test.out.port.ImportTestCasePort
import pl.dormezo.hyperon.studio.app.test.out.port.LoadTestArgumentsPort
import pl.dormezo.hyperon.studio.app.test.out.port.RunTestCasePort
import pl.dormezo.hyperon.studio.app.test.out.port.UpdateTestCasePort
import pl.dormezo.hyperon.studio.app.test.usecases.CreateTestCaseUseCase
import pl.dormezo.hyperon.studio.app.test.usecases.DefaultTestCaseFacade
import pl.dormezo.hyperon.studio.app.test.usecases.DeleteTestCaseUseCase
import pl.dormezo.hyperon.studio.app.test.usecases.ExportTestCaseUseCase
import pl.dormezo.hyperon.studio.app.test.usecases.GetTestCaseListUseCase
import pl.dormezo.hyperon.studio.app.test.usecases.GetTestCaseUseCase
import pl.dormezo.hyperon.studio.app.test.usecases.ImportTestCaseUseCase
import pl.dormezo.hyperon.studio.app.test.usecases.LoadTestArgumentsUseCase
import pl.dormezo.hyperon.studio.app.test.usecases.RunTestCaseUseCase
import pl.dormezo.hyperon.studio.app.test.usecases.TestCaseFacade
import pl.dormezo.hyperon.studio.app.test.usecases.UpdateTestCaseUseCase

@Configuration(proxyBeanMethods = false)
internal class TestCaseAppConfiguration(
    private val getTestCasePort: GetTestCasePort,
    private val runTestCasePort: RunTestCasePort,
    private val updateTestCasePort: UpdateTestCasePort,
    private val deleteTestCasePort: DeleteTestCasePort,
    private val importTestCasePort: ImportTestCasePort,
    private val getTestCaseListPort: GetTestCaseListPort,
    private val createTestCasePort: CreateTestCasePort,
    private val exportTestCasePort: ExportTestCasePort,
    private val loadTestArgumentsPort: LoadTestArgumentsPort,
    private val authorizationFacade: AuthorizationFacade,
) {

    @Bean
    internal fun testCaseFacade(): TestCaseFacade {
        // The arguments are positional, so their order must match DefaultTestCaseFacade's
        // constructor. Adding a use case needs both a new port in the constructor above and a new
        // argument here.
        return DefaultTestCaseFacade(
            GetTestCaseUseCase(getTestCasePort, authorizationFacade),
            RunTestCaseUseCase(runTestCasePort, authorizationFacade),
            UpdateTestCaseUseCase(updateTestCasePort, authorizationFacade),
            DeleteTestCaseUseCase(deleteTestCasePort, authorizationFacade),
            ImportTestCaseUseCase(importTestCasePort, authorizationFacade),
            GetTestCaseListUseCase(getTestCaseListPort, authorizationFacade),
            CreateTestCaseUseCase(createTestCasePort, authorizationFacade),
            ExportTestCaseUseCase(exportTestCasePort, authorizationFacade),
            LoadTestArgumentsUseCase(loadTestArgumentsPort, authorizationFacade)
        )
    }
}
