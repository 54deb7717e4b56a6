/*
 * Wraps the parameter layer's refusal to change an alias's region version in a studio exception,
 * with a message code and the alias codes as message argument.
 */
package pl.dormezo.hyperon.studio.adapter.decisiontables

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.exception.StudioException
import pl.dormezo.mpp.exception.parameter.AliasRegionVersionChangeNotAllowedException

internal class DecisionTableAliasRegionVersionChangeNotAllowedException(
    cause: AliasRegionVersionChangeNotAllowedException
) : StudioException(
    "Changing version of the alias ${format(cause.codes)} is only possible as a consequence of changing the version of the master parameter.",
    MessageCode.DECISION_TABLE_ALIAS_VERSION_CHANGE_NOT_ALLOWED,
    arrayOf(format(cause.codes)), cause
) {
    companion object {
        /**
         * A set of codes A and B gives "A, B", in the set's own iteration order, and an empty set
         * gives an empty text.
         */
        fun format(codes: Set<String>) = codes.joinToString(", ")
    }
}
