package pl.dormezo.hyperon.studio.adapter.core.test

import java.io.ByteArrayOutputStream
import pl.dormezo.mpp.mp.service.test.TestCaseReaderWriter
import pl.dormezo.mpp.mp.service.test.TestElementReaderWriterConfig
import pl.dormezo.mpp.mp.test.TestCaseWithResult

/**
 * Writes test cases with their results to the file format the test case reader reads back.
 */
open class BatchTesterWriterWrapper(private val testCaseReaderWriter: TestCaseReaderWriter) {

    fun write(testCases: List<TestCaseWithResult>, config: TestElementReaderWriterConfig): ByteArray =
        ByteArrayOutputStream().use {
            testCaseReaderWriter.write(it, testCases, config)
            it.toByteArray()
        }
}
