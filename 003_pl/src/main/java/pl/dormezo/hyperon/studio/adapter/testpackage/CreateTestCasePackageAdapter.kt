/*
 * Creates a named test case package through the repository wrapper. The name must not already be
 * taken, and each domain test case is converted with TestCaseConverter before saving.
 */
package pl.dormezo.hyperon.studio.adapter.testpackage

import pl.dormezo.hyperon.studio.adapter.common.converters.TestCaseConverter
import pl.dormezo.hyperon.studio.adapter.core.test.TestCasePackageTestRepositoryWrapper
import pl.dormezo.hyperon.studio.app.exception.TestCasePackageAlreadyExistsStudioException
import pl.dormezo.hyperon.studio.app.testpackage.out.port.CreateTestCasePackageEvent
import pl.dormezo.hyperon.studio.app.testpackage.out.port.CreateTestCasePackagePort

/**
 * Adapter implementacji [CreateTestCasePackagePort].
 */
class CreateTestCasePackageAdapter(private val testCasePackageTestRepositoryWrapper: TestCasePackageTestRepositoryWrapper) :
    CreateTestCasePackagePort {
    /**
     * Implementacja wykonująca operację tworzenia nowego pakietu kompleksowych testów jednostkowych.
     */
    override fun handle(event: CreateTestCasePackageEvent) {
        // The existence check runs before saving, so a duplicate name throws and nothing is
        // written.
        if (testCasePackageTestRepositoryWrapper.exists(event.name)) {
            throw TestCasePackageAlreadyExistsStudioException(event.name)
        }
        // Converts each test case separately, keeping the event's order.
        testCasePackageTestRepositoryWrapper.saveTestCasePackage(event.name, event.testCases.map { TestCaseConverter.map(it) })
    }

}
