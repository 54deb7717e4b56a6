/*
 * An outbound port that returns an Int count for a CountFunctionsEvent.
 */
package pl.dormezo.hyperon.studio.app.function.out.port

interface CountFunctionsPort {
    fun handle(event: CountFunctionsEvent): Int
}
