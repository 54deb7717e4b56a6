package pl.dormezo.hyperon.studio.app.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode

/**
 * Every use gets a compiler deprecation warning. New cases should get their own StudioException
 * subclass.
 */
@Deprecated("create dedicated StudioException")
class NoDedicatedStudioException : StudioException {

    /**
     * Leaves parameters null rather than empty.
     */
    constructor(message: String, messageCode: MessageCode) : super(message, messageCode)

    constructor(message: String, messageCode: MessageCode, parameters: Array<Any>) : super(message, messageCode, parameters)
}
