/*
 * Raised for an unrecognized sorting language on an output level; sort.language must be non-null,
 * because the parameter array asserts it with !!.
 */
package pl.dormezo.hyperon.studio.app.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.domain.decisiontables.Sort

class UnknownSortingLanguageStudioException(sort: Sort) : StudioException(
	"Unknown sorting language ${sort.language} for output level ${sort.outputLevelCode}",
	MessageCode.UNKNOWN_SORTING_LANGUAGE,
	arrayOf(sort.language!!, sort.outputLevelCode)
)
