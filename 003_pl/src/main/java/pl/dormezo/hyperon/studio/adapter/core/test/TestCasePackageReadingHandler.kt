package pl.dormezo.hyperon.studio.adapter.core.test

import pl.dormezo.mpp.mp.service.test.TestCaseReadingHandler
import pl.dormezo.mpp.mp.service.test.VerificationType
import pl.dormezo.mpp.mp.test.TestCase

/**
 * Collects what the core's test case reader reports while it reads a file of test cases: the test
 * cases in their order, the tolerance the file declares and, when reading failed, the reason.
 */
open class TestCasePackageReadingHandler : TestCaseReadingHandler {

    private val testCases = mutableListOf<TestCase>()
    private var verificationType: VerificationType = VerificationType.NO_TOLERANCE
    private var tolerance: String = ""
    private var error: String? = null

    override fun testCaseRead(testCase: TestCase, idx: Int, total: Int) {
        testCases.add(testCase)
    }

    override fun readingSucceed(readCount: Int) {
        error = null
    }

    override fun readingFailed(e: Throwable, readCount: Int) {
        error = e.localizedMessage ?: e.javaClass.simpleName
    }

    override fun setTolerance(tolerance: String) {
        this.tolerance = tolerance
    }

    override fun setVerificationType(verificationType: VerificationType) {
        this.verificationType = verificationType
    }

    open val result: Result
        get() = Result(testCases.toList(), verificationType, tolerance, error ?: "")

    /**
     * The test cases read, the tolerance type and value of the file, and the error of a failed
     * reading (empty when it succeeded).
     */
    data class Result(
        val testCases: List<TestCase>,
        val coreToleranceType: VerificationType,
        val toleranceValue: String,
        val error: String
    ) {
        fun hasError(): Boolean = error.isNotEmpty()
    }
}
