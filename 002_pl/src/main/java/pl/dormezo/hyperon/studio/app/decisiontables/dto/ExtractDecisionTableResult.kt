package pl.dormezo.hyperon.studio.app.decisiontables.dto

/**
 * The extract workbook of the selected decision tables, serialised.
 */
class ExtractDecisionTableResult(val bytes: ByteArray)
