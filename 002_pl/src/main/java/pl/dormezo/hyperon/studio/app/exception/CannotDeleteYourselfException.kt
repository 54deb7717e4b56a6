/*
 * Fixed-message error raised when users try to remove themselves; it takes no arguments.
 */
package pl.dormezo.hyperon.studio.app.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode

class CannotDeleteYourselfException : StudioException("You cannot remove yourself!",
    MessageCode.CANNOT_REMOVE_YOURSELF)
