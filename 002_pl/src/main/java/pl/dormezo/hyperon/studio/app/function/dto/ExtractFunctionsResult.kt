package pl.dormezo.hyperon.studio.app.function.dto

/**
 * The extract workbook, serialised.
 */
class ExtractFunctionsResult(val content: ByteArray)
