package pl.dormezo.hyperon.studio.app.context.dto

/**
 * The exported context definition of one profile, as the bytes of its text file.
 */
class ExportContextResult(val bytes: ByteArray)
