/*
 * Abstract base that puts not-found errors under one supertype, so callers can catch them apart
 * from other StudioException types; each constructor forwards message, code, optional parameters
 * and cause unchanged to StudioException.
 */
package pl.dormezo.hyperon.studio.app.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode

abstract class StudioResourceNotFoundException: StudioException {

    constructor(message: String, messageCode: MessageCode) : super(message, messageCode)

    constructor(message: String, messageCode: MessageCode, parameters: Array<Any>) : super(message, messageCode, parameters)

    constructor(message: String, messageCode: MessageCode, cause: Throwable) : super(message, messageCode, cause)

    constructor(message: String, messageCode: MessageCode, parameters: Array<Any>, cause: Throwable) : super(message, messageCode, parameters, cause)
}
