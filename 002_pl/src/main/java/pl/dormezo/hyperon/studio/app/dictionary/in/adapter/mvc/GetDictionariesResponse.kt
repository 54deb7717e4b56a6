/*
 * Maps the application-layer dictionaries result into this adapter's response model. The public
 * entry point is GetDictionariesResponse.from, which delegates to a private top-level toResponse.
 * That function converts each nested dictionary result through its own private extension and
 * passes the remaining lists, maps and flags through unchanged. All mappers are private to this
 * file, so a response can only be built here from a complete GetDictionariesResult.
 */
package pl.dormezo.hyperon.studio.app.dictionary.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.dictionary.dto.ContextDictionariesResult
import pl.dormezo.hyperon.studio.app.dictionary.dto.DecisionTableDictionariesResult
import pl.dormezo.hyperon.studio.app.dictionary.dto.DomainDictionariesResult
import pl.dormezo.hyperon.studio.app.dictionary.dto.FunctionDictionariesResult
import pl.dormezo.hyperon.studio.app.dictionary.dto.GetDictionariesResult
import pl.dormezo.hyperon.studio.app.dictionary.dto.UserDefinedTypeResult
import pl.dormezo.hyperon.studio.domain.function.vo.FunctionType

/**
 * Four nested dictionaries have their own response types, and the other fields keep the same types
 * as in the result.
 */
data class GetDictionariesResponse(
    val decisionTable:DecisionTableDictionariesResponse,

    val function:FunctionDictionariesResponse,

    val domain:DomainDictionariesResponse,

    val context:ContextDictionariesResponse,

    val externalSources: List<String>,

    val supportedFunctionTypes: Map<FunctionType, Boolean>,

    val profiles: List<String>,

    val tags: List<String>,

    val regions: Map<String, List<String>>,

    val activeLicense: Boolean
) {
    companion object {
        fun from(result: GetDictionariesResult): GetDictionariesResponse = toResponse(result)
    }

}

private fun toResponse(result: GetDictionariesResult): GetDictionariesResponse {
    // Inside with(result), unqualified names read result's properties, and each toResponse() call
    // resolves by receiver type to the matching private extension below.
    with(result) {
        return GetDictionariesResponse(
            decisionTable = decisionTable.toResponse(),
            function = function.toResponse(),
            domain = domain.toResponse(),
            context = context.toResponse(),
            externalSources = externalSources,
            supportedFunctionTypes = supportedFunctionTypes,
            profiles = profiles,
            tags = tags,
            regions = regions,
            activeLicense = activeLicense
        )
    }
}


/**
 * Only the user-defined types need conversion, and the other decision table fields are passed
 * through as they are.
 */
private fun DecisionTableDictionariesResult.toResponse() =
    DecisionTableDictionariesResponse(
        types = types,
        matchers = matchers,
        sorting = sorting,
        sortingLangs = sortingLangs,
        userDefinedTypes = userDefinedTypes.toResponse()
    )

/**
 * Keeps the order and size of the list, so an empty list yields an empty list.
 */
private fun List<UserDefinedTypeResult>.toResponse(): List<UserDefinedTypeResponse> =
    map { UserDefinedTypeResponse(it.code, it.values) }

private fun FunctionDictionariesResult.toResponse() =
    FunctionDictionariesResponse(
        dataTypes = dataTypes,
    )

private fun DomainDictionariesResult.toResponse() =
    DomainDictionariesResponse(
        defaultValueChangeActions = defaultValueChangeActions
    )


private fun ContextDictionariesResult.toResponse() =
    ContextDictionariesResponse(
        types = types
    )
