/*
 * Takes no arguments; its fixed message says a user defined type definition allows only one output
 * level.
 */
package pl.dormezo.hyperon.studio.app.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode

class UnknownUserDefinedTypeStudioException : StudioException(
	"Only one output level allowed for user defined type definition",
	MessageCode.UNKNOWN_USER_DEFINED_TYPE
)
