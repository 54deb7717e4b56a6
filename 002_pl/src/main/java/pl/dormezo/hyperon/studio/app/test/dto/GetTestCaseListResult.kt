/*
 * One list entry: a test case name, plus who last modified it and when.
 */
package pl.dormezo.hyperon.studio.app.test.dto

import java.time.LocalDateTime

class GetTestCaseListResult(
    val name: String,
    val modifiedBy: String,
    val modifiedDate: LocalDateTime
)
