package pl.dormezo.hyperon.studio.app.tag.dto

/**
 * The tags workbook, serialised.
 */
class ExportTagListResult(val bytes: ByteArray)
