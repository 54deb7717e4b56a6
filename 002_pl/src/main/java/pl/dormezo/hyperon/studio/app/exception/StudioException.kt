/*
 * Base for studio errors that carry a message code, optional parameters, a generated error id and
 * the time of creation. Constructors given parameters normalise them through parametersOf, so
 * subclasses that pass one array get its elements as the parameters.
 */
package pl.dormezo.hyperon.studio.app.exception

import java.time.ZonedDateTime

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.common.util.UuidProvider

abstract class StudioException : RuntimeException {
    /**
     * Each instance takes a fresh id from UuidProvider.
     */
    val errorId: String = UuidProvider.get()
    val timestamp: ZonedDateTime
    val messageCode: MessageCode
    val parameters: Array<Any>?

    constructor(message: String, messageCode: MessageCode) : super(message) {
        timestamp = ZonedDateTime.now()
        this.messageCode = messageCode
        // Null, not empty, when no parameters are given.
        this.parameters = null
    }

    constructor(message: String, messageCode: MessageCode, cause: Throwable) : super(message, cause) {
        timestamp = ZonedDateTime.now()
        this.messageCode = messageCode
        this.parameters = null
    }

    /**
     * Takes the parameters one by one, or as one array of them.
     */
    constructor(message: String, messageCode: MessageCode, vararg params: Any) : super(message) {
        timestamp = ZonedDateTime.now()
        this.messageCode = messageCode
        this.parameters = parametersOf(params)
    }

    /**
     * params is one parameter, or an array of them.
     */
    constructor(message: String, messageCode: MessageCode, params: Any, cause: Throwable) : super(
        message,
        cause
    ) {
        timestamp = ZonedDateTime.now()
        this.messageCode = messageCode
        // Wraps params in an array so parametersOf can unwrap it again when params is itself an
        // array.
        this.parameters = parametersOf(arrayOf(params))
    }

    private companion object {
        fun parametersOf(params: Array<out Any>): Array<Any> {
            // A lone array argument is replaced by its non-null elements, so arrayOf(arrayOf("x",
            // 1)) yields ["x", 1], while two plain arguments stay as they are.
            val single = params.singleOrNull()
            return if (single is Array<*>) single.filterNotNull().toTypedArray() else arrayOf(*params)
        }
    }
}
