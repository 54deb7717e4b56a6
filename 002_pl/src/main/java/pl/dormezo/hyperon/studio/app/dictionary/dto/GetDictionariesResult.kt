/*
 * Bundles dictionary data into one immutable value: nested results for decision tables, functions,
 * domains and contexts, plus plain string lists, a boolean flag per FunctionType, a region map and
 * a license flag.
 */
package pl.dormezo.hyperon.studio.app.dictionary.dto

import pl.dormezo.hyperon.studio.domain.function.vo.FunctionType

data class GetDictionariesResult(
    val decisionTable: DecisionTableDictionariesResult,
    val function: FunctionDictionariesResult,
    val domain: DomainDictionariesResult,
    val context: ContextDictionariesResult,
    val externalSources: List<String>,
    val supportedFunctionTypes: Map<FunctionType, Boolean>,
    val profiles: List<String>,
    val tags: List<String>,
    val regions: Map<String, List<String>>,
    val activeLicense: Boolean
)
