package pl.dormezo.hyperon.studio.app.dictionary.dto

import pl.dormezo.hyperon.studio.domain.function.vo.FunctionDataType

/**
 * Without an argument, dataTypes comes from FunctionDataType.functionDataTypes.
 */
data class FunctionDictionariesResult(
    val dataTypes: Set<String> = FunctionDataType.functionDataTypes,
)
