/*
 * An outbound port that receives a DeleteFunctionsEvent and returns nothing.
 */
package pl.dormezo.hyperon.studio.app.function.out.port

interface DeleteFunctionsPort {
    fun handle(event: DeleteFunctionsEvent)
}
