/*
 * Outbound handler for SHA-1 repair, returning the counts held in RepairDecisionTablesSha1Result.
 */
package pl.dormezo.hyperon.studio.app.profiler.out.port

interface RepairDecisionTablesSha1Port {

    fun handle(event: RepairDecisionTablesSha1Event): RepairDecisionTablesSha1Result

}
