/*
 * Reports a wrongly typed argument; the parameters carry the whole type object, while the message
 * text shows its inner type field.
 */
package pl.dormezo.hyperon.studio.app.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.domain.function.vo.Argument

class FunctionWrongArgumentTypeStudioException(argument: Argument) : StudioException(
    "Wrong type ${argument.type.type} passed for argument ${argument.code}",
    MessageCode.FUNCTION_WRONG_ARGUMENT_TYPE,
    arrayOf(argument.type, argument.code)
)
