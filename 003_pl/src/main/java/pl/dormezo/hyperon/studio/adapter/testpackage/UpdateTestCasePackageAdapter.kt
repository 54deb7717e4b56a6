/*
 * Updates an existing test-case package. It first confirms that a package with the event's name
 * exists, then converts the event's test cases and saves them under that name through the
 * repository wrapper.
 */
package pl.dormezo.hyperon.studio.adapter.testpackage

import pl.dormezo.hyperon.studio.adapter.common.converters.TestCaseConverter
import pl.dormezo.hyperon.studio.adapter.core.test.TestCasePackageTestRepositoryWrapper
import pl.dormezo.hyperon.studio.app.exception.TestCasePackageNotFoundStudioException
import pl.dormezo.hyperon.studio.app.testpackage.out.port.UpdateTestCasePackageEvent
import pl.dormezo.hyperon.studio.app.testpackage.out.port.UpdateTestCasePackagePort

class UpdateTestCasePackageAdapter(
    private val testCasePackageTestRepositoryWrapper: TestCasePackageTestRepositoryWrapper,
) : UpdateTestCasePackagePort {
    override fun handle(event: UpdateTestCasePackageEvent) {
        // An unknown name throws TestCasePackageNotFoundStudioException before any conversion or
        // save, so this path never creates a new package.
        if (!testCasePackageTestRepositoryWrapper.exists(event.name)) {
            throw TestCasePackageNotFoundStudioException(event.name)
        }
        val name = event.name
        // Test cases are converted one by one, keeping their order; an empty list is passed to the
        // save unchanged.
        val testCases = event.testCases.map { TestCaseConverter.map(it) }
        testCasePackageTestRepositoryWrapper.saveTestCasePackage(name, testCases)
    }
}
