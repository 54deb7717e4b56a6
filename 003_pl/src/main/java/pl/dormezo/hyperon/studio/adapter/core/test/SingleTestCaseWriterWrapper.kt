package pl.dormezo.hyperon.studio.adapter.core.test

import pl.dormezo.mpp.mp.service.test.TestElementReaderWriterConfig
import pl.dormezo.mpp.mp.test.TestCaseWithResult

/**
 * Writes one test case with its result, as a file of one test case.
 */
open class SingleTestCaseWriterWrapper(private val batchTesterWriterWrapper: BatchTesterWriterWrapper) {

    fun write(testCase: TestCaseWithResult, config: TestElementReaderWriterConfig): ByteArray =
        batchTesterWriterWrapper.write(listOf(testCase), config)
}
