/*
 * Lists every available test case package as a summary. Each entry fills only id, name, modifier
 * and modification date from its descriptor, and test cases are not loaded here.
 */
package pl.dormezo.hyperon.studio.adapter.testpackage

import pl.dormezo.hyperon.studio.adapter.core.test.TestCasePackageTestRepositoryWrapper
import pl.dormezo.hyperon.studio.app.testpackage.out.port.GetTestCasePackageListEvent
import pl.dormezo.hyperon.studio.app.testpackage.out.port.GetTestCasePackageListPort
import pl.dormezo.hyperon.studio.common.util.date.DateTimeUtils
import pl.dormezo.hyperon.studio.domain.test.TestCasePackage
import pl.dormezo.mpp.mp.api.dto.test.TestDescriptor

/**
 * Adapter implementacji [GetTestCasePackageListPort].
 */
class GetTestCasePackageListAdapter(private val testCasePackageTestRepositoryWrapper: TestCasePackageTestRepositoryWrapper) :
    GetTestCasePackageListPort {
    /**
     * Implementacja wykonująca operację pobrania listy pakietów kompleksowych testów jednostkowych.
     */
    override fun handle(event: GetTestCasePackageListEvent): List<TestCasePackage> {
        // Maps each available descriptor in turn, so no packages yields an empty list.
        return testCasePackageTestRepositoryWrapper.availableTestCasePackages.map { toTestCasePackage(it) }
    }

    /**
     * Converts the modification date with DateTimeUtils rather than reading it directly.
     */
    private fun toTestCasePackage(it: TestDescriptor) = TestCasePackage(
        id = it.id.toInt(),
        name = it.name,
        modifiedBy = it.modifiedBy,
        modifiedDate = DateTimeUtils.toLocalDateTime(it.modifiedDate)
    )
}
