/*
 * Outbound contract that removes the runtime tokens listed in a DeleteRuntimeTokenEvent.
 */
package pl.dormezo.hyperon.studio.app.runtimeToken.out.port

interface DeleteRuntimeTokenPort {
    fun handle(event: DeleteRuntimeTokenEvent)
}
