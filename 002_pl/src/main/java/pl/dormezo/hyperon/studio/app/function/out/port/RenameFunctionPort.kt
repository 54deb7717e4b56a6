/*
 * Outgoing port that carries out a RenameFunctionEvent and returns nothing.
 */
package pl.dormezo.hyperon.studio.app.function.out.port

interface RenameFunctionPort {
    fun handle(event: RenameFunctionEvent)
}
