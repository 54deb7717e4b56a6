/*
 * Raised when an input level names a matcher that is not recognized; the parameters are the
 * matcher, then the level code.
 */
package pl.dormezo.hyperon.studio.app.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.domain.decisiontables.InputLevel

class UnknownMatcherDecisionTableStudioException(level: InputLevel, matcher: String) : StudioException(
	"Unknown matcher $matcher for input level ${level.code}",
	MessageCode.UNKNOWN_MATCHER,
	arrayOf(matcher, level.code)
)
