/*
 * Declares one operation that maps a GetFunctionHistoryEvent to a list of
 * StudioFunctionHistoryEvent entries.
 */
package pl.dormezo.hyperon.studio.app.function.out.port

import pl.dormezo.hyperon.studio.domain.function.StudioFunctionHistoryEvent

interface GetFunctionHistoryPort {
    fun handle(event: GetFunctionHistoryEvent): List<StudioFunctionHistoryEvent>
}
