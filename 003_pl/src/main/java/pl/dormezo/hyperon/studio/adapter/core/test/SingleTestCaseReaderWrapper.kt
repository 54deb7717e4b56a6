package pl.dormezo.hyperon.studio.adapter.core.test

import java.io.InputStream
import pl.dormezo.mpp.mp.service.test.TestCaseReaderWriter

/**
 * Reads a file of one test case with the core's test case reader.
 */
open class SingleTestCaseReaderWrapper(private val testCaseReaderWriter: TestCaseReaderWriter) {

    fun readSingleTest(input: InputStream, profileCode: String?): SingleTestCaseReadingHandler.Result {
        val handler = SingleTestCaseReadingHandler()
        input.use { testCaseReaderWriter.read(it, handler, profileCode) }
        return handler.singleResult
    }
}
