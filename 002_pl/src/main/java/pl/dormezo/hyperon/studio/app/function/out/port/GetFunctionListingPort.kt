/*
 * Declares one operation that maps a GetFunctionListingEvent to a plain List of StudioFunction.
 */
package pl.dormezo.hyperon.studio.app.function.out.port

import pl.dormezo.hyperon.studio.domain.function.StudioFunction

interface GetFunctionListingPort {
    fun handle(event: GetFunctionListingEvent): List<StudioFunction>
}
