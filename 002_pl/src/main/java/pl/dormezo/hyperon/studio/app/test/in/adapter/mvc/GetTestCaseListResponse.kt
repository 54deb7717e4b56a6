/*
 * Shapes one entry of the test case list for the API, copying name, modifier and modification
 * time. The Schema annotation documents that time as a string.
 */
package pl.dormezo.hyperon.studio.app.test.`in`.adapter.mvc

import io.swagger.v3.oas.annotations.media.Schema

import java.time.LocalDateTime

import pl.dormezo.hyperon.studio.app.test.dto.GetTestCaseListResult

data class GetTestCaseListResponse(
    val name: String,
    val modifiedBy: String,
    @field:Schema(implementation = String::class, example = "2023-03-28T11:55:02.941")
    val modifiedDate: LocalDateTime,
) {
    companion object {
        /**
         * Copies fields straight across, with no conversion or defaults.
         */
        fun from(result: GetTestCaseListResult): GetTestCaseListResponse {
            return GetTestCaseListResponse(
                name = result.name,
                modifiedBy = result.modifiedBy,
                modifiedDate = result.modifiedDate,
            )
        }
    }
}
