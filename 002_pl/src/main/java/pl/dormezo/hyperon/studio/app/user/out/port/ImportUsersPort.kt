/*
 * Outbound contract that turns an import event into an import result.
 */
package pl.dormezo.hyperon.studio.app.user.out.port

import pl.dormezo.hyperon.studio.app.user.dto.ImportUsersResult

interface ImportUsersPort {
    fun handle(event: ImportUsersEvent): ImportUsersResult
}
