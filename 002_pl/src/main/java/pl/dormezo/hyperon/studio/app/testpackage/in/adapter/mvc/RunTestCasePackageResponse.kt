/*
 * Turns the result of running a test case package into a response tree for the MVC adapter, with
 * one entry per test case holding its counts, element results, argument results and messages. The
 * companion's from maps each TestCaseResult through runTestCaseResult. That method maps elements
 * through runElementResult, their messages through runMessage, and arguments through
 * toRunArgumentResponse. Domain enums are translated either by exhaustive when blocks or by name
 * lookup.
 */
package pl.dormezo.hyperon.studio.app.testpackage.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.testpackage.dto.RunTestCasePackageResult
import pl.dormezo.hyperon.studio.domain.test.TestCaseResult
import pl.dormezo.hyperon.studio.domain.test.vo.ArgumentResult
import pl.dormezo.hyperon.studio.domain.test.vo.ElementResult
import pl.dormezo.hyperon.studio.domain.test.vo.Message
import pl.dormezo.hyperon.studio.domain.test.vo.ResultType

data class RunTestCasePackageResponse(val results: List<RunTestCaseResponse>) {
    data class RunTestCaseResponse(
        val failures: Long,
        val errors: Long,
        val successes: Long,
        val evaluationTime: Long,
        val elements: List<RunElementResponse>,
        val arguments: List<RunArgumentResponse>
    )

    data class RunElementResponse(
        val code: String,
        val resultType: ResultType,
        val expectedResult: RunExpectedResponse,
        val computedResult: RunComputedResponse,
        val messages: List<RunMessage>,
        val evaluationTime: Long,
        val status: RunStatus
    )

    data class RunArgumentResponse(
        val code: String,
        val type: String,
        val value: String,
        val status: Status
    ) {
        /**
         * These constant names must match the names of the domain argument status, because
         * toRunArgumentResponse looks them up by name.
         */
        enum class Status {
            OK,
            INVALID,
            MISSING
        }
    }

    data class RunExpectedResponse(val value: String)
    data class RunComputedResponse(val value: String)

    enum class RunStatus {
        OK,
        INVALID;

        companion object {
            /**
             * The when has no else branch, so a new ElementResult.Status constant fails
             * compilation until it is mapped here.
             */
            fun from(status: ElementResult.Status): RunStatus = when (status) {
                ElementResult.Status.OK -> OK
                ElementResult.Status.INVALID -> INVALID
            }
        }
    }

    data class RunMessage(
        val message: String,
        val type: RunType
    ) {
        enum class RunType {
            DEBUG,
            INFO,
            WARN,
            ERROR,
            TRACE;

            companion object {
                fun from(type: Message.Type): RunType = when (type) {
                    Message.Type.DEBUG -> DEBUG
                    Message.Type.INFO -> INFO
                    Message.Type.WARN -> WARN
                    Message.Type.ERROR -> ERROR
                    Message.Type.TRACE -> TRACE
                }
            }
        }
    }

    companion object {
        /**
         * The map keeps the order of result.results, so response entries line up with the
         * package's test cases.
         */
        fun from(result: RunTestCasePackageResult) = RunTestCasePackageResponse(results = result.results.map(::runTestCaseResult))

        private fun runTestCaseResult(testCaseResult: TestCaseResult): RunTestCaseResponse {
            with(testCaseResult) {
                // The arguments are positional, so they must follow the declaration order
                // failures, errors, successes, evaluationTime, elements, arguments.
                return RunTestCaseResponse(
                    failures,
                    errors,
                    successes,
                    evaluationTime,
                    elements.map(::runElementResult),
                    arguments.map(::toRunArgumentResponse)
                )
            }
        }

        /**
         * valueOf matches by name, so a domain status other than OK, INVALID or MISSING throws
         * IllegalArgumentException at run time instead of failing compilation.
         */
        private fun toRunArgumentResponse(arg: ArgumentResult) = RunArgumentResponse(
            arg.code,
            arg.type.unwrap(),
            arg.value,
            RunArgumentResponse.Status.valueOf(arg.status.name)
        )

        private fun runElementResult(elementResult: ElementResult): RunElementResponse {
            with(elementResult) {
                // Only the value of the expected and computed results is copied into the response
                // wrappers.
                return RunElementResponse(
                    code,
                    resultType,
                    RunExpectedResponse(expectedResult.value),
                    RunComputedResponse(computedResult.value),
                    messages.map(::runMessage),
                    evaluationTime,
                    RunStatus.from(status)
                )
            }
        }

        private fun runMessage(message: Message) = RunMessage(
            message.message,
            RunMessage.RunType.from(message.type)
        )
    }
}
