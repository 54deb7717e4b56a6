/*
 * Holds exported bytes; from() only calls the constructor, and equality compares references.
 */
package pl.dormezo.hyperon.studio.app.testpackage.dto

class ExportTestCasePackageResult(val bytes: ByteArray) {
    companion object {
        fun from(bytes: ByteArray): ExportTestCasePackageResult {
            return ExportTestCasePackageResult(bytes)
        }
    }
}
