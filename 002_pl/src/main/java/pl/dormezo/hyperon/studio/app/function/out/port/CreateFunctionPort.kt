/*
 * An outbound port that receives a CreateFunctionEvent and returns nothing.
 */
package pl.dormezo.hyperon.studio.app.function.out.port

interface CreateFunctionPort {
    fun handle(event: CreateFunctionEvent)
}
