package pl.dormezo.hyperon.studio.domain.decisiontables

/**
 * A decision table written as an XLSX workbook, with the file name it is offered under.
 */
class DecisionTableXlsx(
    val fileName: String,
    val bytes: ByteArray
)
