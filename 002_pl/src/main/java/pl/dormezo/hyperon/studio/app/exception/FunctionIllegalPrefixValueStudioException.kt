/*
 * Rejects a bad function argument value, passing that value as the single message parameter.
 */
package pl.dormezo.hyperon.studio.app.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode

class FunctionIllegalPrefixValueStudioException(value: String) :
    StudioException(
    "Wrong argument of function: $value",
    MessageCode.FUNCTION_ILLEGAL_PREFIX_VALUE,
    params = arrayOf(value)
)
