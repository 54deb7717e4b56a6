/*
 * Declares one operation that resolves a GetFunctionEvent to a single, non-null StudioFunction.
 */
package pl.dormezo.hyperon.studio.app.function.out.port

import pl.dormezo.hyperon.studio.domain.function.StudioFunction

interface GetFunctionPort {
    fun handle(event: GetFunctionEvent): StudioFunction
}
