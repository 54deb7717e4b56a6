/*
 * Outbound port the restore use case calls after its access check.
 */
package pl.dormezo.hyperon.studio.app.userversion.out.port

interface RestoreSystemVersionPort {

    fun handle(event: RestoreSystemVersionEvent)

}
