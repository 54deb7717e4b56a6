/*
 * Runs the SHA-1 repair for decision tables through the parameter SHA-1 report service wrapper. It
 * then condenses the returned report's summary into four counts: correct and incorrect, for both
 * tables and their entries.
 */
package pl.dormezo.hyperon.studio.adapter.profiler

import pl.dormezo.hyperon.studio.adapter.core.profiler.ParamSha1ReportServiceWrapper
import pl.dormezo.hyperon.studio.app.profiler.out.port.RepairDecisionTablesSha1Event
import pl.dormezo.hyperon.studio.app.profiler.out.port.RepairDecisionTablesSha1Port
import pl.dormezo.hyperon.studio.app.profiler.out.port.RepairDecisionTablesSha1Result

internal class RepairDecisionTablesSha1Adapter(
    private val paramSha1ReportServiceWrapper: ParamSha1ReportServiceWrapper
) : RepairDecisionTablesSha1Port {

    override fun handle(event: RepairDecisionTablesSha1Event): RepairDecisionTablesSha1Result {
        // The repair call takes no arguments and the event is not read, so every call triggers the
        // same repair.
        val repairReport = paramSha1ReportServiceWrapper.repair()
        val reportSummary = repairReport.summary()

        return RepairDecisionTablesSha1Result(
            correctDecisionTablesCount = reportSummary.correctParamsCount(),
            correctEntriesCount = reportSummary.correctEntriesCount(),
            incorrectDecisionTablesCount = reportSummary.incorrectParamsCount(),
            incorrectEntriesCount = reportSummary.incorrectEntriesCount()
        )
    }

}
