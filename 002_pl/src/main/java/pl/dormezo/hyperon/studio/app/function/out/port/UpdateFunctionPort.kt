/*
 * Outgoing port that applies an UpdateFunctionEvent and returns nothing.
 */
package pl.dormezo.hyperon.studio.app.function.out.port

interface UpdateFunctionPort {
    fun handle(event: UpdateFunctionEvent)
}
