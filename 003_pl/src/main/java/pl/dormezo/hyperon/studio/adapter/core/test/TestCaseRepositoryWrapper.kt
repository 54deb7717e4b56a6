package pl.dormezo.hyperon.studio.adapter.core.test

import org.springframework.transaction.annotation.Transactional
import pl.dormezo.mpp.mp.api.dto.test.TestDescriptor
import pl.dormezo.mpp.mp.service.test.TestRepository
import pl.dormezo.mpp.mp.test.TestCase

/**
 * Saved test cases, addressed by name. Saving a test case under a name that is taken replaces the
 * saved one.
 */
@Transactional
open class TestCaseRepositoryWrapper(private val testRepository: TestRepository) {

    fun findAvailableTestCases(): List<TestDescriptor> = testRepository.availableTestCases

    fun existsTestCaseWithName(name: String): Boolean = findDescriptor(name) != null

    fun getTestCase(name: String, profileCode: String?): TestCase? =
        findDescriptor(name)?.let { testRepository.getTestCaseById(it.id, profileCode) }

    /**
     * The saved test cases with the names; names not found are left out.
     */
    fun getTestCasesWithoutPackage(names: Collection<String>, profileCode: String?): List<TestCase> =
        names.mapNotNull { getTestCase(it, profileCode) }

    fun createTestCase(testCase: TestCase) = testRepository.saveTestCase(testCase)

    fun updateTestCase(testCase: TestCase) {
        findDescriptor(testCase.name)?.let { testRepository.removeTestCase(it.id) }
        testRepository.saveTestCase(testCase)
    }

    fun deleteTestCase(name: String) {
        findDescriptor(name)?.let { testRepository.removeTestCase(it.id) }
    }

    private fun findDescriptor(name: String): TestDescriptor? =
        testRepository.availableTestCases.firstOrNull { it.name == name }
}
