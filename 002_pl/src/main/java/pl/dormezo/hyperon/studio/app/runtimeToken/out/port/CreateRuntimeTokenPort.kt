/*
 * Outbound contract that stores a runtime token described by a CreateRuntimeTokenEvent.
 */
package pl.dormezo.hyperon.studio.app.runtimeToken.out.port

interface CreateRuntimeTokenPort {
    fun handle(event: CreateRuntimeTokenEvent)
}
