/*
 * Outbound port the change use case calls after its access check.
 */
package pl.dormezo.hyperon.studio.app.userversion.out.port

interface ChangeUserVersionViewPort {

    fun handle(event: ChangeUserVersionEvent)
}
