package io.oblevik.studio.app.externalsource.out.port

/**
 * Asks for the external source as it stood in one history element of a decision table.
 */
data class GetHistoricalExternalSourceEvent(
    val elementId: Int
)
