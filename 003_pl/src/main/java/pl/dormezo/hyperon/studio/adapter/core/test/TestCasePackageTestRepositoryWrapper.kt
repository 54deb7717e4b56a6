/*
 * Every call goes to the one TestRepository; this class adds only the lookup of a package
 * descriptor by name and the replacement of a package on save. When Spring wraps the bean for the
 * class-level Transactional, the remove and the save inside saveTestCasePackage commit or roll
 * back together.
 */
package pl.dormezo.hyperon.studio.adapter.core.test

import org.springframework.transaction.annotation.Transactional
import pl.dormezo.mpp.mp.api.dto.test.TestDescriptor
import pl.dormezo.mpp.mp.service.test.TestRepository
import pl.dormezo.mpp.mp.test.TestCase

/**
 * Saved test case packages, addressed by name. Saving a package under a name that is taken
 * replaces the saved one.
 */
@Transactional
open class TestCasePackageTestRepositoryWrapper(private val testRepository: TestRepository) {

    val availableTestCasePackages: List<TestDescriptor>
        get() = testRepository.availableTestPackages

    fun exists(name: String): Boolean = testRepository.existsTestPackageWithName(name)

    /**
     * Scans the whole descriptor list on each call and returns the first one with an equal name,
     * or null when none matches.
     */
    fun findTestCasePackageDescriptor(name: String): TestDescriptor? =
        availableTestCasePackages.firstOrNull { it.name == name }

    fun getTestCaseListForPackage(packageId: Int, profileCode: String?): List<TestCase> =
        testRepository.getTestPackageById(packageId, profileCode)

    fun saveTestCasePackage(name: String, testCases: List<TestCase>) {
        // At most one earlier package is removed, the first found with the name, before the new
        // one is saved under it.
        findTestCasePackageDescriptor(name)?.let { testRepository.removeTestPackage(it.id) }
        testRepository.save(name, testCases)
    }

    fun deleteTestCasePackage(packageId: Int) = testRepository.removeTestPackage(packageId)
}
