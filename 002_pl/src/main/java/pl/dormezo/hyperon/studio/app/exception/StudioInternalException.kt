/*
 * Internal failure not tied to a message code; like StudioException, it is stamped with a
 * generated error id and the time of creation.
 */
package pl.dormezo.hyperon.studio.app.exception

import java.time.ZonedDateTime

import pl.dormezo.hyperon.studio.common.util.UuidProvider

class StudioInternalException : RuntimeException {

    val errorId: String = UuidProvider.get()
    val timestamp: ZonedDateTime

    constructor(message: String) : super(message) {
        this.timestamp = ZonedDateTime.now()
    }

    constructor(message: String, exception: Exception) : super(message, exception) {
        this.timestamp = ZonedDateTime.now()
    }
}
