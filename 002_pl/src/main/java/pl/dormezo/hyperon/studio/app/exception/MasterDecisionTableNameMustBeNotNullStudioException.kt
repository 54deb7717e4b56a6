/*
 * Raised when an alias table lacks its master name; the alias code is the only message parameter.
 */
package pl.dormezo.hyperon.studio.app.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode

class MasterDecisionTableNameMustBeNotNullStudioException(code: String) : StudioException(
    "Master name property for alias with name: $code cannot be null",
    MessageCode.ALIAS_MASTER_TABLE_MAY_NOT_BE_NULL,
    arrayOf<Any>(code)
)
