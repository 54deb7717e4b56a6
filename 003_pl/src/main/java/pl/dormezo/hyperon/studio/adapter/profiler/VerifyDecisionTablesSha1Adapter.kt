/*
 * Answers a decision table SHA-1 verification request by calling verify on
 * ParamSha1ReportServiceWrapper, taking the summary of that result, and copying four counts from
 * it into a VerifyDecisionTablesSha1Result.
 */
package pl.dormezo.hyperon.studio.adapter.profiler

import pl.dormezo.hyperon.studio.adapter.core.profiler.ParamSha1ReportServiceWrapper
import pl.dormezo.hyperon.studio.app.profiler.out.port.VerifyDecisionTablesSha1Event
import pl.dormezo.hyperon.studio.app.profiler.out.port.VerifyDecisionTablesSha1Port
import pl.dormezo.hyperon.studio.app.profiler.out.port.VerifyDecisionTablesSha1Result

/**
 * Verify decision tables sha1 adapter handler.
 */
class VerifyDecisionTablesSha1Adapter(
    private val paramSha1ReportServiceWrapper: ParamSha1ReportServiceWrapper
) : VerifyDecisionTablesSha1Port {

    /**
     * Verify decision tables sha1.
     *
     * @return the verify decision tables sha1 result
     */
    override fun handle(event: VerifyDecisionTablesSha1Event): VerifyDecisionTablesSha1Result =
        paramSha1ReportServiceWrapper
            .verify()
            .summary()
            .let {
                // The summary's param counts become decision table counts, and entry counts keep
                // their names; correct and incorrect figures stay as separate fields and are never
                // summed.
                VerifyDecisionTablesSha1Result(
                    correctDecisionTablesCount = it.correctParamsCount(),
                    correctEntriesCount = it.correctEntriesCount(),
                    incorrectDecisionTablesCount = it.incorrectParamsCount(),
                    incorrectEntriesCount = it.incorrectEntriesCount()
                )
            }
}
