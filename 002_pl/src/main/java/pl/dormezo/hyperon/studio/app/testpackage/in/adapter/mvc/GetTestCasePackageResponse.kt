/*
 * Builds the response for reading a package by copying its name, last modifier and modification
 * time from the result. It maps each test case through TestCaseMapper.from, keeping their order.
 */
package pl.dormezo.hyperon.studio.app.testpackage.`in`.adapter.mvc

import io.swagger.v3.oas.annotations.media.Schema

import java.time.LocalDateTime

import pl.dormezo.hyperon.studio.app.testpackage.dto.GetTestCasePackageResult

data class GetTestCasePackageResponse(
    val name: String,
    val modifiedBy: String,
    @field: Schema(implementation = String::class, example = "2023-03-28T11:55:02.941")
    val modifiedDate: LocalDateTime,
    val testCases: List<NamedTestCase>,
) {
    companion object {
        fun from(result: GetTestCasePackageResult) = GetTestCasePackageResponse(
            name = result.name,
            modifiedBy = result.modifiedBy,
            modifiedDate = result.modifiedDate,
            testCases = result.testCases.map { TestCaseMapper.from(it) }
        )
    }
}
