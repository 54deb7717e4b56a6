/*
 * Spring configuration that assembles the test-case-package application layer from eight outbound
 * ports and the authorization facade, all received by constructor injection. Its single bean
 * method builds one use case per operation (list, get, create, run, import, export, update,
 * delete) and pairs each with its own port and the same AuthorizationFacade instance. The use
 * cases are plain objects created inside the bean method and handed to
 * DefaultTestCasePackageFacade, so the facade is the only one of them the context exposes. Spring
 * cannot create this configuration, and startup fails, unless a bean exists for every constructor
 * parameter.
 */
package pl.dormezo.hyperon.studio.app.testpackage

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.app.testpackage.out.port.CreateTestCasePackagePort
import pl.dormezo.hyperon.studio.app.testpackage.out.port.DeleteTestCasePackagePort
import pl.dormezo.hyperon.studio.app.testpackage.out.port.ExportTestCasePackagePort
import pl.dormezo.hyperon.studio.app.testpackage.out.port.GetTestCasePackageListPort
import pl.dormezo.hyperon.studio.app.testpackage.out.port.GetTestCasePackagePort
import pl.dormezo.hyperon.studio.app.testpackage.out.port.ImportTestCasePackagePort
import pl.dormezo.hyperon.studio.app.testpackage.out.port.RunTestCasePackagePort
import pl.dormezo.hyperon.studio.app.testpackage.out.port.UpdateTestCasePackagePort
import pl.dormezo.hyperon.studio.app.testpackage.usecases.CreateTestCasePackageUseCase
import pl.dormezo.hyperon.studio.app.testpackage.usecases.DefaultTestCasePackageFacade
import pl.dormezo.hyperon.studio.app.testpackage.usecases.DeleteTestCasePackageUseCase
import pl.dormezo.hyperon.studio.app.testpackage.usecases.ExportTestCasePackageUseCase
import pl.dormezo.hyperon.studio.app.testpackage.usecases.GetTestCasePackageListUseCase
import pl.dormezo.hyperon.studio.app.testpackage.usecases.GetTestCasePackageUseCase
import pl.dormezo.hyperon.studio.app.testpackage.usecases.ImportTestCasePackageUseCase
import pl.dormezo.hyperon.studio.app.testpackage.usecases.RunTestCasePackageUseCase
import pl.dormezo.hyperon.studio.app.testpackage.usecases.TestCasePackageFacade
import pl.dormezo.hyperon.studio.app.testpackage.usecases.UpdateTestCasePackageUseCase

/**
 * With proxyBeanMethods = false, bean methods are not proxied, so a direct call to
 * testCasePackageFacade() from code would build a fresh facade with fresh use cases instead of
 * returning the context's instance; in this class only Spring invokes it.
 */
@Configuration(proxyBeanMethods = false)
class TestCasePackageAppConfiguration(
    private val getTestCasePackageListPort: GetTestCasePackageListPort,
    private val getTestCasePackagePort: GetTestCasePackagePort,
    private val runTestCasePackagePort: RunTestCasePackagePort,
    private val createTestCasePackagePort: CreateTestCasePackagePort,
    private val importTestCasePackagePort: ImportTestCasePackagePort,
    private val exportTestCasePackagePort: ExportTestCasePackagePort,
    private val updateTestCasePackagePort: UpdateTestCasePackagePort,
    private val deleteTestCasePackagePort: DeleteTestCasePackagePort,
    private val authorizationFacade: AuthorizationFacade,
) {
    /**
     * Arguments are passed by name, so their order does not matter. Adding an operation means
     * adding a port parameter to the constructor, building its use case here, and passing that use
     * case as a matching facade argument.
     */
    @Bean
    internal fun testCasePackageFacade(): TestCasePackageFacade = DefaultTestCasePackageFacade(
        getTestCasePackageListUseCase = GetTestCasePackageListUseCase(getTestCasePackageListPort, authorizationFacade),
        getTestCasePackageUseCase = GetTestCasePackageUseCase(getTestCasePackagePort, authorizationFacade),
        createTestCasePackageUseCase = CreateTestCasePackageUseCase(createTestCasePackagePort, authorizationFacade),
        runTestCasePackageUseCase = RunTestCasePackageUseCase(runTestCasePackagePort, authorizationFacade),
        importTestCasePackageUseCase = ImportTestCasePackageUseCase(importTestCasePackagePort, authorizationFacade),
        exportTestCasePackageUseCase = ExportTestCasePackageUseCase(exportTestCasePackagePort, authorizationFacade),
        updateTestCasePackageUseCase = UpdateTestCasePackageUseCase(updateTestCasePackagePort, authorizationFacade),
        deleteTestCasePackageUseCase = DeleteTestCasePackageUseCase(deleteTestCasePackagePort, authorizationFacade),
    )
}
