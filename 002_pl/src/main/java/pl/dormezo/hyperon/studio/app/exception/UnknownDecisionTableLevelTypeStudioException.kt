/*
 * Raised for a decision table level whose type is not recognized; the level's type and code become
 * the two parameters.
 */
package pl.dormezo.hyperon.studio.app.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.domain.decisiontables.Level

class UnknownDecisionTableLevelTypeStudioException(level: Level) : StudioException(
	"Unknown type ${level.type} for level ${level.code}",
	MessageCode.UNKNOWN_TYPE,
	arrayOf(level.type, level.code)
)
