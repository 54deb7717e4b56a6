/*
 * Outbound handler for SHA-1 verification, returning its own verify result type.
 */
package pl.dormezo.hyperon.studio.app.profiler.out.port

interface VerifyDecisionTablesSha1Port {

    fun handle(event: VerifyDecisionTablesSha1Event): VerifyDecisionTablesSha1Result

}
