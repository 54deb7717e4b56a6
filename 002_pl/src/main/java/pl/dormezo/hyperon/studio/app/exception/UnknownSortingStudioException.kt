/*
 * Raised for an unrecognized sort order direction on an output level; the direction and the output
 * level code become the parameters.
 */
package pl.dormezo.hyperon.studio.app.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.domain.decisiontables.Sort

class UnknownSortingStudioException(sort: Sort) : StudioException(
	"Unknown sorting ${sort.orderDirection} for output level ${sort.outputLevelCode}",
	MessageCode.UNKNOWN_SORTING,
	arrayOf(sort.orderDirection, sort.outputLevelCode)
)
