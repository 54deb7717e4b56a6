package io.oblevik.studio.app.externalsource.out.port

/**
 * Asks for the external source as it stood in one history element of a decision table; id is the
 * history element's id.
 */
data class GetHistoricalExternalSourceEvent(
    val elementId: Int
) {
    val id: Int
        get() = elementId
}
