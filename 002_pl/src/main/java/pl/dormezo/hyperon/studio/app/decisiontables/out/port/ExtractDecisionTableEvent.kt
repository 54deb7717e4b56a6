/*
 * Lists the numeric ids that ExtractDecisionTablePort packs into one byte array.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.out.port

data class ExtractDecisionTableEvent(
    val ids: List<Int>,
)
