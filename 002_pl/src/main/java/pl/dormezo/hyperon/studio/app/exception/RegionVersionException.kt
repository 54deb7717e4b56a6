/*
 * Open base for region version errors that forwards the message, code and parameter array to
 * StudioException.
 */
package pl.dormezo.hyperon.studio.app.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode

open class RegionVersionException(message: String, messageCode: MessageCode, parameters: Array<Any>) :
    StudioException(message, messageCode, parameters)
