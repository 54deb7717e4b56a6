/*
 * One package as a get query returns it: its id and name, who modified it last and when, and its
 * domain test cases.
 */
package pl.dormezo.hyperon.studio.app.testpackage.dto

import java.time.LocalDateTime
import pl.dormezo.hyperon.studio.domain.test.NamedTestCase

data class GetTestCasePackageResult(
    val id: Int,
    val name: String,
    val modifiedBy: String,
    val modifiedDate: LocalDateTime,
    val testCases: List<NamedTestCase>,
)
