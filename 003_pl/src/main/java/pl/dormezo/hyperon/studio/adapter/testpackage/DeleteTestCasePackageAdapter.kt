package pl.dormezo.hyperon.studio.adapter.testpackage

import pl.dormezo.hyperon.studio.adapter.core.test.TestCasePackageTestRepositoryWrapper
import pl.dormezo.hyperon.studio.app.testpackage.out.port.DeleteTestCasePackageEvent
import pl.dormezo.hyperon.studio.app.testpackage.out.port.DeleteTestCasePackagePort
import pl.dormezo.mpp.mp.api.dto.test.TestDescriptor

/**
 * Adapter implementacji [DeleteTestCasePackagePort].
 */
class DeleteTestCasePackageAdapter(private val testCasePackageTestRepositoryWrapper: TestCasePackageTestRepositoryWrapper) :
    DeleteTestCasePackagePort {
    /**
     * Implementacja wykonująca operację usunięcia pakietu kompleksowych testów jednostkowych.
     */
    override fun handle(event: DeleteTestCasePackageEvent) {
        // A name with no package is silently ignored here, whereas the get adapter throws
        // TestCasePackageNotFoundStudioException for it.
        val testDescriptor = findTestCasePackage(event)
        if (testDescriptor != null) {
            // Lookup is by name, but deletion is by the id of the descriptor that was found.
            delete(testDescriptor.id.toInt())
        }
    }

    /**
     * Wyszukuje pakiet kompleksowych testów jednostkowych.
     *
     * @param event informacje o pakiecie kompleksowych testów jednostkowych.
     */
    private fun findTestCasePackage(event: DeleteTestCasePackageEvent): TestDescriptor? {
        return testCasePackageTestRepositoryWrapper.findTestCasePackageDescriptor(event.name)
    }

    /**
     * Usuwa pakiet kompleksowych testów jednostkowych.
     *
     * @param id id pakietu kompleksowych testów jednostkowych.
     */
    private fun delete(id: Int) {
        testCasePackageTestRepositoryWrapper.deleteTestCasePackage(id)
    }
}
