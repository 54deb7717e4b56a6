/*
 * Outbound contract that returns a List of ContextType for the profile code in the event.
 */
package pl.dormezo.hyperon.studio.app.context.out.port

import pl.dormezo.hyperon.studio.domain.context.ContextType

interface GetContextTypeListPort {
    fun handle(event: GetContextTypeListEvent): List<ContextType>
}
