package pl.dormezo.hyperon.studio.app.decisiontables.dto

/**
 * The decision table workbook and the file name it is offered under.
 */
class ExportDecisionTableResult(
    val fileName: String,
    val bytes: ByteArray
)
