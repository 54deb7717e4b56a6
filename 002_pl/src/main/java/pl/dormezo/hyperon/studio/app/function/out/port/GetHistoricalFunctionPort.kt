/*
 * Declares one operation that resolves a GetHistoricalFunctionEvent to a single, non-null
 * StudioFunction.
 */
package pl.dormezo.hyperon.studio.app.function.out.port

import pl.dormezo.hyperon.studio.domain.function.StudioFunction

interface GetHistoricalFunctionPort {
    fun handle(event: GetHistoricalFunctionEvent): StudioFunction
}
