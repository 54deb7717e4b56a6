/*
 * Holds a stream to import a test case from and an optional profile code.
 */
package pl.dormezo.hyperon.studio.app.test.dto

import java.io.InputStream

class ImportTestCaseCommand(
    val input: InputStream,
    val profileCode: String?,
)
