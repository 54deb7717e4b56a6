package pl.dormezo.hyperon.studio.adapter.core.test

import java.io.InputStream
import pl.dormezo.mpp.mp.service.test.TestCaseReaderWriter

/**
 * Reads a file of test cases (a test case package) with the core's test case reader.
 */
open class BatchTesterReaderWrapper(private val testCaseReaderWriter: TestCaseReaderWriter) {

    fun readTestCasePackage(input: InputStream, profileCode: String?): TestCasePackageReadingHandler.Result {
        val handler = TestCasePackageReadingHandler()
        input.use { testCaseReaderWriter.read(it, handler, profileCode) }
        return handler.result
    }
}
