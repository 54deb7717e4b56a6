/*
 * Fixed-message error that rejects removing the domain root; it takes no arguments.
 */
package pl.dormezo.hyperon.studio.app.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode

class DomainRootCannotBeRemovedStudioException : StudioException("Root cannot be removed",
    MessageCode.ROOT_CANNOT_BE_REMOVED)
