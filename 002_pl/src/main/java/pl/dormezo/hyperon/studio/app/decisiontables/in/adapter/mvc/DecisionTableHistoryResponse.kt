/*
 * Builds the API view of one decision table history entry from the application result. Scalar
 * fields are copied as they are. Status and operation are mapped to this file's enums by constant
 * name. The optional region string is split into a code and a version. The date is documented in
 * the OpenAPI schema as a string, with an example timestamp.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.`in`.adapter.mvc

import io.swagger.v3.oas.annotations.media.Schema
import java.time.LocalDateTime
import pl.dormezo.hyperon.studio.app.decisiontables.dto.GetDecisionTableHistoryResult

data class DecisionTableHistoryResponse(
    val id: Int,
    val author: String,
    val status: Status,
    @field:Schema(implementation = String::class, example = "2023-03-28T11:55:02.941")
    val date: LocalDateTime,
    val operation: Operation,
    val digest: String,
    val region: RegionResponse?,
    val actual: Boolean,
) {
    /**
     * These constants must match the result's enum names exactly, because from() maps them through
     * valueOf.
     */
    enum class Status {
        OPEN, REJECTED, PUBLISHED
    }

    enum class Operation {
        CREATE, UPDATE, DELETE
    }

    /**
     * Given "a/b/3", code becomes "a/b" and version becomes "3". When there is no slash, both
     * parts hold the whole input string.
     */
    data class RegionResponse(
        val code: String,
        val version: String,
    ) {
        companion object {
            private const val SPLIT_DELIMITER = "/"
        }

        // Splits "code/version" at the last delimiter
        constructor(regionAndVersionNumber: String) : this(
            code = regionAndVersionNumber.substringBeforeLast(SPLIT_DELIMITER),
            version = regionAndVersionNumber.substringAfterLast(SPLIT_DELIMITER)
        )
    }

    companion object {
        /**
         * valueOf throws IllegalArgumentException when a result status or operation has no
         * constant here with the same name. A null region string gives a null region.
         */
        fun from(result: GetDecisionTableHistoryResult): DecisionTableHistoryResponse =
            with(result) {
                DecisionTableHistoryResponse(
                    id = id,
                    author = author,
                    status = Status.valueOf(status.name),
                    date = date,
                    operation = Operation.valueOf(operation.name),
                    digest = digest,
                    region = regionAndVersionNumber?.let { RegionResponse(it) },
                    actual = actual,
                )
            }
    }
}
