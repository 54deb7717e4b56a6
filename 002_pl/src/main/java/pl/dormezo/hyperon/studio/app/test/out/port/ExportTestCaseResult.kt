package pl.dormezo.hyperon.studio.app.test.out.port

/**
 * The test case, with the results given, written as a file.
 */
class ExportTestCaseResult(val bytes: ByteArray)
