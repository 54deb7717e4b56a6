/*
 * Authorization failure that names the user and the unmet right in the message only; no parameter
 * array is passed to StudioException.
 */
package pl.dormezo.hyperon.studio.app.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode

class UnauthorizedException(user: String, right: String) :
	StudioException("User: $user is not authorized to perform specified action! Requirements not met: $right", MessageCode.UNAUTHORIZED_ACCESS)
