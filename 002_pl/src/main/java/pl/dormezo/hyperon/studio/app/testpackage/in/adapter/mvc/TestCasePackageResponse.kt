/*
 * Carries a test case package's name, last modifier and modification time from the domain
 * TestCasePackage to HTTP clients; the Schema annotation documents the timestamp as a string.
 */
package pl.dormezo.hyperon.studio.app.testpackage.`in`.adapter.mvc

import io.swagger.v3.oas.annotations.media.Schema
import java.time.LocalDateTime
import pl.dormezo.hyperon.studio.domain.test.TestCasePackage

data class TestCasePackageResponse(
    val name: String,
    val modifiedBy: String,
    @field:Schema(
        implementation = String::class,
        example = "2023-03-28T11:55:02.941"
    )
    val modifiedDate: LocalDateTime
) {
    companion object {
        /**
         * Maps each element through the single-package overload below, keeping list order; an
         * empty list gives an empty list.
         */
        fun map(testCasePackage: List<TestCasePackage>): List<TestCasePackageResponse> =
            testCasePackage.map { map(it) }

        fun map(testCasePackage: TestCasePackage) = TestCasePackageResponse(
            testCasePackage.name,
            testCasePackage.modifiedBy,
            testCasePackage.modifiedDate
        )
    }
}
