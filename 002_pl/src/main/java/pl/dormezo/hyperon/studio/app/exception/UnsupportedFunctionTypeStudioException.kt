/*
 * Raised for an unsupported function type, whose name is the only parameter.
 */
package pl.dormezo.hyperon.studio.app.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode

class UnsupportedFunctionTypeStudioException(name: String) :
	StudioException("Function type $name is not supported", MessageCode.UNSUPPORTED_FUNCTION_TYPE, arrayOf(name))
