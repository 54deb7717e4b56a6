/*
 * Generic studio error whose caller supplies the message text and code directly; it is marked
 * deprecated in favour of dedicated subclasses.
 */
package pl.dormezo.hyperon.studio.app.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode

@Deprecated("create dedicated StudioException")
class NoDedicatedStudioException : StudioException {

    constructor(message: String, messageCode: MessageCode) : super(message, messageCode)

    /**
     * Takes the parameters one by one, or as one array of them.
     */
    constructor(message: String, messageCode: MessageCode, vararg parameters: Any) : super(message, messageCode, parametersOf(parameters))

    private companion object {
        // A single array argument is unwrapped to its non-null elements, so (arrayOf("a", null))
        // gives ["a"], while ("a", "b") stays ["a", "b"].
        fun parametersOf(parameters: Array<out Any>): Array<Any> =
            (parameters.singleOrNull() as? Array<*>)?.filterNotNull()?.toTypedArray() ?: arrayOf(*parameters)
    }
}
