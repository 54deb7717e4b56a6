/*
 * Same shape as GetContextTypeListPort: a profile-code event goes in and a List of ContextType
 * comes out.
 */
package pl.dormezo.hyperon.studio.app.context.out.port

import pl.dormezo.hyperon.studio.domain.context.ContextType

interface GetContextTypePathsPort {
    fun handle(event: GetContextTypePathsEvent): List<ContextType>
}
