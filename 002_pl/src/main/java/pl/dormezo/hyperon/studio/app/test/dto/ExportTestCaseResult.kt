package pl.dormezo.hyperon.studio.app.test.dto

/**
 * The exported test case file, serialised.
 */
class ExportTestCaseResult(val bytes: ByteArray)
