/*
 * Returns a List of UserHistoryEvent for a GetUserLoginHistoryEvent.
 */
package pl.dormezo.hyperon.studio.app.user.out.port

import pl.dormezo.hyperon.studio.domain.user.UserHistoryEvent

interface GetUserLoginHistoryPort {

    fun handle(event: GetUserLoginHistoryEvent): List<UserHistoryEvent>
}
