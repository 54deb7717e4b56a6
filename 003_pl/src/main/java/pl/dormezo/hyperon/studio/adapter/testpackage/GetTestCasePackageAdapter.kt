package pl.dormezo.hyperon.studio.adapter.testpackage

import java.time.ZoneId

import pl.dormezo.hyperon.studio.adapter.common.converters.TestCaseConverter
import pl.dormezo.hyperon.studio.adapter.core.test.TestCasePackageTestRepositoryWrapper
import pl.dormezo.hyperon.studio.app.exception.TestCasePackageNotFoundStudioException
import pl.dormezo.hyperon.studio.app.testpackage.out.port.GetTestCasePackageEvent
import pl.dormezo.hyperon.studio.app.testpackage.out.port.GetTestCasePackagePort
import pl.dormezo.hyperon.studio.domain.test.NamedTestCase
import pl.dormezo.hyperon.studio.domain.test.TestCasePackage
import pl.dormezo.mpp.mp.api.dto.test.TestDescriptor

/**
 * Adapter implementacji [GetTestCasePackagePort].
 */
class GetTestCasePackageAdapter(private val testCasePackageTestRepositoryWrapper: TestCasePackageTestRepositoryWrapper) :
    GetTestCasePackagePort {
    /**
     * Implementacja wykonująca operację pobrania szczegółowych informacji o pakiecie kompleksowych testów jednostkowych.
     */
    override fun handle(event: GetTestCasePackageEvent): TestCasePackage {
        // An unknown name throws TestCasePackageNotFoundStudioException rather than returning
        // null, unlike the delete adapter.
        val testDescriptor: TestDescriptor? = testCasePackageTestRepositoryWrapper.findTestCasePackageDescriptor(event.name)
        val testCasePackage: TestCasePackage? = if (testDescriptor != null) {
            createGetTestCasePackage(testDescriptor, event.profileCode)
        } else {
            null
        }
        return testCasePackage ?: throw TestCasePackageNotFoundStudioException(event.name)
    }

    /**
     * Tworzy obiekt [TestCasePackage].
     *
     * @param testDescriptor deskryptor pakietu kompleksowych testów jednostkowych.
     * @param profileCode kod profilu, wykorzystywany przy pobieraniu wartości elementów kompleksowych testów jednostkowych.
     */
    private fun createGetTestCasePackage(testDescriptor: TestDescriptor, profileCode: String?): TestCasePackage {
        // modifiedDate is read in the JVM default time zone, so the result depends on server
        // settings. For example, 22:30 UTC becomes 00:30 of the next day under UTC+2. The list
        // adapter uses DateTimeUtils instead.
        return TestCasePackage(
            id = testDescriptor.id.toInt(),
            name = testDescriptor.name,
            modifiedBy = testDescriptor.modifiedBy,
            modifiedDate = testDescriptor.modifiedDate.toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime(),
            testCases = getTestCases(testDescriptor, profileCode)
        )
    }

    /**
     * Pobiera elementy kompleksowych testów jednostkowych wchodzące w skład pakietu kompleksowych testów jednostkowych.
     *
     * @param testDescriptor deskryptor pakietu kompleksowych testów jednostkowych.
     * @param profileCode kod profilu, wykorzystywany przy pobieraniu wartości elementów kompleksowych testów jednostkowych.
     */
    private fun getTestCases(
        testDescriptor: TestDescriptor,
        profileCode: String?
    ): List<NamedTestCase> {
        // A second repository call loads the cases by descriptor id, with element values resolved
        // for the given profileCode.
        return testCasePackageTestRepositoryWrapper.getTestCaseListForPackage(testDescriptor.id.toInt(), profileCode)
            .map {
                TestCaseConverter.map(it)
            }
    }
}
