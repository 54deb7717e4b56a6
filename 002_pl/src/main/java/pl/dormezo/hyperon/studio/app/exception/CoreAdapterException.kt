/*
 * Passes a caller-chosen message and message code straight to StudioException, leaving every other
 * argument at its default.
 */
package pl.dormezo.hyperon.studio.app.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode

class CoreAdapterException(message: String, messageCode: MessageCode) :
    StudioException(message, messageCode)
