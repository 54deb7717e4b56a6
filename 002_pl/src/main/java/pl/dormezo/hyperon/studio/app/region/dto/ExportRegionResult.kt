package pl.dormezo.hyperon.studio.app.region.dto

/**
 * The regions workbook, serialised.
 */
class ExportRegionResult(val bytes: ByteArray)
