package pl.dormezo.hyperon.studio.adapter.core.test

import pl.dormezo.mpp.mp.service.test.VerificationType
import pl.dormezo.mpp.mp.test.TestCase

/**
 * Reads a file that holds one test case: a file with no test case, or with more than one, is an
 * error.
 */
class SingleTestCaseReadingHandler : TestCasePackageReadingHandler() {

    val singleResult: Result
        get() {
            val read = result
            val error = read.error.ifEmpty {
                when (read.testCases.size) {
                    1 -> ""
                    0 -> NO_TEST_CASE
                    else -> MORE_THAN_ONE_TEST_CASE
                }
            }
            return Result(read.testCases.firstOrNull(), read.coreToleranceType, read.toleranceValue, error)
        }

    /**
     * The test case read (null when reading failed), the tolerance of the file and the error
     * (empty when there is none).
     */
    data class Result(
        private val readTestCase: TestCase?,
        val coreToleranceType: VerificationType,
        val toleranceValue: String,
        val error: String
    ) {
        val testCase: TestCase
            get() = requireNotNull(readTestCase) { error.ifEmpty { NO_TEST_CASE } }

        fun hasError(): Boolean = error.isNotEmpty()
    }

    private companion object {
        const val NO_TEST_CASE = "The file holds no test case"
        const val MORE_THAN_ONE_TEST_CASE = "The file holds more than one test case"
    }
}
