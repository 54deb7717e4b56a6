/*
 * Rewrites matrix entry values for display. Input levels whose matcher name contains "between" (in
 * any case) are found first. For each entry, a non-null value at such a level's index is split by
 * the between-matcher separator using the level's type, then rendered as "lower - upper". Values
 * at other positions pass through. A value that fails to split is logged and kept as it was.
 */
package pl.dormezo.hyperon.studio.app.matrix.usecase

import mu.KotlinLogging
import org.tordetra.engine.core.type.Type
import org.tordetra.engine.core.type.ValueHolder
import org.tordetra.engine.matchers.BetweenMatcherTokenSeparator
import org.tordetra.engine.types.bool.BooleanType
import org.tordetra.engine.types.date.DateType
import org.tordetra.engine.types.date.LocalDateType
import org.tordetra.engine.types.datetime.DatetimeType
import org.tordetra.engine.types.datetime.LocalDateTimeType
import org.tordetra.engine.types.integer.IntegerType
import org.tordetra.engine.types.number.NumberType
import org.tordetra.engine.types.string.StringType

import pl.dormezo.hyperon.studio.app.matrix.dto.SearchMatrixResult
import pl.dormezo.hyperon.studio.domain.decisiontables.DecisionTable

object MatrixValueReformer {
    private val separator = BetweenMatcherTokenSeparator()
    private val logger = KotlinLogging.logger {}
    private const val BETWEEN_KEY = "between"
    private const val BETWEEN_SEPARATOR = " - "
    fun reformat(
        entries: List<SearchMatrixResult.SearchMatrixEntryResult>,
        decisionTable: DecisionTable
    ): List<SearchMatrixResult.SearchMatrixEntryResult> {
        // Computed once per call and reused for every entry. Keys are level indexes and values are
        // the levels' type names.
        val levelsToReformat = findLevelsWithBetweenMatcher(decisionTable)
        return entries.map { entry ->
            SearchMatrixResult.SearchMatrixEntryResult(entry.id, reformat(entry, levelsToReformat))
        }
    }


    private fun reformat(entry: SearchMatrixResult.SearchMatrixEntryResult, levelsToReformat: Map<Int, String>): List<String?> {
        // A value's position is matched to a level index, so the value at position 2 is
        // reformatted only if level 2 has a between matcher.
        return entry.values.mapIndexed { index, value ->
            if (value != null && levelsToReformat.containsKey(index)) {
                reformatValue(value, index, levelsToReformat) ?: value
            } else {
                value
            }
        }
    }

    private fun reformatValue(value: String, index: Int, levelsToReformat: Map<Int, String>): String? {
        // Any exception from splitting is caught here, so one bad value does not fail the whole
        // list.
        val result = runCatching { separateValue(value, levelsToReformat, index) }
        result.exceptionOrNull()?.let { e ->
            logger.error(e) { "Cannot reformat matrix value `$value` (index $index) because ${e.message}" }
        }
        // On failure, the original value is returned without trimming.
        return result.getOrElse { value }
    }

    // A wildcard stays as is; any other value is rendered as "lower - upper".
    private fun separateValue(
        value: String,
        levelsToReformat: Map<Int, String>,
        index: Int
    ): String {
        // Trimming first means " * " also counts as the wildcard and comes back as "*".
        if (value.trim() == "*") return value.trim()
        // The !! holds because this is reached only for indexes already found in the map.
        return value.trim().let { separator.separate(it, getType(levelsToReformat[index]!!)) }
            .let { "${it.lower}$BETWEEN_SEPARATOR${it.upper}" }
    }

    /**
     * A level with a null matcher is skipped. A matcher named "Between" at index 0 is kept,
     * because the match ignores case.
     */
    private fun findLevelsWithBetweenMatcher(decisionTable: DecisionTable) =
        decisionTable.input.levels
            .filter { it.matcher?.contains(BETWEEN_KEY, true) ?: false }
            .associate { it.index to it.type }

    /**
     * Type names must match exactly in lower case. Any other name yields null, which is passed on
     * to the separator as is.
     */
    private fun getType(type: String): Type<out ValueHolder>? {
        return when (type) {
            "string" -> StringType()
            "boolean" -> BooleanType()
            "integer" -> IntegerType()
            "number" -> NumberType()
            "date" -> DateType()
            "datetime" -> DatetimeType()
            "localdate" -> LocalDateType()
            "localdatetime" -> LocalDateTimeType()
            else -> null
        }
    }
}
